/*
 * Field declaration carrying access modifiers, type, name and an optional initial value;
 * ClassElement's constructor copies the modifier array.
 */
package br.evveza.agool.OOToolKit;

/**
 * Representa uma variável -- um campo -- ou um atributo.
 */
public class Field extends ClassElement {
    private  Expression   initialValue;
       
    public Field (int[] access, Type type, String name, Expression initialValue) {
        super (name, access, type);
        this.initialValue = initialValue;
    }
    
    /**
     * Leaves initialValue null, meaning the field has no initializer.
     */
    public Field (int[] access, Type type, String name) {
        super(name, access, type);
    }
    
    public Object visit(Visitor visitor, Object obj) {
         return visitor.visitField (this, obj);
    }
    
    public Expression getInitialValue () {
        return this.initialValue;
    }
    
    public void setInitialValue (Expression expPrimitiva) {
        this.initialValue = expPrimitiva;
    }
}
