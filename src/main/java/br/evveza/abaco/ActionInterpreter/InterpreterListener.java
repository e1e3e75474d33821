/*
 * Callbacks around each action, receiving facet reports before and after, with a completion flag.
 */
package br.evveza.abaco.ActionInterpreter;

import br.evveza.abaco.runtime.Term;

public interface InterpreterListener {
  public void startPerformance(Term action,String income);
  public void endPerformance(Term action, String outcome,boolean completed);
}
