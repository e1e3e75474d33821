/*
 * Binary operator 71: run puts its two arguments back in their original stack slots and returns
 * operator 68 to continue with, counting one rewrite; calcType repeats operator 68's checks.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op71 extends RuntimeOperator {

    Op68 operator68;
    AbacoExecutionEngine engine;

    Op71() {
		super(71,"indent _ _",2);
    }

    public void setEngine(AbacoExecutionEngine engine) {
		// Operator 68 must already be in definedOperators when this runs, or operator68 stays
		// null.
		operator68 = (Op68)engine.definedOperators[68];
		this.engine = engine;
    }

    public RuntimeOperator run(AbacoExecutionEngine engine) {
		engine.checkStacks();
		engine.termTop--;
		Term argT0 = engine.termStack[engine.termTop];
		engine.termTop--;
		Term argT1 = engine.termStack[engine.termTop];
		// rewrite to prefix: push the arguments back and continue with operator 68
		Term t0= argT0;
		// Same order as they were popped, deeper argument first, so operator 68 sees the stack
		// unchanged.
		engine.termStack[engine.termTop] = argT1;
		engine.termTop++;
		engine.termStack[engine.termTop] = t0;
		engine.termTop++;
		engine.n_reescritas++;
		return operator68;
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
