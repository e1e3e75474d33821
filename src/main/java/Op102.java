/*
 * Operator "all _", which reduces by the shape of its single argument. An opcode-126 term gives
 * operator11, a sort-18 term is pushed back as the result, a sort-13 term gives operator133, and
 * anything else becomes a new node. A pair built by Op104 is split so the work continues on its
 * parts through the action stack. The fallback branch is the only one that leaves n_reescritas
 * unchanged.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;
import br.evveza.abaco.runtime.Term2;

public class Op102 extends RuntimeOperator {
  Op133 operator133;
  Op102 operator102;
  Op99 operator99;
  Op11 operator11;
  AbacoExecutionEngine engine;
  
  Op102() {
    super(102,"all _",1);
  }
  public void setEngine(AbacoExecutionEngine engine) {
    operator133 = (Op133) engine.definedOperators[133];
    operator102 = (Op102) engine.definedOperators[102];
    operator99 = (Op99) engine.definedOperators[99];
    operator11 = (Op11) engine.definedOperators[11];
    this.engine = engine;
  }
  
  public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    Term result;
    engine.termTop--;
    Term s0 = engine.termStack[engine.termTop];
    // The checks run in this order, so a term matching more than one is handled by the first.
    if (s0.opCode == 126) {
      engine.n_reescritas++;
      return operator11;
    } else if (this.engine.isSubSort(s0,18)) {
      result = s0;
      engine.termStack[engine.termTop] = result;
      engine.termTop++;
      engine.n_reescritas++;
    } else if (s0.opCode == 104) {
      // For a pair (a, b), operator99, operator102 and b are left on the action stack in that
      // order. Then a is pushed on the term stack and operator102 is returned, so "all" is applied
      // to a next.
      Term s1 = ((Term2) s0).arg1;
      s0 = ((Term2) s0).arg0;
      Object stack[] = engine.actionStack;
      int p = engine.actionTop;
      stack[p++] = operator99;
      stack[p++] = operator102;
      stack[p++] = s1;
      engine.termStack[engine.termTop] = s0;
      engine.termTop++;
      engine.actionTop = p;
      engine.n_reescritas++;
      return operator102;
    } else if (this.engine.isSubSort(s0,13)) {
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
    if (engine.isSubSort(t.arg0,22))
      t.setType(18);
    else if (engine.isSubSort(t.arg0,16))
      t.setType(16);
    else
      return;
  }
}
