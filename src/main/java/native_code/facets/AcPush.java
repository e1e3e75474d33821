/*
 * Evaluates the first argument and pushes the result onto the stack named by the second argument.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

import java.util.Stack;

/**
 * ac_push
 */
public class AcPush extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    FacetValues curVals = getFacet();
    Term curVal = parent.evaluateYielder(t.getArg(0));
    Object obj = curVals.stackList.get(t.getArg(1));
    Stack stack;
    
    // A stack is created and registered the first time its name is pushed to, so pushing needs no
    // earlier set-up.
    if (obj == null) {
      stack = new Stack();
      curVals.stackList.put(t.getArg(1), stack);
    }
    else 
      stack = (Stack) obj;
    stack.push(curVal);
    return null;
  }
}
