/*
 * Registers a native Java class as one code piece of an operator. CodeGenerator later declares it
 * as a field named by objName, calls its run method and gives it the engine.
 */
package br.evveza.abaco.compiler;

import java.util.HashSet;

public class CompileTimeNativeCode implements OperatorCode {
	String className;

	String objName = "";
	CompileTimeOperator op;

	public CompileTimeNativeCode(CompileTimeOperator op, String className) {
		super();
		this.className = className;
		this.op = op;
		op.insertCode(this);
	}

	public int localVarsSize() { return 2; }

	public int stackSize() { return 0; } // 0 = no stack

	public void findUsedOperators(HashSet op) { }

	public boolean generateCode(CodeGenerator g) {
		return g.generateCode(this);
	}
}
