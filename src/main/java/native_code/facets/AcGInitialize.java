/*
 * Evaluates the second argument and binds a new global holding it under the id in the first
 * argument, replacing any global object already bound to that id.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

/**
 * ac_g_initialize
 */
public class AcGInitialize extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    FacetValues curVals = getFacet();
    Term globalId = t.getArg(0);
    Term initialValue = parent.evaluateYielder(t.getArg(1));
    Global glob = new Global(initialValue);
    curVals.globalList.put(globalId, glob);
    return null;
  }
}
