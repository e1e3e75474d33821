/*
 * Empties the text of the shared IO console window, first opening a new window if none exists or
 * the last one was closed.
 */
package native_code.IO;

import br.evveza.abaco.ActionInterpreter.Evaluator;
import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

public class ClearScreen extends Evaluator  {
    
   public Term doEvaluation(Term t) throws PerformanceException {
       AbacoIOConsole console = AbacoIOConsole.getConsole();
       console.clearScreen();
       return null;
    }
}
