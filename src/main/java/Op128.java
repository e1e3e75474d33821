/*
 * Builds a union term without rewriting it. The right operand is popped first, then the left, and
 * both are pushed back as one Term2 in source order. For example, union(a, b) with b on top gives
 * arg0 a and arg1 b. It gets sort 23 only when both arguments fit that sort.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op128 extends RuntimeOperator {

	AbacoExecutionEngine engine;

	Op128(){
		super(128, "union ( _ , _ )", 2);
	}

	public void setEngine(AbacoExecutionEngine e) {
		engine = e;
	}

	public RuntimeOperator run(AbacoExecutionEngine e) {
		e.checkStacks();
		e.termTop--;
		Term term1 = e.termStack[e.termTop];
		e.termTop--;
		Term term2 = e.termStack[e.termTop];
		e.termStack[e.termTop++] = new Term2(this, term2, term1);
		return null;
	}

	public void calcType(Term e) {
		Term2 tom_subject = (Term2)e;
		if(engine.isSubSort(tom_subject.arg0, (byte)23) && engine.isSubSort(tom_subject.arg1, (byte)23)) {
			tom_subject.setType((byte)23);
		}
	}
}
