/*
 * Expression node for a dotted name, an optional left expression followed by one identifier. For
 * a.b, left is the node for a and right is "b". Its type is never resolved here, and only a
 * JavaVisitor can visit it.
 */
package br.evveza.agool.java;

import br.evveza.agool.OOToolKit.Expression;
import br.evveza.agool.OOToolKit.Type;
import br.evveza.agool.OOToolKit.Visitor;

public class CompoundIdentifier implements Expression {
    Expression left;
    String right;

    /**
     * This constructor leaves left null until setLeftExpression fills it, and toString needs left
     * set.
     */
    public CompoundIdentifier(String right) {
        this.right = right;
    }

    public CompoundIdentifier(Expression left, String right) {
        this.left = left;
        this.right = right;
    }

    public void setLeftExpression(Expression expression) {
        this.left = expression;
    }

    public Expression getLeftExpression() {
        return left;
    }

    public String getRightIdentifier() {
        return right;
    }

    public Type getType() {
        return null;
    }

    public String toString() {
        return left.toString()+'.'+right;
    }

    /**
     * Visitors that are not a JavaVisitor get an UnsupportedOperationException, so generic toolkit
     * visitors cannot walk this node.
     */
    public Object visit(Visitor visitor, Object data) {
        if (visitor instanceof JavaVisitor) {
            return ((JavaVisitor)visitor).visitCompoundIdentifier(this, data);
        } else {
            throw new UnsupportedOperationException("No espec\ufffdfico de Java!");
        }
    }

    public Object visit(JavaVisitor visitor, Object data) {
        return visitor.visitCompoundIdentifier(this, data);
    }
}
