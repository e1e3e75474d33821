/*
 * Base class for facet operations, giving each one the FacetValues of the current thread through
 * getFacet.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.Evaluator;
import br.evveza.abaco.ActionInterpreter.Interpreter;
import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

public abstract class FacetsEvaluator extends Evaluator {
  /**
   * Because the local is inheritable, a thread started from another sees the same FacetValues
   * object unless it sets its own, as Agent does.
   */
  static InheritableThreadLocal currFacet;
  
  static {
    currFacet = new InheritableThreadLocal();
  }
  
  FacetValues getFacet() {
    FacetValues vals = (FacetValues) currFacet.get();
    // The first access on a thread with no inherited value creates empty tables.
    if (vals == null){
      vals = new FacetValues();
      currFacet.set(vals);
    }
    return vals;
  }
  
  
  public abstract Term doEvaluation(Term t) throws PerformanceException;
  
  public void setEvaluator(Interpreter parent) {
    super.setEvaluator(parent);
  }
  
  
}
