/*
 * Constant operator 8 has run push its single shared Term0, which the constructor types with sort
 * 13. Op75 returns this operator after queuing operator 44.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op8 extends RuntimeOperator {
    Term0 singleTom = new Term0(this);
    Op8() {
        super(8,"datum", 0);
        calcType(singleTom);
        // The shared term takes the operator's hash code instead of its own.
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
       
        term.setType(13);

        return;
    }
}
