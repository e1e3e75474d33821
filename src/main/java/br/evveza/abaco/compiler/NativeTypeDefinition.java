/*
 * Holder for a native declaration. Sort.makeParser adds a production only when regExp is non-null.
 */
package br.evveza.abaco.compiler;

class NativeTypeDefinition {
	String regExp;
	String type;
	String className;
	
	NativeTypeDefinition(String regExp, String type, String className) {
		this.regExp = regExp;
		this.type = type;
		this.className = className;
	}
}
