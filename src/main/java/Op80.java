/*
 * Constant operator 80: each run pushes the same Term0, which is typed with sort 35 before the
 * constructor returns. calcType ignores the engine field, which lets the constructor call it
 * before setEngine.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op80 extends RuntimeOperator {
    Term0 singleTom = new Term0(this);
    Op80() {
        super(80,"current bindings", 0);
        calcType(singleTom);
        singleTom.hashCode = this.hashCode();
    }

    
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      
      this.engine = engine;
    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    // Nothing is popped, so the stack grows by one.
    engine.termStack[engine.termTop] = singleTom;
    engine.termTop++;
    return null;
    }
    public void calcType(Term t) {
        Term0 term = (Term0) t;
       
        term.setType(35);

        return;
    }
}
