/*
 * Term wrapper around a replaceable value, with no operator, opCode -1, arity 0 and no arguments.
 */
package br.evveza.abaco.ActionInterpreter;

import br.evveza.abaco.runtime.Operator;
import br.evveza.abaco.runtime.Term;

class Indirection  extends Term {
  Term value;
  Indirection (Term value) {
    this.value=value;
  }
  void setValue(Term t) {
    this.value=t;
  }
  Term getValue() {
    return value;
  }
  public String toString(){
    return "an indirection ...";
  }
  /**
   * A null operator makes Interpreter.evaluateAction fail on this term and evaluateYielder return
   * it unchanged.
   */
  public Operator operator(){
    return null;
  }
  public int opCode() {
    return -1;
  }
  public int arity() {
    return 0;
  }
  public Term getArg(int i) {
    return null;
  }
}
