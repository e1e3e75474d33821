/*
 * Builds "the given _ # _" terms. run pops two arguments and pushes one Term2 of them in push
 * order. calcType assigns sort 16 when arg0 has sort 13 and arg1 has sort 17.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op43 extends RuntimeOperator {


	AbacoExecutionEngine engine;

	Op43() {
		super(
			43,
			"the given _ # _",
			2);
	}

	public void setEngine(AbacoExecutionEngine engine) {
		this.engine = engine;
	}

	public RuntimeOperator run(AbacoExecutionEngine engine) {
		engine.checkStacks();

		engine.termTop -= 1;
		Term modificable_t2 = engine.termStack[engine.termTop];
		engine.termTop -= 1;
		Term modificable_t1 = engine.termStack[engine.termTop];

		engine.termStack[engine.termTop] = new Term2(this, modificable_t1, modificable_t2);
		engine.termTop++;
		return null;
	}

	public void calcType(Term t) {
		Term2 tom = (Term2) t;

		// setEngine must have set the engine field before this runs. If a check fails, the type is
		// unchanged.
		if (!engine.isSubSort(tom.arg0, 13)) {
			return;
		}

		if (!engine.isSubSort(tom.arg1, 17)) {
			return;
		}

		tom.setType(16);

	}
}
