/*
 * Evaluates the binary concatenation term. When both operands carry op code 121, their inner terms
 * go to operator104, with operator121 queued to follow. Otherwise the StringConcatenation native
 * code is tried on the pair, and the term is kept unevaluated only when it returns null. setEngine
 * must run before run or calcType, and it also gives the native code its engine.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;
import br.evveza.abaco.runtime.Term2;

import native_code.StringConcatenation;

public class Op125 extends RuntimeOperator {

	NativeCode2 nativeCode1;
	Op104 operator104;
	Op121 operator121;

	AbacoExecutionEngine engine;

	Op125(){
		super(125, "concatenation ( _ , _ )", 2);
		nativeCode1 = new StringConcatenation();
	}

	public void setEngine(AbacoExecutionEngine e) {
		operator104 = (Op104)e.definedOperators[104];
		operator121 = (Op121)e.definedOperators[121];
		engine = e;
		nativeCode1.setEngine(engine);
	}

	public RuntimeOperator run(AbacoExecutionEngine e) {
		e.checkStacks();
		// the right operand lies on top of the stack, the left one below it
		e.termTop--;
		Term term1 = e.termStack[e.termTop];
		e.termTop--;
		Term term2 = e.termStack[e.termTop];
		// If only one operand is a 121 term, this rule does not fire, and the native code receives
		// the pair with both wrappers still on.
		if ((term1.opCode == 121) && (term2.opCode == 121)) {
			Term nValue1=null, nValue2=null;
			Term term4 = ((Term1)term2).arg0;
			nValue1 = term4;
			Term term3 = ((Term1)term1).arg0;
			nValue2 = term3;
			e.actionStack[e.actionTop++] = operator121;
			// The left content goes in first, so the right one ends on top, the same layout this
			// method pops from.
			e.termStack[e.termTop++] = nValue1;
			e.termStack[e.termTop++] = nValue2;
			e.n_reescritas++;
			return operator104;
		}
		Term term1_ = term1;
		Term term2_ = term2;
		{
			// Arguments are passed in source order, left then right, which is the reverse of the
			// order they were popped.
			Term nativeCodeSolution = nativeCode1.run(term2_ , term1_);
			if( nativeCodeSolution != null ) {
				e.termStack[e.termTop++] = nativeCodeSolution;
				return null;
			}
		}
		e.termStack[e.termTop++] = new Term2(this, term2, term1);
		return null;
	}

	public void calcType(Term e) {
		Term2 tom_subject = (Term2)e;
		// Sorts are tried in the order 24, 25, 16; the first sort that holds both arguments wins.
		if(engine.isSubSort(tom_subject.arg0, (byte)24) && engine.isSubSort(tom_subject.arg1, (byte)24)) {
			tom_subject.setType((byte)24);
		} else if(engine.isSubSort(tom_subject.arg0, (byte)25) && engine.isSubSort(tom_subject.arg1, (byte)25)) {
			tom_subject.setType((byte)25);
		} else if(engine.isSubSort(tom_subject.arg0, (byte)16) && engine.isSubSort(tom_subject.arg1, (byte)16)) {
			tom_subject.setType((byte)16);
		}
	}
}
