/*
 * Pair operator "( _ , _ )". run pops the two components. An opcode-126 term on either side is
 * removed by pushing the other component. A pair whose left side is itself a pair is restructured.
 * Otherwise a new node is pushed.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op104 extends RuntimeOperator {
  Op104 operator104;
  AbacoExecutionEngine engine;
  
  Op104() {
    super(104,"( _ , _ )",2);
  }
  public void setEngine(AbacoExecutionEngine engine) {
    operator104 = (Op104) engine.definedOperators[104];
    this.engine = engine;
  }
  
  public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    Term result;
    engine.termTop--;
    Term s1 = engine.termStack[engine.termTop];
    engine.termTop--;
    Term s0 = engine.termStack[engine.termTop];
    // For ((a, b), c), the terms a, b and c go on the term stack, operator104 is put on the action
    // stack, and operator104 is returned. The returned run first pairs b with c, and the queued
    // operator104 is left for the engine.
    if (s0.opCode == 104) {
      Term s10 = ((Term2) s0).arg1;
      Term s00 = ((Term2) s0).arg0;
      Object stack[] = engine.actionStack;
      int p = engine.actionTop;
      stack[p++] = operator104;
      engine.termStack[engine.termTop] = s00;
      engine.termTop++;
      engine.termStack[engine.termTop] = s10;
      engine.termTop++;
      engine.termStack[engine.termTop] = s1;
      engine.termTop++;
      engine.actionTop = p;
      engine.n_reescritas++;
      return operator104;
    } else if (s0.opCode == 126) {
      result = s1;
      engine.termStack[engine.termTop] = result;
      engine.termTop++;
      engine.n_reescritas++;
    } else if (s1.opCode == 126) {
      result = s0;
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
    // Pairs of sort-22 parts are sort 22, and pairs of sort-16 parts sort 16.
    if (engine.isSubSort(t.arg0,22) && engine.isSubSort(t.arg1,22))
      t.setType(22);
    else if (engine.isSubSort(t.arg0,16) && engine.isSubSort(t.arg1,16))
      t.setType(16);
    else
      return;
  }
}
