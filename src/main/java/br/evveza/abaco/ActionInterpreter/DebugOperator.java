/*
 * Native operator that opens an ActionDebugger on the runner with the argument's text. It returns
 * a marker term typed with the engine's outcome sort, whose index setEngine looks up before run
 * uses it.
 */
package br.evveza.abaco.ActionInterpreter;

import br.evveza.abaco.gui.ActionDebugger;
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.GenericNativeTerm;
import br.evveza.abaco.runtime.NativeCode1;
import br.evveza.abaco.runtime.Term;

public class DebugOperator extends NativeCode1 {

  int outcomeCode;
  public void setEngine (AbacoExecutionEngine aspec) {
    super.setEngine(aspec);
    outcomeCode=aspec.sortIndex("outcome");
  }

  public Term run (Term p) {
    new ActionDebugger (runner, p.toString() );
    Term t = new GenericNativeTerm("Debugger Running ...");
    t.setType(outcomeCode);
    return t;
  }
}
