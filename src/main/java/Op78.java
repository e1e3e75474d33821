/*
 * Binary operator 78 has run pop two terms and push one Term2 that keeps them in their original
 * order. calcType types that term with sort 1 only when the first argument is a subsort of 9 and
 * the second a subsort of 16. calcType reads the engine field, so setEngine must come first.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op78 extends RuntimeOperator {
    Op78() {
        super(78,"recursively bind _ to _", 2);
    }

    
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      
      this.engine = engine;
    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    // The top slot holds the second argument, so x1 is popped before x0. For example, termTop 5
    // becomes 4, with the new term at index 3.
    engine.termTop--;
    Term x1 =  engine.termStack[engine.termTop];
    engine.termTop--;
    Term x0 =  engine.termStack[engine.termTop];
    engine.termStack[engine.termTop] = new Term2(this, x0, x1);
    engine.termTop++;
    return null;
    }
    public void calcType(Term t) {
        Term2 term = (Term2) t;
        if((engine.isSubSort(term.arg0, 9)) && (engine.isSubSort(term.arg1, 16))) {
        term.setType(1);

        } else {
            return;
        }
    }
}
