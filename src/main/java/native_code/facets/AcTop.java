/*
 * Yields the top of the stack named by the first argument without removing it, and also writes
 * that value to standard output; a missing or empty stack is reported as failure.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

import java.util.Stack;

/**
 * ac_top
 */
public class AcTop extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    Object obj = getFacet().stackList.get(t.getArg(0));
    Stack stack;
    Term result;
    
    if (obj == null) {
      parent.fail(t);
    }
    
    stack = (Stack) obj;
    
    if (stack.empty())
      parent.fail(t);
    
    result = (Term) stack.peek();
    
    if (result == null)
      System.out.println("Unexpected Situation!!!!!");
    
    System.out.println("t==" + result);
    
    return result;
  }
}
