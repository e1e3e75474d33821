/*
 * Binary operator 91 pops two terms and passes them, in order, to a NaturalSum through
 * NativeCode2. A non-null answer is pushed as the result. A null answer makes run push Term2(this,
 * y0, y1) with the same arguments instead. Op89 reaches this operator with its argument and a
 * shared term on the stack.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

import native_code.NaturalSum;

public class Op91 extends RuntimeOperator {
    NativeCode2 nativeCode0 = new NaturalSum();
    Op91() {
        super(91,"sum ( _ , _ )", 2);
    }

    
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      
      this.engine = engine;

      // The native code receives the same engine, so setEngine must run before the first run.
      nativeCode0.setEngine(this.engine);
    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.termTop--;
    Term y1 =  engine.termStack[engine.termTop];
    engine.termTop--;
    Term y0 =  engine.termStack[engine.termTop];
    Term x1 = nativeCode0.run(y0, y1);
    // Either branch removes two terms and adds one, so termTop drops by one and run always returns
    // null.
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
        // Both arguments under 17 give 17; failing that, both under 16 give 16; any other pair
        // falls through without a type.
        if((engine.isSubSort(term.arg0, 17)) && (engine.isSubSort(term.arg1, 17))) {
        term.setType(17);

        } else if((engine.isSubSort(term.arg0, 16)) && (engine.isSubSort(term.arg1, 16))) {
        term.setType(16);

        } else {
            return;
        }
    }
}
