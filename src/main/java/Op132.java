/*
 * Rewrites the empty-list constant. run queues operator121 and returns operator126, which pushes
 * the shared "( )" term before operator121 runs. Nothing is pushed here directly.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op132 extends RuntimeOperator {

	Term0 singleTom = new Term0(this);
	Op126 operator126;
	Op121 operator121;
	AbacoExecutionEngine engine;

	Op132(){
		super(132, "empty-list", 0);
		calcType(singleTom);
		singleTom.hashCode = hashCode();
	}

	public void setEngine(AbacoExecutionEngine e) {
		operator126 = (Op126)e.definedOperators[126];
		operator121 = (Op121)e.definedOperators[121];
		engine = e;
	}

	public RuntimeOperator run(AbacoExecutionEngine e) {
		e.checkStacks();
		// The queue step must come before returning, so that operator121 is waiting when
		// operator126 finishes.
		e.actionStack[e.actionTop++] = operator121;
		e.n_reescritas++;
		return operator126;
	}

	public void calcType(Term e) {
		((Term0)e).setType((byte)40);
	}
}
