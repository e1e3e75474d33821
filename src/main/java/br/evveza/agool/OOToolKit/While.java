/*
 * Holds a loop condition and its body block, and sends visitors to visitWhile.
 */
package br.evveza.agool.OOToolKit;

public class While implements Statement{
    private Expression exp;
    private Block bloco;

    public While(Expression exp, Block bloco){
	this.exp = exp;
	this.bloco = bloco;
    }

    public Object visit(Visitor v, Object o){
	return v.visitWhile(this, o);
    }

    public Expression getExpression(){
	return exp;
    }

    /**
     * Only the condition can be replaced after construction, because the block has no setter.
     */
    public void setExpression(Expression exp){
	this.exp = exp;
    }

    public Block getBlock(){
	return bloco;
    }
}//Fim da classe While
