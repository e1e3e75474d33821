/*
 * Visitor that compiles an AgoolProgram into a ClassBag, or throws CodeGeneratorException.
 */
package br.evveza.agool.code;

import br.evveza.agool.OOToolKit.AgoolProgram;
import br.evveza.agool.OOToolKit.Visitor;

public interface CodeGenerator extends Visitor{

	public ClassBag compile(AgoolProgram ast)throws CodeGeneratorException;

}
