/*
 * Operator "first _": run pops its argument. It pushes the left component of an Op104 pair, pushes
 * a sort-13 term unchanged, and returns operator133 for an opcode-126 term. Anything else becomes
 * a new node.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;
import br.evveza.abaco.runtime.Term2;

public class Op106 extends RuntimeOperator {
  Op133 operator133;
  AbacoExecutionEngine engine;
  
  Op106() {
    super(106,"first _",1);
  }
  public void setEngine(AbacoExecutionEngine engine) {
    operator133 = (Op133) engine.definedOperators[133];
    this.engine = engine;
  }
  
  public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    Term result;
    engine.termTop--;
    Term s0 = engine.termStack[engine.termTop];
    // The pair test comes before the sort-13 test, so a pair is always taken apart even if it also
    // has sort 13.
    if (s0.opCode == 104) {
      s0 = ((Term2) s0).arg0;
      result = s0;
      engine.termStack[engine.termTop] = result;
      engine.termTop++;
      engine.n_reescritas++;
    } else if (this.engine.isSubSort(s0,13)) {
      result = s0;
      engine.termStack[engine.termTop] = result;
      engine.termTop++;
      engine.n_reescritas++;
    } else if (s0.opCode == 126) {
      engine.n_reescritas++;
      return operator133;
    } else {
      engine.termStack[engine.termTop ] = new Term1(this, s0);
      engine.termTop++;
    }
    return null;
  }
  
  public void calcType(Term term) {
    Term1 t = (Term1) term;
    // A sort-22 argument gives sort 13, the sort that the second branch passes through unchanged;
    // a sort-16 argument gives 16.
    if (engine.isSubSort(t.arg0,22))
      t.setType(13);
    else if (engine.isSubSort(t.arg0,16))
      t.setType(16);
    else
      return;
  }
}
