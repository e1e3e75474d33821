/*
 * Supplies the nullary "nothing" term as one shared Term0, pushed unchanged on every run. Unlike
 * the other constants, it is never given a sort.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op133 extends RuntimeOperator {

	Term0 singleTom = new Term0(this);
	AbacoExecutionEngine engine;

	Op133(){
		super(133, "nothing", 0);
		calcType(singleTom);
		// Every push reuses this instance, so its hash is fixed to the operator's.
		singleTom.hashCode = hashCode();
	}

	public void setEngine(AbacoExecutionEngine e) {
		engine = e;
	}

	public RuntimeOperator run(AbacoExecutionEngine e) {
		e.checkStacks();
		e.termStack[e.termTop++] = singleTom;
		return null;
	}

	public void calcType(Term e) {
		// no sort is assigned to this term
		Term0 tom_subject = (Term0)e;
	}
}
