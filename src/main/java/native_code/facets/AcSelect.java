/*
 * Binds a local name to the evaluated second argument while the third argument is performed, then
 * puts the earlier binding back.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

/**
 * ac_select
 */
public class AcSelect extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    FacetValues curVals = getFacet();
    Term var = t.getArg(0);
    Object oldValue = curVals.localList.get(var);
    Term initialValue = parent.evaluateYielder(t.getArg(1));
    
    curVals.localList.put(var,initialValue);
    
    parent.evaluateAction(t.getArg(2));
    
    // If the name was unbound before, it is now mapped to null, which later lookups treat as
    // unbound.
    curVals.localList.put(var,oldValue);
    
    return null;
  }
}
