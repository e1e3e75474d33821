package br.evveza.agool.OOToolKit;

/**
 * Permite referenciar uma classe, ela pode ser usada em conjunto com 
 * o StaticFieldAccess, mas possui o conceito de Expressao para permitir 
 * colocar dentro de expressões que o aceitem.
 */
public class ClassExpression implements Expression {
	
    /**
     * Type and name are read from the GClass on each call, so gclass must be non-null.
     */
    private  GClass  gclass;
    
    public ClassExpression (GClass gclass) {
        this.gclass = gclass;
    }
    
    public GClass getGClass () {
        return this.gclass;
    }
    
    public String getName () {
        return this.gclass.getName ();
    }
    
    /**
     * The same value as getObjectType, exposed as a Type to satisfy Expression.
     */
    public Type getType () {
        return this.gclass.getObjectType ();
    }

    public ObjectType getObjectType () {
        return this.gclass.getObjectType ();
    }
    
    public Object visit (Visitor visitor, Object obj) {
        return  visitor.visitClassExpression (this, obj);
    }
}
