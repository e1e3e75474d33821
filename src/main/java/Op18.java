/*
 * Supplies the nullary "outcome" term as one shared Term0 of sort 15. It is typed once in the
 * constructor and pushed as is on each run.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op18 extends RuntimeOperator {

	Term0 singleTom = new Term0(this);
	AbacoExecutionEngine engine;

	Op18(){
		super(18, "outcome", 0);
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
		((Term0)e).setType((byte)15);
	}
}
