/*
 * Wraps a statement together with the target expression it acts on, so the node can serve both as
 * a statement and as an expression. Its type is the target's type; the pre-operation flag is fixed
 * at construction, while isExpression is false until set.
 */
package br.evveza.agool.OOToolKit;

public class SideEffectExpression implements Expression , Statement {

  private Statement command;
  private boolean isPreOperation;
  private Expression target;
  private boolean isExpression;

  public SideEffectExpression( Statement command, Expression target, boolean isPreOperation) {
    this.command = command;
    this.target  = target;
    this.isPreOperation = isPreOperation;
  }

  public Statement getCommand() {
    return this.command;
  }
  
  public void setCommand( Statement st ) {
    this.command = st;
  }

  public Expression getTarget() {
   return this.target;
  }

  public void setExpression( Expression expr ){
    this.target = expr;
  }

  /**
   * The target must be non-null when this is called.
   */
  public Type getType(){
    return this.target.getType();
  }
  
  public boolean isPreOperation() {
    return this.isPreOperation;
  }

  public boolean isExpression(){
    return this.isExpression;
  }

  public void setIsExpression( boolean flag ){
    this.isExpression = flag;
  }

  public Object visit( Visitor visitor, Object obj ) {
    return visitor.visitSideEffectExpression( this , obj );
  }
}
