/*
 * Zero-argument operator 7: the constructor builds one term typed 21 and gives it this operator's
 * hash code, and each run pushes that same term.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op7 extends RuntimeOperator {

    Term0 singleTom;
    AbacoExecutionEngine engine;

    Op7() {
		super(7,"component",0);
		this.singleTom = new Term0(this);
		// Runs before setEngine, so this calcType must not depend on the engine field.
		this.calcType(this.singleTom);
		this.singleTom.hashCode = this.hashCode();
    }

    public void setEngine(AbacoExecutionEngine engine) {
		this.engine = engine;
    }

    public RuntimeOperator run(AbacoExecutionEngine engine) {
		engine.checkStacks();
		engine.termStack[engine.termTop] = this.singleTom;
		engine.termTop++;
		return null;
    }

    public void calcType(Term t) {
		Term0 t0 = (Term0)t;
		t0.setType(21);
    }

}
