/*
 * An expression node for an array's length: its type is always the integer primitive, and visit
 * passes the node and the caller's argument to visitArrayLength.
 */
package br.evveza.agool.OOToolKit;

/**
 * O tamanho de um array (array.length).
 */
public class ArrayLength implements Expression {

    private  Expression array;

    public ArrayLength (Expression array) {
        this.array = array;
    }

    public Expression getArray () {
        return this.array;
    }

    public Type getType () {
        return PrimitiveType.INTEGER;
    }

    public Object visit (Visitor visitor, Object obj) {
        return  visitor.visitArrayLength (this, obj);
    }
}
