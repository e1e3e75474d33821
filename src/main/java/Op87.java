/*
 * Unary operator 87 replaces the top term with a Term1 around it, keeping the stack height.
 * calcType assigns sort 13 when the argument is a subsort of 16, and otherwise leaves the type
 * untouched.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op87 extends RuntimeOperator {
    Op87() {
        super(87,"evaluate _", 1);
    }

    
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      
      this.engine = engine;
    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.termTop--;
    // The argument is read from the same slot the result then overwrites.
    Term x0 =  engine.termStack[engine.termTop];
    engine.termStack[engine.termTop] = new Term1(this, x0);
    engine.termTop++;
    return null;
    }
    public void calcType(Term t) {
        Term1 term = (Term1) t;
        if((engine.isSubSort(term.arg0, 16))) {
        term.setType(13);

        } else {
            return;
        }
    }
}
