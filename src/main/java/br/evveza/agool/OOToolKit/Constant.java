/*
 * Literal expression: each constructor boxes its argument into the matching wrapper and fixes the
 * type, with a string typed as ObjectType.STRING; no setter changes the type afterwards.
 */
package br.evveza.agool.OOToolKit;

/**
 * Define uma expressao constante, podendo ser qualquer tipo primitivo mas não 
 * apenas tipos primitivos.
 */
public class Constant implements Expression {
	
    private Object value;
    private Type type;
    
    /**
     * The overload chosen sets the type: new Constant(5) is INTEGER, new Constant(5L) is LONG, and
     * new Constant('a') holds a Character typed CHAR.
     */
    public Constant (int value) {
        this.value = new Integer (value);
        this.type = PrimitiveType.INTEGER;
    }
    
    public Constant (long value) {
        this.value = new Long (value);
        this.type = PrimitiveType.LONG;
    }
    
    public Constant (float value) {
        this.value = new Float (value);
        this.type = PrimitiveType.FLOAT;
    }
    
    public Constant (double value) {
        this.value = new Double (value);
        this.type = PrimitiveType.DOUBLE;
    }
    
    public Constant (char value) {
        this.value = new Character (value);
        this.type = PrimitiveType.CHAR;
    }
    
    public Constant (boolean value) {
        this.value = new Boolean (value);
        this.type = PrimitiveType.BOOLEAN;
    }
    
    public Constant (String value) {
        this.value = value;
        this.type = ObjectType.STRING;
    }
    
    
    /**
     * Returned as Object; callers cast it according to getType.
     */
    public Object getValue () {
        return this.value;
    }
    
    /**
     * Retorna o tipo da constante.
     */
    public Type getType () {
        return this.type;
    }
    
    public Object visit (Visitor visitor, Object obj) {
        return  visitor.visitConstant (this, obj);
    }
}
