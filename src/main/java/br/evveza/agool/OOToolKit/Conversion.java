/*
 * Cast expression that wraps an expression and a primitive target type; getType and getFinalType
 * both return the target.
 */
package br.evveza.agool.OOToolKit;

/**
 * Define uma conversão de tipo, usando cast;
 */
public class Conversion implements Expression {
	
    private  Expression expr;
    private  PrimitiveType type; // tipo final
    
    public Conversion (Expression expr, PrimitiveType tipo) {
        this.expr = expr;
        this.type = tipo;
    }
    
    public Expression getExpression () {
        return this.expr;
    }
    
    public void setExpression (Expression expr) {
        this.expr = expr;
    }
    
    /**
     * Read from the wrapped expression on every call, so it follows setExpression and is null
     * while that expression's type is null.
     */
    public Type getOriginalType () {
    	
        return this.expr.getType ();
    }
    
    public PrimitiveType getFinalType () {
        return this.type;
    }
    
    public Type getType () {
        return this.type;
    }
    
    public Object visit (Visitor visitor, Object obj) {
        return  visitor.visitConversion (this, obj);
    }
}
