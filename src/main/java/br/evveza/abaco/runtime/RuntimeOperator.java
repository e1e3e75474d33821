/*
 * Operator that executes itself in the engine loop, returning the next operator to run or null.
 */
package br.evveza.abaco.runtime;

public abstract class RuntimeOperator extends Operator
{
public RuntimeOperator(int opCode, String name, int arity)
	{
	super(opCode,name,arity);
	}

public abstract RuntimeOperator run(AbacoExecutionEngine term);
public abstract void calcType(Term term);
public abstract void setEngine(AbacoExecutionEngine ex);
}
