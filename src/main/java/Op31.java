/*
 * Supplies the nullary term "bindings" of sort 10. One Term0 is typed in the constructor, and run
 * pushes that same instance each time without popping anything.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op31 extends RuntimeOperator {

	Term0 singleTom = new Term0(this);

	AbacoExecutionEngine engine;

	Op31() {
		super(
			31,
			"bindings",
			0);

		calcType(singleTom);

		singleTom.hashCode = this.hashCode();
	}

	public void setEngine(AbacoExecutionEngine engine) {
		this.engine = engine;
	}

	public RuntimeOperator run(AbacoExecutionEngine engine) {
		engine.checkStacks();

		engine.termStack[engine.termTop] = singleTom;
		engine.termTop++;

		return null;
	}

	/**
	 * calcType does not use the engine, so the constructor can call it before setEngine.
	 */
	public void calcType(Term t) {

		Term0 tom = (Term0) t;
		tom.setType(10);
	}
}
