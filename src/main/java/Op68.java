/*
 * Binary operator 68: run replaces the top two stack entries with one Term2, and calcType sets
 * sort 0 only when both arguments pass their subsort checks.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op68 extends RuntimeOperator {

    AbacoExecutionEngine engine;

    Op68() {
		super(68,"prefix ( _ , _ )",2);
    }

    public void setEngine(AbacoExecutionEngine engine) {
		this.engine = engine;
    }

    public RuntimeOperator run(AbacoExecutionEngine engine) {
		engine.checkStacks();
		engine.termTop--;
		Term argT0 = engine.termStack[engine.termTop];
		engine.termTop--;
		Term argT1 = engine.termStack[engine.termTop];
		// With termTop 5, index 4 gives argT0 and index 3 gives argT1, which is passed first; the
		// new term lands at index 3 and termTop ends at 4.
		Term2 t2 = new Term2(this,argT1,argT0);
		engine.termStack[engine.termTop] = t2;
		engine.termTop++;
		return null;
    }

    public void calcType(Term t) {
		Term2 t2 = (Term2)t;
		Term t0 = t2.arg0;
		Term t1 = t2.arg1;
		if (   (!engine.isSubSort(t0,25))
			|| (!engine.isSubSort(t1,0))
	   ) return;
		t2.setType(0);
		return;
    }

}
