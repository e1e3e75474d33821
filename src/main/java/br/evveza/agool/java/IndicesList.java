/*
 * Growable array of index expressions. It starts at 4 slots and grows by 4 when full, so a fifth
 * index moves everything into 8 slots. toArray returns an exact-length copy in insertion order.
 */
package br.evveza.agool.java;

import br.evveza.agool.OOToolKit.Expression;

class IndicesList {
    private Expression[] expressions;
    private int number;

    public IndicesList() {
        expressions = new Expression[4];
    }

    void addExpression(Expression expr) {
        if (number == expressions.length) {
            Expression[] old = expressions;
            expressions = new Expression[old.length + 4];

            for (int i=0; i<old.length; i++) {
                expressions[i] = old[i];
            }
        }
        expressions[number++] = expr;
    }

    Expression[] toArray() {
        Expression expr[] = new Expression[number];
        for (int i=0; i<number; i++) {
            expr[i] = expressions[i];
        }
        return expr;
    }
}
