/*
 * Rewrites the empty-set constant. run pushes nothing itself: it queues operator108 and returns
 * operator126, which pushes the shared "( )" term before operator108 runs.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op127 extends RuntimeOperator {

	Term0 singleTom = new Term0(this);
	Op126 operator126;
	Op108 operator108;
	AbacoExecutionEngine engine;

	Op127(){
		super(127, "empty-set", 0);
		// calcType runs here before setEngine can have stored an engine; the Term0 case can do
		// this because it never reads the engine.
		calcType(singleTom);
		singleTom.hashCode = hashCode();
	}

	public void setEngine(AbacoExecutionEngine e) {
		operator126 = (Op126)e.definedOperators[126];
		operator108 = (Op108)e.definedOperators[108];
		engine = e;
	}

	public RuntimeOperator run(AbacoExecutionEngine e) {
		e.checkStacks();
		e.actionStack[e.actionTop++] = operator108;
		e.n_reescritas++;
		return operator126;
	}

	public void calcType(Term e) {
		((Term0)e).setType((byte)39);
	}
}
