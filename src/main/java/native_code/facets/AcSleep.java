/*
 * Pauses the current thread for the number of milliseconds given by the first argument, which must
 * evaluate to a natural term.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

import native_code.NaturalTerm;

/**
 * ac_sleep
 */
public class AcSleep extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    Term tmillis;
    
    tmillis = parent.evaluateYielder(t.getArg(0));
    if (!(tmillis instanceof NaturalTerm))
      parent.fail(t);
    
    // Any exception raised while sleeping, such as an interrupt, is ignored and the action still
    // completes.
    try {
      Thread.sleep(((NaturalTerm)tmillis).getValue());
    }
    catch (Exception e) {
    }
    return null;
  }
}
