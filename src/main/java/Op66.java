/*
 * Pops two terms and pushes one Term2 of this operator over them, and types it 0 only when both
 * arguments are subsorts of 0.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op66 extends RuntimeOperator {
	AbacoExecutionEngine engine;
	Op66() { super(66,"_ _",2); }
	public void setEngine(AbacoExecutionEngine engine) { this.engine=engine; }

	public RuntimeOperator run(AbacoExecutionEngine engine) {
		engine.checkStacks();
		engine.termTop--;
		Term x0 = engine.termStack[engine.termTop];
		engine.termTop--;
		Term x1 = engine.termStack[engine.termTop];
		// With [a,b] at termTop 2, the term over a then b lands at index 0 and termTop ends at 1.
		engine.termStack[engine.termTop]=(Term)new Term2(this,x1,x0);
		engine.termTop++;
		return null;
	}
	public void calcType(Term t) {
		Term2 term=(Term2)t;
		if (!engine.isSubSort(term.arg0,0) || !engine.isSubSort(term.arg1,0))
			return;
		term.setType(0);
	}
}
