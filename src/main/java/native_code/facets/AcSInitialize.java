/*
 * Binds a new, empty storage under the id in the first argument, discarding any storage already
 * bound there together with all of its cells and its allocation count.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

/**
 * ac_s_initialize
 */
public class AcSInitialize extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    FacetValues curVals = getFacet();
    Term storageId = t.getArg(0);
    Storage storage;
    
    storage = new Storage();
    
    curVals.storageList.put(storageId, storage);
    
    return null;
  }
}
