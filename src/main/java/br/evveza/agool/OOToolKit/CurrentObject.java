package br.evveza.agool.OOToolKit;

/**
 * Representa o objeto corrente dentro do método.
 */
public class CurrentObject implements Expression {
    private  GClass  type;
    
    /**
     * Leaves the class null; setGClass must be called before getType, which dereferences it.
     */
    public CurrentObject ()
    {
    }
    
    public CurrentObject (GClass type) {
        this.type = type;
    }
    
    /**
     * Retorna a classe correspondente ao objeto corrente do tipo.
     */
    public GClass getGClass () {
        return this.type;
    }
    
    public Type getType () {
        return this.type.getObjectType ();
    }
    
    public Object visit (Visitor visitor, Object obj) {
        return  visitor.visitCurrentObject (this, obj);
    }
    
    public void setGClass (GClass gc) {
        this.type = gc;
    }

}
