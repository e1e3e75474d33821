/*
 * Binary operator 93 pops two terms and gives them, first argument first, to a NaturalProd through
 * NativeCode2. A non-null answer is pushed in their place. Null leaves the expression as a Term2
 * of the original pair. calcType prefers sort 17 over 16 when both arguments qualify.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

import native_code.NaturalProd;

public class Op93 extends RuntimeOperator {
    NativeCode2 nativeCode0 = new NaturalProd();
    Op93() {
        super(93,"product ( _ , _ )", 2);
    }

    
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      
      this.engine = engine;

      // The native code gets the same engine, so setEngine has to run before the first run.
      nativeCode0.setEngine(this.engine);
    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.termTop--;
    Term y1 =  engine.termStack[engine.termTop];
    engine.termTop--;
    Term y0 =  engine.termStack[engine.termTop];
    Term x1 = nativeCode0.run(y0, y1);
    // Both branches leave one term where two were, so termTop ends one lower; for example, 4
    // becomes 3.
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
        // Both arguments must be under 17 for sort 17; otherwise both under 16 give 16, and any
        // other pair is left untyped.
        if((engine.isSubSort(term.arg0, 17)) && (engine.isSubSort(term.arg1, 17))) {
        term.setType(17);

        } else if((engine.isSubSort(term.arg0, 16)) && (engine.isSubSort(term.arg1, 16))) {
        term.setType(16);

        } else {
            return;
        }
    }
}
