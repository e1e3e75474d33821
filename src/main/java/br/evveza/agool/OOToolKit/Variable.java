/*
 * Holds a named, typed variable that can act as a declaration, an expression or a statement, with
 * an optional initial value expression.
 */
package br.evveza.agool.OOToolKit;

public class Variable implements Declaration,Expression,Statement{
    private String name;
    private Type type;	
    private Expression initialValue;

    public Variable(String name, Type type){
	this.type=type;
	this.name=name;
    }

    public Variable(String name, Type type, Expression initialValue){
	// Chains to the two-argument constructor, so with that one initialValue stays null until
	// setInitialValue is called.
	this(name, type);
	this.initialValue = initialValue;
    }

    /**
     * Double dispatch: passes this node and the caller's argument to visitVariable and returns its
     * result unchanged.
     */
    public Object visit(Visitor v, Object o) {
	return v.visitVariable(this, o);
    }

    public String getName(){ return name; }

    public Type getType(){ return type; }

    public Expression getInitialValue(){ return initialValue; }

    public void setInitialValue(Expression exp){ initialValue=exp; }

}//Fim da classe Variable
