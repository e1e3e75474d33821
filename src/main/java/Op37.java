/*
 * Builds the unary term "recursively _". run replaces the top stack entry with a Term1 wrapping
 * it, so the stack height stays the same.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op37 extends RuntimeOperator {

	AbacoExecutionEngine engine;

	Op37() {
		super(
			37,
			"recursively _",
			1);
	}

	public void setEngine(AbacoExecutionEngine engine) {
		this.engine = engine;
	}

	public RuntimeOperator run(AbacoExecutionEngine engine) {
		engine.checkStacks();

		engine.termTop -= 1;
		Term modificable_t1 = engine.termStack[engine.termTop];

		engine.termStack[engine.termTop] = new Term1(this, modificable_t1);
		engine.termTop++;
		return null;
	}

	public void calcType(Term t) {
		// Only the cast happens here. No type is assigned, and a non-Term1 argument throws
		// ClassCastException.
		Term1 tom = (Term1) t;
	}
}
