/*
 * Unary operator 88 wraps the top term in a Term1 in place. calcType gives sort 13 only to a term
 * whose argument is a subsort of 25. Since calcType reads the engine field, setEngine must run
 * before any typing.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op88 extends RuntimeOperator {
    Op88() {
        super(88,"yielder implemented by _", 1);
    }

    
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      
      this.engine = engine;
    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.termTop--;
    // After this pop, termTop points at the argument's slot, which the new Term1 then fills.
    Term x0 =  engine.termStack[engine.termTop];
    engine.termStack[engine.termTop] = new Term1(this, x0);
    engine.termTop++;
    return null;
    }
    public void calcType(Term t) {
        Term1 term = (Term1) t;
        if((engine.isSubSort(term.arg0, 25))) {
        term.setType(13);

        } else {
            return;
        }
    }
}
