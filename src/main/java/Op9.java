/*
 * Constant operator 9: each run pushes its one shared Term0, which the constructor types with sort
 * 22. The engine field is stored but unused by this class's calcType, so typing works before
 * setEngine.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op9 extends RuntimeOperator {
    Term0 singleTom = new Term0(this);
    Op9() {
        super(9,"tuple", 0);
        calcType(singleTom);
        // The shared term takes the operator's hash code as its own.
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
       
        term.setType(22);

        return;
    }
}
