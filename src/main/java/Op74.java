/*
 * Provides the constant commit. One shared Term0, typed 31 and given the operator's hash code in
 * the constructor, is pushed by every run, with no pop and no n_reescritas count. run then returns
 * null.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op74 extends br.evveza.abaco.runtime.RuntimeOperator {
  Term0 singleTom = new Term0(this);

  AbacoExecutionEngine engine;

  Op74() {
    super(74, "commit", 0);
    // Typing happens once here, since every run reuses this same term.
    calcType(this.singleTom);
    this.singleTom.hashCode = this.hashCode();
  }

  public void setEngine(AbacoExecutionEngine engine) {
    this.engine = engine;
  }

  public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.termStack[engine.termTop] = singleTom;
    engine.termTop++;
    return null;
  }


  public void calcType(Term el) {
    Term0 converted = (Term0) el;
    converted.setType(31);
  }
}
