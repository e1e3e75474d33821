/*
 * Pushes one shared Term0 constant of this operator, typed 28 once at construction, and each run
 * adds that same instance to the stack.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op64 extends RuntimeOperator {
	Term0 singleTom = new Term0(this);
	AbacoExecutionEngine engine;
	Op64() { super(64,"%0",0);
		calcType(singleTom);
		singleTom.hashCode=this.hashCode();
	}
	public void setEngine(AbacoExecutionEngine engine) { this.engine=engine; }

	public RuntimeOperator run(AbacoExecutionEngine engine) {
		engine.checkStacks();
		engine.termStack[engine.termTop]=(Term)singleTom;
		// Stack depth grows by one per run, so termTop 4 becomes 5.
		engine.termTop++;
		return null;
	}
	public void calcType(Term t) { ((Term0)t).setType(28); }
}
