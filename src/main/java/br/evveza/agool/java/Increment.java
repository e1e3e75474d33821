/*
 * Models an increment as a SideEffectExpression whose effect is the assignment expr = expr + 1 and
 * whose value is expr. The beforeUse flag is passed through unchanged.
 */
package br.evveza.agool.java;

import br.evveza.agool.OOToolKit.Assignment;
import br.evveza.agool.OOToolKit.BinaryExpression;
import br.evveza.agool.OOToolKit.Constant;
import br.evveza.agool.OOToolKit.Expression;
import br.evveza.agool.OOToolKit.SideEffectExpression;
import br.evveza.agool.OOToolKit.Visitor;

public class Increment extends SideEffectExpression {

    /**
     * The same expr object appears as assignment target, as left operand and as result, so one
     * node is shared three times.
     */
    public Increment(Expression expr, boolean beforeUse) {
        // operator code 1 is addition
        super(
            new Assignment(
                expr,
                new BinaryExpression(
                    expr,
                    1,
                    new Constant(1))),
                expr, beforeUse);
    }

    /**
     * A JavaVisitor gets visitIncrement, and any other visitor handles it as a plain side-effect
     * expression.
     */
    public Object visit(Visitor visitor, Object data) {
        if (visitor instanceof JavaVisitor) {
            return ((JavaVisitor)visitor).visitIncrement(this, data);
        } else {
            return visitor.visitSideEffectExpression(this, data);
        }
    }
}
