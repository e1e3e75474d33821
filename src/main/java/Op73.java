/*
 * Expands an action-combinator _ application. run does no matching: it pops the operand and always
 * pushes the same seven action entries and one "| " term, then returns op64. The popped operand
 * sits in the middle of those action entries. setEngine must run first so that the op fields are
 * filled.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op73 extends br.evveza.abaco.runtime.RuntimeOperator {


  Op68 op68;
  Term literal0 = native_code.StringTerm.create("\"| \"");

  Term literal1 = native_code.StringTerm.create("\"| \"");

  Op64 op64;
  Op65 op65;
  Op66 op66;
  AbacoExecutionEngine engine;

  Op73() {
    super(73, "action-combinator _", 1);
  }

  public void setEngine(AbacoExecutionEngine engine) {
    this.op68 = (Op68) engine.definedOperators[68];

    this.op64 = (Op64) engine.definedOperators[64];

    this.op65 = (Op65) engine.definedOperators[65];

    this.op66 = (Op66) engine.definedOperators[66];

    this.engine = engine;

    this.literal0.setType(25);
    this.literal1.setType(25);
  }

  public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    engine.termTop--;
    Term term = engine.termStack[engine.termTop];
    engine.actionStack[engine.actionTop] = op66;
    engine.actionTop++;
    engine.actionStack[engine.actionTop] = op68;
    engine.actionTop++;
    engine.actionStack[engine.actionTop] = op65;
    engine.actionTop++;
    engine.actionStack[engine.actionTop] = literal0;
    engine.actionTop++;
    engine.actionStack[engine.actionTop] = op66;
    engine.actionTop++;
    // The operand itself goes onto the action stack, between op66 below and op68 above. This is
    // the slot where the binary templates of the pretty-printer place their keyword, and op68
    // takes the place of op71.
    engine.actionStack[engine.actionTop] = term;
    engine.actionTop++;
    engine.actionStack[engine.actionTop] = op68;
    engine.actionTop++;
    engine.termStack[engine.termTop] = literal1;
    engine.termTop++;
    // Unlike the pretty-printer, every call counts one step in n_reescritas, because there is no
    // fallback path.
    engine.n_reescritas++;
    return op64;
  }

  public void calcType(Term el) {
    Term1 converted = (Term1) el;
    if (!engine.isSubSort(converted.arg0, 25)) {
      return;
    }
    converted.setType(0);
  }

}
