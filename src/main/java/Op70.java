/*
 * Unary operator 70: run swaps the top stack entry for a Term1 wrapping it, and calcType sets sort
 * 0 on it when the argument passes the subsort check.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op70 extends RuntimeOperator {

    AbacoExecutionEngine engine;

    Op70() {
		super(70,"center _",1);
    }

    public void setEngine(AbacoExecutionEngine engine) {
		this.engine = engine;
    }

    public RuntimeOperator run(AbacoExecutionEngine engine) {
		engine.checkStacks();
		engine.termTop--;
		Term argT0 = engine.termStack[engine.termTop];
		Term1 t1 = new Term1(this,argT0);
		engine.termStack[engine.termTop] = t1;
		engine.termTop++;
		return null;
    }

    public void calcType(Term t) {
		Term1 t1 = (Term1)t;
		Term t0 = t1.arg0;
		// Needs setEngine first; a failed check leaves the type unchanged.
		if (   (!engine.isSubSort(t0,0))
	   ) return;
		t1.setType(0);
		return;
    }

}
