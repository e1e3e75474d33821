/*
 * Constant operator 81: run pushes one shared Term0, typed with sort 36 during construction.
 * Because calcType does not use the engine, the term is typed even before setEngine runs.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op81 extends RuntimeOperator {
    Term0 singleTom = new Term0(this);
    Op81() {
        super(81,"unknown", 0);
        calcType(singleTom);
        // The shared term carries the operator's hash code rather than one of its own.
        singleTom.hashCode = this.hashCode();
    }

    
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      
      this.engine = engine;
    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.termStack[engine.termTop] = singleTom;
    engine.termTop++;
    return null;
    }
    public void calcType(Term t) {
        Term0 term = (Term0) t;
       
        term.setType(36);

        return;
    }
}
