/*
 * Looks up the agency registered under the first argument and starts a new agent thread that
 * performs the second argument; evaluation returns at once without waiting for the agent.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

/**
 * Starts a new agent in an existing agency.
 */
public class AcCreateAnAgent extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    FacetValues curVals = getFacet();
    AgencyInfo agencyInfo;
    Term agencyId;
    
    agencyId = t.getArg(0);
    agencyInfo = (AgencyInfo) curVals.agencyList.get(agencyId);
    
    // An id with no agency, or one whose agency has already ended, is reported as failure.
    if (agencyInfo == null)
      parent.fail(t);
    new Agent(agencyInfo, t.getArg(1), parent).start();  
    return null;
  }
}
