/*
 * Discards the top of the stack named by the first argument without yielding it; a missing stack
 * or an empty one is reported as failure.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

import java.util.Stack;

/**
 * ac_pop
 */
public class AcPop extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    FacetValues curVals = getFacet();
    Object obj = curVals.stackList.get(t.getArg(0));
    Stack stack;
    
    if (obj == null) {
      parent.fail(t);
    }
    
    stack = (Stack) obj;
    
    if (stack.empty()) {
      parent.fail(t);
    }
    stack.pop();
    
    return null;
  }
}
