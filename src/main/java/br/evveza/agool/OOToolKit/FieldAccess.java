/*
 * Expression that reads a field, optionally through a left expression; it starts either with a
 * resolved Field or with only a name whose Field is set later through setField.
 */
package br.evveza.agool.OOToolKit;

/**
 * Permite especificar que uma variável foi acessada.
 */
public class FieldAccess implements Expression {
    private  Expression left;
    private  String fieldName;
    private  Field field;
    
    /**
     * Metodo construtor.
     */
    public FieldAccess (Field field) {
        // A null left means the field is named without a qualifier.
        this.left = null;
        this.fieldName = field.getName ( );
        this.field = field;
    }
    
    /**
     * field stays null here, so getType cannot be used until setField resolves it.
     */
    public FieldAccess (String varString) {
        this.left = null;
        this.fieldName = varString;
    }
    
    /**
     * Metodo construtor.
     */
    public FieldAccess (Expression left, String varString) {
        this.left = left;
        this.fieldName = varString;
    }
    
    /**
     * Metodo construtor. 
     */
    public FieldAccess (Expression left, Field field) {
        this.left = left;
        this.fieldName = field.getName ( );
        this.field = field;
    }
    
    public Object visit (Visitor visitor, Object obj) {
        return  visitor.visitFieldAccess (this, obj);
    }
    
    public Expression getExpressionLeft () {
        return this.left;
    }
    
    public void setExpressionLeft (Expression expPrimitiva) {
        this.left = expPrimitiva;
    }
    
    public String getFieldName () {
        return this.fieldName;
    }
    
    public Field getField() {
        return this.field;
    }
    
    /**
     * fieldName is not updated, so it keeps the name given at construction.
     */
    public void setField (Field field) {
        this.field = field;
    }
    
    public Type getType () {
        // The type comes from the resolved field, not from the left expression.
        return this.field.getType ( );
    }
}
