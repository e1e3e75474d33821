/*
 * Evaluates the binary overlay term through the OverlayImplementation native code, calling it with
 * the left operand and then the right. A non-null result replaces the two popped operands. A null
 * result keeps them as an unevaluated Term2 in source order. calcType gives sort 10 only when both
 * arguments fit it.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

import native_code.OverlayImplementation;

public class Op131 extends RuntimeOperator {

	NativeCode2 nativeCode0;

	AbacoExecutionEngine engine;

	Op131(){
		super(131, "overlay ( _ , _ )", 2);
		// The native code is created here but gets its engine only in setEngine, so that call must
		// come before run.
		nativeCode0 = new OverlayImplementation();
	}

	public void setEngine(AbacoExecutionEngine e) {
		engine = e;
		nativeCode0.setEngine(engine);
	}

	public RuntimeOperator run(AbacoExecutionEngine e) {
		e.checkStacks();
		// the right operand lies on top of the stack, the left one below it
		e.termTop--;
		Term term1 = e.termStack[e.termTop];
		e.termTop--;
		Term term2 = e.termStack[e.termTop];
		Term term1_ = term1;
		Term term2_ = term2;
		{
			Term nativeCodeSolution = nativeCode0.run(term2_ , term1_);
			if( nativeCodeSolution != null ) {
				e.termStack[e.termTop++] = nativeCodeSolution;
				return null;
			}
		}
		// Reached only when the native code returned null, which leaves the term as a normal form.
		e.termStack[e.termTop++] = new Term2(this, term2, term1);
		return null;
	}

	public void calcType(Term e) {
		Term2 tom_subject = (Term2)e;
		if(engine.isSubSort(tom_subject.arg0, (byte)10) && engine.isSubSort(tom_subject.arg1, (byte)10)) {
			tom_subject.setType((byte)10);
		}
	}
}
