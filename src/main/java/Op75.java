/*
 * Operator 75 takes no arguments and never touches the term stack. Its run pushes operator 44 onto
 * the action stack, counts one step in n_reescritas and hands operator 8 back to the engine. Both
 * operator fields are filled only in setEngine, so setEngine must be called before run.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op75 extends RuntimeOperator {
    Term0 singleTom = new Term0(this);
    Op75() {
        super(75,"it", 0);
        calcType(singleTom);
        singleTom.hashCode = this.hashCode();
    }

    Op8 operator8;
    Op44 operator44;
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      // These casts expect definedOperators to already hold an Op8 at index 8 and an Op44 at index
      // 44; any other operator class there throws ClassCastException.
      operator8 = (Op8) engine.definedOperators[8];
      operator44 = (Op44) engine.definedOperators[44];
      this.engine = engine;
    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.actionStack[engine.actionTop] = operator44;
    engine.actionTop++;
    ++engine.n_reescritas;
    return operator8;
    }
    public void calcType(Term t) {
        Term0 term = (Term0) t;
       
        term.setType(32);

        return;
    }
}
