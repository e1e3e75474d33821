/*
 * Operator 90 rewrites instead of building a term. Its run keeps its argument on the stack, pushes
 * a shared term made by NaturalTerm.create("1") above it, and returns operator 92 to take both.
 * calcType types the unreduced form as 17 or 16 from its argument's sort.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

import native_code.NaturalTerm;

public class Op90 extends RuntimeOperator {
    Op90() {
        super(90,"predecessor _", 1);
    }
Op92 operator92;

    /**
     * One object is reused by every run; it gets sort 17 only when setEngine is called.
     */
    Term nativeTerm0 = NaturalTerm.create("1");
    AbacoExecutionEngine engine;
    public void setEngine(AbacoExecutionEngine engine) {
      operator92 = (Op92) engine.definedOperators[92];
      this.engine = engine;

            nativeTerm0.setType(17);


    }
    public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    { Term x0_1;engine.termTop--;
    x0_1 =  engine.termStack[engine.termTop];
    engine.termStack[engine.termTop] = x0_1;
    engine.termTop++;
    engine.termStack[engine.termTop] = nativeTerm0;
    engine.termTop++;
    ++engine.n_reescritas;
    return operator92;
    }
    }
    public void calcType(Term t) {
        Term1 term = (Term1) t;
        // Sort 17 is checked first, so an argument that is a subsort of both 17 and 16 gets 17.
        if((engine.isSubSort(term.arg0, 17))) {
        term.setType(17);

        } else if((engine.isSubSort(term.arg0, 16))) {
        term.setType(16);

        } else {
            return;
        }
    }
}
