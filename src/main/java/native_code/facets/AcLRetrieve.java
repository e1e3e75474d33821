/*
 * Yields the local bound to the first argument; a name that is unbound, or mapped to null, is
 * reported as failure.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

/**
 * ac_l_retrieve
 */
public class AcLRetrieve extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    Object obj = getFacet().localList.get(t.getArg(0));
    if (obj == null)
      parent.fail(t);
    return (Term) obj;
  }
}
