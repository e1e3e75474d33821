/*
 * Unary operator 82 builds a Term1 around the top term in place. calcType gives it sort 14 when
 * its argument is a subsort of 1, and otherwise leaves its type unset by this method.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op82 extends RuntimeOperator {
    Op82() {
        super(82,"abstracting of _", 1);
    }

    
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      
      this.engine = engine;
    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.termTop--;
    Term x0 =  engine.termStack[engine.termTop];
    // The pop and the push share one slot, so the stack height stays the same; for example,
    // termTop 3 stays 3 and index 2 is replaced.
    engine.termStack[engine.termTop] = new Term1(this, x0);
    engine.termTop++;
    return null;
    }
    public void calcType(Term t) {
        Term1 term = (Term1) t;
        if((engine.isSubSort(term.arg0, 1))) {
        term.setType(14);

        } else {
            return;
        }
    }
}
