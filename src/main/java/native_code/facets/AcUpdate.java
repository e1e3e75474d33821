/*
 * Sets the global named by the first argument to the evaluated second argument, creating the
 * global when it is absent.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

/**
 * ac_update
 */
public class AcUpdate extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    FacetValues curVals = getFacet();
    Term globalId = t.getArg(0);
    Term newValue = parent.evaluateYielder(t.getArg(1));
    Object glob  = curVals.globalList.get(globalId);
    
    // An existing global is changed in place, so every table that shares the same Global object,
    // such as an agent's copy, sees the new value.
    if (glob == null) {
      glob = new Global(newValue);    
      curVals.globalList.put(globalId, glob);
    }
    else
      ((Global)glob).value = newValue;
      
    return null;
  }
}
