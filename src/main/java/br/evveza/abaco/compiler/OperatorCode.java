package br.evveza.abaco.compiler;

import java.util.HashSet;

/**
 * Esta interface é implementada por elementos que possuem código e usados para
 * declarar as equações das especificações. Normalmente usam-se equações sob a 
 * forma de padrões ReLite (marcados com a interface <code>ReElement</code>).
 */

public interface OperatorCode {
	/**
	 * stackSize and localVarsSize give the stack depth and variable slots the generated code
	 * needs.
	 */
	boolean generateCode(CodeGenerator cg);
	/**
	 * Usado pelo gerador de código para encontrar os operadores
	 * utilizados neste codigo. 
	 */
	void findUsedOperators(HashSet operSet);
	int stackSize();
	int localVarsSize();
}
