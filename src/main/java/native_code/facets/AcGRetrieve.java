/*
 * Yields the current value of the global named by the first argument; an unknown name is reported
 * as failure.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

/**
 * ac_g_retrieve
 */
public class AcGRetrieve extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    Object obj = getFacet().globalList.get(t.getArg(0));
    if (obj == null)
      parent.fail(t);
    return ((Global)obj).value;
  }
}
