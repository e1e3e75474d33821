/*
 * Runtime operator for "token of _". run pops one term and hands it to a TokenOfImplementation,
 * then pushes that code's result, or a new unreduced node around the argument when the result is
 * null. setEngine passes the engine on to the native code as well.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode1;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

import native_code.TokenOfImplementation;

public class Op0 extends RuntimeOperator {
  NativeCode1 nativeCode = new TokenOfImplementation();
  AbacoExecutionEngine engine;
  
  Op0() {
    super(0,"token of _",1);
  }
  public void setEngine(AbacoExecutionEngine engine) {
    this.engine = engine;
    nativeCode.setEngine(this.engine);
  }
  
  public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    Term result;
    engine.termTop--;
    Term s0 = engine.termStack[engine.termTop];
    result = nativeCode.run(s0);
    if (result == null) {
      engine.termStack[engine.termTop ] = new Term1(this, s0);
      engine.termTop++;
    } else {
      engine.termStack[engine.termTop] = result;
      engine.termTop++;
    }
    return null;
  }
  
  public void calcType(Term term) {
    Term1 t = (Term1) term;
    // The node gets sort 25 only when its argument is of sort 26, the sort Op1 gives its constant;
    // otherwise its type is left unset.
    if (!engine.isSubSort(t.arg0,26))
      return;
    t.setType(25);
  }
}
