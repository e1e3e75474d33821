/*
 * Checked exception carrying only a message, thrown by CodeGenerator.compile.
 */
package br.evveza.agool.code;

public class CodeGeneratorException extends Exception {

	public CodeGeneratorException(String msg){
		super(msg);
	}

}
