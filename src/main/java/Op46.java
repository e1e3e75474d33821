/*
 * Replaces the top stack term with a Term1 of this operator over it, and types that term 1 only
 * when its argument is a subsort of 16.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op46 extends RuntimeOperator {
	AbacoExecutionEngine engine;
	Op46() { super(46,"escape with _",1); }
	public void setEngine(AbacoExecutionEngine engine) { this.engine=engine; }

	public RuntimeOperator run(AbacoExecutionEngine engine) {
		engine.checkStacks();
		engine.termTop--;
		Term x0 = engine.termStack[engine.termTop];
		engine.termStack[engine.termTop]=(Term)new Term1(this,x0);
		engine.termTop++;
		return null;
	}
	public void calcType(Term t) {
		Term1 term=(Term1)t;
		// Reads the engine field, so setEngine must come before typing.
		if (!engine.isSubSort(term.arg0,16))
			return;
		term.setType(1);
	}
}
