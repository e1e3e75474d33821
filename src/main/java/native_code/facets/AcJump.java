/*
 * Performs no facet operation and evaluates to no result; the term's arguments are never
 * inspected.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

/**
 * ac_jump
 */
public class AcJump extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    return null;
  }
}
