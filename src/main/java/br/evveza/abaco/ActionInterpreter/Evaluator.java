package br.evveza.abaco.ActionInterpreter;

import br.evveza.abaco.runtime.Term;

/** Base class for objects 
* that directly evaluate actions.
*/
public abstract class Evaluator {
    public Interpreter parent; 

    public void setEvaluator (Interpreter parent) {
	this.parent =parent;
    }
    /**
     * Returns the resulting term; fail, diverge and escape are signalled by throwing.
     */
    public abstract Term doEvaluation (Term term) throws PerformanceException;
}
