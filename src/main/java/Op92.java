/*
 * Binary operator 92 hands its two popped terms to a NaturalDiff. A non-null result replaces them
 * on the stack; a null result keeps the expression as a Term2 of the same two terms. Op90 feeds it
 * its argument plus a shared term. calcType takes the first matching sort pair, tried as 17, then
 * 23, then 16.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

import native_code.NaturalDiff;

public class Op92 extends RuntimeOperator {
    NativeCode2 nativeCode0 = new NaturalDiff();
    Op92() {
        super(92,"difference ( _ , _ )", 2);
    }

    
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      
      this.engine = engine;

      // The native code shares this engine, so setEngine must be called before run.
      nativeCode0.setEngine(this.engine);
    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.termTop--;
    // y1 is on top, so it is popped first and y0 comes from the slot below; the result goes into
    // y0's slot.
    Term y1 =  engine.termStack[engine.termTop];
    engine.termTop--;
    Term y0 =  engine.termStack[engine.termTop];
    Term x1 = nativeCode0.run(y0, y1);
    // A null result from the native code is the only case where the operator's own Term2 is
    // pushed. Both paths shrink the stack by one.
    if (x1 != null) {
    engine.termStack[engine.termTop] = x1;
    engine.termTop++;
    return null;
    } else {
    engine.termStack[engine.termTop] = new Term2(this, y0, y1);
    engine.termTop++;
    return null;
    }
    
    }
    public void calcType(Term t) {
        Term2 term = (Term2) t;
        if((engine.isSubSort(term.arg0, 17)) && (engine.isSubSort(term.arg1, 17))) {
        term.setType(17);

        } else if((engine.isSubSort(term.arg0, 23)) && (engine.isSubSort(term.arg1, 23))) {
        term.setType(23);

        } else if((engine.isSubSort(term.arg0, 16)) && (engine.isSubSort(term.arg1, 16))) {
        term.setType(16);

        } else if((engine.isSubSort(term.arg0, 16)) && (engine.isSubSort(term.arg1, 16))) {
        term.setType(16);

        } else {
            return;
        }
    }
}
