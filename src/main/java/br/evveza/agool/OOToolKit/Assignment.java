/*
 * Assignment statement node with a left target and a right value expression; the setters let a
 * pass over the tree replace either side in place, and visit hands the node to the visitor's
 * visitAssignment.
 */
package br.evveza.agool.OOToolKit;

public class Assignment implements Statement { 
    private Expression left, right;
    
    public Assignment (Expression left, Expression right) {
        this.left = left;
        this.right = right;
    }
    
    public Object visit (Visitor visitor, Object obj) {
        return  visitor.visitAssignment (this, obj);
    }
    
    public Expression getLeftExpression () {
        return this.left;
    }
    
    public void setLeftExpression (Expression expPrimitiva) {
        this.left = expPrimitiva;
    }
    

    public Expression getRightExpression () {
        return this.right;
    }
    
    public void setRightExpression (Expression expPrimitiva) {
        this.right = expPrimitiva;
    }

}
