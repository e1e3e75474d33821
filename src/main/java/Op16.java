/*
 * Evaluates the unary debug term by passing its popped argument to the DebugOperator native code.
 * A non-null result takes the argument's place on the stack. A null result leaves the argument
 * wrapped in a new debug term. setEngine must run before run, because it is what gives the native
 * code its engine.
 */
import br.evveza.abaco.ActionInterpreter.DebugOperator;
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode1;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op16 extends RuntimeOperator {

	NativeCode1 nativeCode0;

	AbacoExecutionEngine engine;

	Op16(){
		super(16, "debug _", 1);
		nativeCode0 = new DebugOperator();
	}

	public void setEngine(AbacoExecutionEngine e) {
		engine = e;
		nativeCode0.setEngine(engine);
	}

	public RuntimeOperator run(AbacoExecutionEngine e) {
		e.checkStacks();
		e.termTop--;
		Term term1 = e.termStack[e.termTop];
		Term term1_ = term1;
		{
			// The stack slot freed by the pop is reused for whichever term is pushed next, so the
			// stack depth is unchanged.
			Term nativeCodeSolution = nativeCode0.run(term1_ );
			if( nativeCodeSolution != null ) {
				e.termStack[e.termTop++] = nativeCodeSolution;
				return null;
			}
		}
		e.termStack[e.termTop++] = new Term1(this, term1);
		return null;
	}

	public void calcType(Term e) {
		Term1 tom_subject = (Term1)e;
		// The term gets sort 15 only when its argument is a subsort of 1; otherwise no type is
		// set.
		if(engine.isSubSort(tom_subject.arg0, (byte)1)) {
			tom_subject.setType((byte)15);
		} else if(engine.isSubSort(tom_subject.arg0, (byte)1)) {
			tom_subject.setType((byte)15);
		}
	}
}
