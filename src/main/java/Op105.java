/*
 * Operator "count _" with no rewrite rule. run always pops its argument and pushes a new Term1
 * around it, leaving n_reescritas untouched. calcType gives the node sort 16 only for a sort-16
 * argument.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op105 extends RuntimeOperator {
  AbacoExecutionEngine engine;
  
  Op105() {
    super(105,"count _",1);
  }
  public void setEngine(AbacoExecutionEngine engine) {
    this.engine = engine;
  }
  
  public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.termTop--;
    Term s0 = engine.termStack[engine.termTop];
    engine.termStack[engine.termTop ] = new Term1(this, s0);
    engine.termTop++;
    return null;
  }
  
  public void calcType(Term term) {
    Term1 t = (Term1) term;
    if (!engine.isSubSort(t.arg0,16))
      return;
    t.setType(16);
  }
}
