/*
 * Builds an abstraction term without rewriting it: the popped argument is pushed back wrapped in a
 * new Term1. calcType gives sort 14 only when the argument is a subsort of 1, and otherwise leaves
 * the type unset.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op22 extends RuntimeOperator {

	AbacoExecutionEngine engine;

	Op22(){
		super(22, "abstraction of _", 1);
	}

	public void setEngine(AbacoExecutionEngine e) {
		engine = e;
	}

	public RuntimeOperator run(AbacoExecutionEngine e) {
		e.checkStacks();
		e.termTop--;
		Term term1 = e.termStack[e.termTop];
		e.termStack[e.termTop++] = new Term1(this, term1);
		return null;
	}

	public void calcType(Term e) {
		Term1 tom_subject = (Term1)e;
		if(engine.isSubSort(tom_subject.arg0, (byte)1)) {
			tom_subject.setType((byte)14);
		}
	}
}
