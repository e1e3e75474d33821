/*
 * Node for a conditional statement holding its condition, the block for the true case and an else
 * block.
 */
package br.evveza.agool.OOToolKit;

public class If implements Statement {

  private Expression exp;
  private Block trueBlock;
  private Block falseBlock;

  public If(Expression exp, Block trueBlock) {
    // The one-branch form gets an empty else Block, so getFalseBlock returns non-null until
    // setFalseBlockNull runs.
    this(exp , trueBlock , new Block() );
  }

  public If(Expression exp, Block trueBlock, Block falseBlock) {
    this.exp = exp;
    this.trueBlock = trueBlock;
    this.falseBlock = falseBlock;
  }

  public Object visit(Visitor visitor, Object obj) {
    return visitor.visitIf(this, obj);
  }

  public Expression getExpression() {
    return exp;
  }

  public void setExpression(Expression exp) {
    this.exp = exp;
  }

  public Block getTrueBlock() {
    return trueBlock;
  }

  public Block getFalseBlock() {
    return falseBlock;
  }

  /**
   * From here on getFalseBlock returns null.
   */
  public void setFalseBlockNull() {
    falseBlock = null;
  }
  
}
