package br.evveza.agool.OOToolKit;

/**
 * Testa se o valor de uma expressão é instância de um tipo complexo.
 */
public class InstanceOf implements Expression {

    private  Expression expr;
    private  ObjectType type; // tipo testado

    public InstanceOf (Expression expr, ObjectType type) {
        this.expr = expr;
        this.type = type;
    }

    public Expression getExpression () {
        return this.expr;
    }

    public void setExpression (Expression expr) {
        this.expr = expr;
    }

    public ObjectType getDestinationType () {
        return this.type;
    }

    public Type getType () {
        return PrimitiveType.BOOLEAN;
    }

    public Object visit (Visitor visitor, Object obj) {
        return  visitor.visitInstanceOf (this, obj);
    }
}
