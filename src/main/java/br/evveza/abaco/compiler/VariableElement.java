/*
 * Equation pattern variable holding a name and a sort, which may be set later or left null.
 */
package br.evveza.abaco.compiler;

public class VariableElement implements ReElement {
	String name;
	Sort type;
	
	public VariableElement(String name) {
		this.name = name;
	}
	
	public VariableElement(String name, Sort type) {
		this.name = name;
		this.type = type;
	}
	
	void setType(Sort type) {
		this.type = type;
	}
	
	public String toString() {
		return name; 
	}
}
