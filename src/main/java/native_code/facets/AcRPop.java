/*
 * Removes the top of the stack named by the first argument and yields it, doing the work of a top
 * and a pop together; a missing or empty stack is reported as failure.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

import java.util.Stack;

/**
 * ac_r_pop
 */
public class AcRPop extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    Object obj = getFacet().stackList.get(t.getArg(0));
    Stack stack;
    Term returnValue;
    
    if (obj == null) {
      parent.fail(t);
    }
    
    stack = (Stack) obj;
    
    if (stack.empty()) {
      parent.fail(t);
    }
    
    returnValue = (Term) stack.peek();
    
    stack.pop();
    
    return returnValue;
  }
}
