/*
 * One-operand expression holding an operator code, its operand and a type that is assigned
 * separately.
 */
package br.evveza.agool.OOToolKit;

public class UnaryExpression implements Expression {

  private int op;
  private Expression expr;
  /**
   * Null until setType runs; package-private, so classes in this package can also read it
   * directly.
   */
  Type type;
  
  public UnaryExpression( int op, Expression expression ){
    this.op = op;
    this.expr = expression;
  }
  
  public int getOperator(){
    return this.op;
  }
  
  public Expression getOperand(){
    return this.expr;
  }
  
  public void setOperand( Expression expr ){
    this.expr = expr;
  }
  
  public void setType( Type type ){
    this.type = type;
  }
  
  public Type getType(){
    return this.type;
  }
  
  public Object visit( Visitor visitor , Object obj ){
    return visitor.visitUnaryExpression( this , obj );    
  }

}
