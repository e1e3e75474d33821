/*
 * Opens an agency under the id in the first argument, performs the second argument as its body,
 * and waits for every agent started in it to finish before the id is unregistered.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

/**
 * ac_agency
 */
public class AcAgency extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    FacetValues curVals = getFacet();
    AgencyInfo agencyInfo;
    Term agencyId;
    
    agencyInfo = new AgencyInfo(curVals);
    agencyId = t.getArg(0);
    curVals.agencyList.put(agencyId, agencyInfo);
    
    try {
      parent.evaluateAction(t.getArg(1));
    }
    finally {
      // Joining in finally means the agents are waited for even when the body throws.
      agencyInfo.join();
    }
    
    // The id is mapped to null rather than removed, so later lookups find no agency.
    curVals.agencyList.put(agencyId, null);
    
    return null;
  }
}
