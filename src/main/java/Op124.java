/*
 * Rewrites the unary tail term. When the popped argument has op code 121, its inner term is pushed
 * and operator107 is returned, with operator121 queued behind it. Any other argument is pushed
 * back wrapped in a new tail term. setEngine must run first, because run and calcType both read
 * the references it stores.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op124 extends RuntimeOperator {

	Op107 operator107;
	Op121 operator121;
	AbacoExecutionEngine engine;

	Op124(){
		super(124, "tail _", 1);
	}

	public void setEngine(AbacoExecutionEngine e) {
		operator107 = (Op107)e.definedOperators[107];
		operator121 = (Op121)e.definedOperators[121];
		engine = e;
	}

	public RuntimeOperator run(AbacoExecutionEngine e) {
		e.checkStacks();
		// The popped slot is refilled below in both branches, so the stack depth is unchanged
		// either way.
		e.termTop--;
		Term term1 = e.termStack[e.termTop];
		if (term1.opCode != 121) {
			e.termStack[e.termTop++] = new Term1(this, term1);
			return null;
		}
		Term nValue1=null;
		Term term2 = ((Term1)term1).arg0;
		nValue1 = term2;
		// schedule operator121 after operator107 has processed the unwrapped argument
		e.actionStack[e.actionTop++] = operator121;
		e.termStack[e.termTop++] = nValue1;
		e.n_reescritas++;
		return operator107;
	}

	public void calcType(Term e) {
		Term1 tom_subject = (Term1)e;
		// Sort 24 is tested before 16, so an argument in both gets 24; if it is in neither, no
		// type is set.
		if(engine.isSubSort(tom_subject.arg0, (byte)24)) {
			tom_subject.setType((byte)24);
		} else if(engine.isSubSort(tom_subject.arg0, (byte)16)) {
			tom_subject.setType((byte)16);
		}
	}
}
