/*
 * Base for native operator code, keeping the engine given to setEngine.
 */
package br.evveza.abaco.runtime;

public abstract class NativeCode
{
	public AbacoExecutionEngine runner;
	public void setEngine(AbacoExecutionEngine runner)
	{
		this.runner = runner;
	}

}
