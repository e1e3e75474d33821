/*
 * Supplies the nullary "( )" term as one shared Term0, typed once in the constructor and pushed
 * unchanged by every run.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op126 extends RuntimeOperator {

	Term0 singleTom = new Term0(this);
	AbacoExecutionEngine engine;

	Op126(){
		super(126, "( )", 0);
		calcType(singleTom);
		// Every push reuses this single instance, so its hash is pinned to the operator's own.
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
		((Term0)e).setType((byte)38);
	}
}
