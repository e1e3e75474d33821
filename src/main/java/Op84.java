/*
 * Binary operator 84 packs the top two terms into a Term2, taking the first argument from the
 * lower slot. calcType gives sort 16 only when the first argument is a subsort of 13 and the
 * second a subsort of 16. Argument order therefore matters for typing.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op84 extends RuntimeOperator {
    Op84() {
        super(84,"primitive the _ stored in _", 2);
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
    // For example, with a at index 1 and b at index 2 (termTop 3), Term2(a, b) lands at index 1
    // and termTop becomes 2.
    engine.termStack[engine.termTop] = new Term2(this, x0, x1);
    engine.termTop++;
    return null;
    }
    public void calcType(Term t) {
        Term2 term = (Term2) t;
        if((engine.isSubSort(term.arg0, 13)) && (engine.isSubSort(term.arg1, 16))) {
        term.setType(16);

        } else {
            return;
        }
    }
}
