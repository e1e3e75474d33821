/*
 * Evaluates the term's first argument and appends its text to the shared IO console with no line
 * break, evaluating to no result.
 */
package native_code.IO;

import br.evveza.abaco.ActionInterpreter.Evaluator;
import br.evveza.abaco.ActionInterpreter.Interpreter;
import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

import native_code.StringTerm;

/**
 * Outputs its argument in the IO console.
 */
public class Print extends Evaluator {   
    public void setEvaluator(Interpreter parent) {
        super.setEvaluator(parent);
    }
    
    public Term doEvaluation(Term t) throws PerformanceException {
      String xs;
      AbacoIOConsole tom = AbacoIOConsole.getConsole();
      Term m = parent.evaluateYielder(t.getArg(0));

      // A StringTerm contributes its raw value, while any other term is shown through its toString
      // form.
      if (m instanceof StringTerm)
         xs = ((StringTerm)m).value();
      else
         xs = m.toString();
      tom.print(xs);
      return null;
    } 
    
}
