package br.evveza.abaco.ActionInterpreter;

import br.evveza.abaco.runtime.Term;

/** This exception represents an escape output for
* an action 
*/
class EscapeException extends PerformanceException{
  Term escapeValue;
  /**
   * Carries the term produced by the escaping action; read back through getValue.
   */
  EscapeException (Term value) {
    this.escapeValue=value;
  }
  Term getValue () {
    return escapeValue;
  }
}
