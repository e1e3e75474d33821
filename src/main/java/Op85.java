/*
 * Unary operator 85 wraps the top term in a Term1 without changing the stack height. calcType
 * assigns sort 1 if the wrapped term is a subsort of 1; otherwise it returns with the type
 * unchanged.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op85 extends RuntimeOperator {
    Op85() {
        super(85,"translate _", 1);
    }

    
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      
      this.engine = engine;
    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.termTop--;
    // x0 must be read before its slot is overwritten with the wrapper.
    Term x0 =  engine.termStack[engine.termTop];
    engine.termStack[engine.termTop] = new Term1(this, x0);
    engine.termTop++;
    return null;
    }
    public void calcType(Term t) {
        Term1 term = (Term1) t;
        if((engine.isSubSort(term.arg0, 1))) {
        term.setType(1);

        } else {
            return;
        }
    }
}
