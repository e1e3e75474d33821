package br.evveza.agool.OOToolKit;

/**
 * Define uma conversão de tipo complexo (cast para uma classe ou array).
 */
public class Cast implements Expression {

    private  ObjectType type; // tipo final
    private  Expression expr;

    public Cast (ObjectType type, Expression expr) {
        this.type = type;
        this.expr = expr;
    }

    public Expression getExpression () {
        return this.expr;
    }

    public void setExpression (Expression expr) {
        this.expr = expr;
    }

    public ObjectType getObjectType () {
        return this.type;
    }

    public Type getType () {
        return this.type;
    }

    public Object visit (Visitor visitor, Object obj) {
        return  visitor.visitCast (this, obj);
    }
}
