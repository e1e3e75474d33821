/*
 * Signals that an action failed, keeping the failing term and showing it in its text.
 */
package br.evveza.abaco.ActionInterpreter;

import br.evveza.abaco.runtime.Term;

/** A action fails to perform.
*/
class FailException extends PerformanceException {
  Term t;
  FailException (Term t) {
    this.t=t;
  }
  public String toString () {
    return "Fail to perform : "+t;
  }
}
