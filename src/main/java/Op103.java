/*
 * Operator "any _", built like Op102 with other targets. An opcode-126 term gives operator10, a
 * sort-18 term is pushed back, a sort-13 term gives operator133, and anything else becomes a new
 * node. For a pair built by Op104, it leaves operator100 ("either") and operator103 with the right
 * part on the action stack, so the work continues on both parts.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;
import br.evveza.abaco.runtime.Term2;

public class Op103 extends RuntimeOperator {
  Op133 operator133;
  Op100 operator100;
  Op103 operator103;
  Op10 operator10;
  AbacoExecutionEngine engine;
  
  Op103() {
    super(103,"any _",1);
  }
  public void setEngine(AbacoExecutionEngine engine) {
    operator133 = (Op133) engine.definedOperators[133];
    operator100 = (Op100) engine.definedOperators[100];
    operator103 = (Op103) engine.definedOperators[103];
    operator10 = (Op10) engine.definedOperators[10];
    this.engine = engine;
  }
  
  public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    Term result;
    engine.termTop--;
    Term s0 = engine.termStack[engine.termTop];
    if (s0.opCode == 126) {
      engine.n_reescritas++;
      return operator10;
    } else if (this.engine.isSubSort(s0,18)) {
      result = s0;
      engine.termStack[engine.termTop] = result;
      engine.termTop++;
      engine.n_reescritas++;
    } else if (s0.opCode == 104) {
      // For a pair (a, b), a goes on the term stack and operator103 is returned to run on it
      // first. operator100, operator103 and b are pushed on the action stack in that order.
      Term s1 = ((Term2) s0).arg1;
      s0 = ((Term2) s0).arg0;
      Object stack[] = engine.actionStack;
      int p = engine.actionTop;
      stack[p++] = operator100;
      stack[p++] = operator103;
      stack[p++] = s1;
      engine.termStack[engine.termTop] = s0;
      engine.termTop++;
      engine.actionTop = p;
      engine.n_reescritas++;
      return operator103;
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
    // A sort-22 argument gives sort 18 and a sort-16 argument sort 16; otherwise the type is left
    // unset.
    if (engine.isSubSort(t.arg0,22))
      t.setType(18);
    else if (engine.isSubSort(t.arg0,16))
      t.setType(16);
    else
      return;
  }
}
