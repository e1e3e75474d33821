/*
 * Constant operator 77: each run pushes the same shared Term0 object, so every occurrence is one
 * instance. The constructor types it with sort 34 and gives it the operator's hash code. calcType
 * never reads the engine field, so the constructor can call it before setEngine.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op77 extends RuntimeOperator {
    Term0 singleTom = new Term0(this);
    Op77() {
        super(77,"choose an integer", 0);
        calcType(singleTom);
        singleTom.hashCode = this.hashCode();
    }

    
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      
      this.engine = engine;
    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    // Nothing is popped, so termTop rises by exactly one.
    engine.termStack[engine.termTop] = singleTom;
    engine.termTop++;
    return null;
    }
    public void calcType(Term t) {
        Term0 term = (Term0) t;
       
        term.setType(34);

        return;
    }
}
