/*
 * Nullary "Identifier" operator whose single Term0 is built and typed 26 once in the constructor;
 * run pushes that same instance every time, popping nothing.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op1 extends RuntimeOperator {
  Term0 singleTom;
  AbacoExecutionEngine engine;
  
  Op1() {
    super(1,"Identifier",0);
    singleTom = new Term0(this);
    // calcType is usable in the constructor because it does not read engine, which is still null
    // then.
    calcType(singleTom);
    singleTom.hashCode = hashCode();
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
  
  public void calcType(Term term) {
    Term0 t = (Term0) term;
    
    t.setType(26);
  }
}
