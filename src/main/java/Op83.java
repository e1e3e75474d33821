/*
 * Binary operator 83 has run collapse the top two terms into one Term2, with the deeper term as
 * the first argument. calcType types it with sort 1 only when both arguments are subsorts of 16.
 * Typing depends on engine.isSubSort, so setEngine must precede calcType.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op83 extends RuntimeOperator {
    Op83() {
        super(83,"primitive store _ in _", 2);
    }

    
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      
      this.engine = engine;
    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.termTop--;
    Term x1 =  engine.termStack[engine.termTop];
    engine.termTop--;
    Term x0 =  engine.termStack[engine.termTop];
    // Two pops and one push leave the stack one term shorter.
    engine.termStack[engine.termTop] = new Term2(this, x0, x1);
    engine.termTop++;
    return null;
    }
    public void calcType(Term t) {
        Term2 term = (Term2) t;
        if((engine.isSubSort(term.arg0, 16)) && (engine.isSubSort(term.arg1, 16))) {
        term.setType(1);

        } else {
            return;
        }
    }
}
