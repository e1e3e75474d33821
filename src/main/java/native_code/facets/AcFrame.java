/*
 * Performs the second argument against a fresh, empty stack under the id in the first argument,
 * then puts the outer stack back. Everything the body pushed is folded into one nested pair with
 * the pairing operator, and that pair is pushed onto the outer stack.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.Interpreter;
import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.Operator;
import br.evveza.abaco.runtime.Term;

import java.util.Stack;

/**
 * ac_frame
 */
public class AcFrame extends FacetsEvaluator {
  AbacoExecutionEngine engine;
  Operator concatOperator;
  
  public Term doEvaluation(Term t) throws PerformanceException {
    FacetValues curVals = getFacet();
    Stack oldStack, currStack ;
    Term stackId = t.getArg(0);
    Object obj = curVals.stackList.get(stackId);
    Term result = null;
    
    // The body gets its own stack so that its pushes can be collected apart from the outer ones.
    currStack = new Stack();
    
    if (obj != null) 
      oldStack = (Stack) obj;
    else
      oldStack = new Stack();
    
    curVals.stackList.put(stackId, currStack);
    
    try {
      parent.evaluateAction(t.getArg(1));
    } finally {
      // Restoring in finally keeps the outer stack in place even when the body throws.
      curVals.stackList.put(stackId, oldStack);
    }
    
    // Pops fold from the top down into right-nested pairs: pushes a, b, c give c, then (b, c),
    // then (a, (b, c)); a body that pushes nothing leaves result null.
    while (!currStack.empty()) {
      if (result == null)
        result = (Term) currStack.pop();
      else
        result =  engine.run(concatOperator, (Term)currStack.pop(), result);
    }  
    
    oldStack.push(result);
    curVals.stackList.put(stackId, oldStack);
    
    return null;
  }
  
  
  /**
   * Caches the engine and the pairing operator, both of which doEvaluation needs.
   */
  public void setEvaluator(Interpreter parent) {
    engine = parent.runner;
    concatOperator = engine.getOperator("( _ , _ )");
    super.setEvaluator(parent);
  }
  
}
