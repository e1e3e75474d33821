/*
 * Operator "either ( _ , _ )" that reduces on its first argument. run pops two terms. When the
 * first is an opcode-11 term, it drops both and returns operator11 for the engine to run next.
 * When the first is an opcode-10 term, it pushes the second unchanged. Otherwise it pushes a new
 * two-argument node.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op100 extends RuntimeOperator {
  Op11 operator11;
  AbacoExecutionEngine engine;
  
  Op100() {
    super(100,"either ( _ , _ )",2);
  }
  public void setEngine(AbacoExecutionEngine engine) {
    // Reads index 11 of the operator table, so that entry must be filled before setEngine runs.
    operator11 = (Op11) engine.definedOperators[11];
    this.engine = engine;
  }
  
  public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    Term result;
    // The second argument is on top of the stack, so it is popped first.
    engine.termTop--;
    Term s1 = engine.termStack[engine.termTop];
    engine.termTop--;
    Term s0 = engine.termStack[engine.termTop];
    if (s0.opCode == 11) {
      engine.n_reescritas++;
      return operator11;
    } else if (s0.opCode == 10) {
      result = s1;
      engine.termStack[engine.termTop] = result;
      engine.termTop++;
      engine.n_reescritas++;
    } else {
      engine.termStack[engine.termTop ] = new Term2(this, s0, s1);
      engine.termTop++;
    }
    return null;
  }
  
  public void calcType(Term term) {
    Term2 t = (Term2) term;
    // Sort 18 is tried before 16; with mixed sorts the type stays unset.
    if (engine.isSubSort(t.arg0,18) && engine.isSubSort(t.arg1,18))
      t.setType(18);
    else if (engine.isSubSort(t.arg0,16) && engine.isSubSort(t.arg1,16))
      t.setType(16);
    else
      return;
  }
}
