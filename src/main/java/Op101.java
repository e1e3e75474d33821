/*
 * Operator "_ is _": run pops both sides. It returns operator11 when both are of sort 22 and
 * equal, and operator10 when both are of sort 13. Otherwise it pushes a new node. Each rewrite
 * adds one to n_reescritas.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op101 extends RuntimeOperator {
  Op10 operator10;
  Op11 operator11;
  AbacoExecutionEngine engine;
  
  Op101() {
    super(101,"_ is _",2);
  }
  public void setEngine(AbacoExecutionEngine engine) {
    operator10 = (Op10) engine.definedOperators[10];
    operator11 = (Op11) engine.definedOperators[11];
    this.engine = engine;
  }
  
  public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.termTop--;
    Term s1 = engine.termStack[engine.termTop];
    engine.termTop--;
    Term s0 = engine.termStack[engine.termTop];
    // Equality is tested only for sort-22 pairs. The sort-13 branch runs for any pair that fails
    // this test, so unequal sort-13 terms that are also sort 22 still reach operator10.
    if (this.engine.isSubSort(s1,22) && this.engine.isSubSort(s0,22) && s0.equals(s1)) {
      engine.n_reescritas++;
      return operator11;
    } else if (this.engine.isSubSort(s1,13) && this.engine.isSubSort(s0,13)) {
      engine.n_reescritas++;
      return operator10;
    } else {
      engine.termStack[engine.termTop ] = new Term2(this, s0, s1);
      engine.termTop++;
    }
    return null;
  }
  
  public void calcType(Term term) {
    Term2 t = (Term2) term;
    // A sort-22 pair is typed 18 and a sort-16 pair 16.
    if (engine.isSubSort(t.arg0,22) && engine.isSubSort(t.arg1,22))
      t.setType(18);
    else if (engine.isSubSort(t.arg0,16) && engine.isSubSort(t.arg1,16))
      t.setType(16);
    else
      return;
  }
}
