/*
 * Return statement with an optional value expression.
 */
package br.evveza.agool.OOToolKit;

public class Return implements Statement {

  private Expression valor;

  /**
   * Leaves the expression null, for a return without a value.
   */
  public Return() {
  }

  public Return(Expression expr) {
    this.valor = expr;
  }

  public Object visit( Visitor visitor, Object obj ) {
    return visitor.visitReturn( this , obj );
  }

  public Expression getExpression() {
   return valor;
  }

  public void setExpression( Expression expr ){
    valor = expr; 
  }

}
