/*
 * Builds "the _ stored in _" terms. run pops two arguments. If the second has sort 12 and the
 * first sort 13, it pushes them back and returns operator 84; otherwise it pushes a new Term2 of
 * both. setEngine must come first, since run and calcType both read the engine field.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op26 extends RuntimeOperator {

	Op84 operator84;

	AbacoExecutionEngine engine;

	Op26() {
		super(
			26,
			"the _ stored in _",
			2);
	}

	public void setEngine(AbacoExecutionEngine engine) {
		// Slot 84 is read only once, here, so it must already hold an Op84 when setEngine is
		// called.
		operator84 = (Op84) engine.definedOperators[84];
		this.engine = engine;
	}

	public RuntimeOperator run(AbacoExecutionEngine engine) {
		engine.checkStacks();

		// With [.., a, b] on top and termTop n, t2 = b, t1 = a, and termTop ends at n-2.
		engine.termTop -= 1;
		Term modificable_t2 = engine.termStack[engine.termTop];
		engine.termTop -= 1;
		Term modificable_t1 = engine.termStack[engine.termTop];

		if (((this.engine.isSubSort(modificable_t2, 12))
			&& (this.engine.isSubSort(modificable_t1, 13)))) {
			Term t2 = modificable_t2;
			Term t1 = modificable_t1;

			// push the arguments back and rewrite to operator 84
			engine.termStack[engine.termTop] = t1;
			engine.termTop++;
			engine.termStack[engine.termTop] = t2;
			engine.termTop++;

			engine.n_reescritas++;
			return operator84;
		}

		// Reached only when the sort test fails; the Term2 takes slot n-2 and termTop ends at n-1.
		engine.termStack[engine.termTop] = new Term2(this, modificable_t1, modificable_t2);
		engine.termTop++;
		return null;
	}

	public void calcType(Term t) {
		Term2 tom = (Term2) t;

		// Sort 16 is set only when arg0 has sort 13 and arg1 has sort 16; otherwise the type stays
		// unchanged.
		if (!engine.isSubSort(tom.arg0, 13)) {
			return;
		}

		if (!engine.isSubSort(tom.arg1, 16)) {
			return;
		}

		tom.setType(16);

	}
}
