/*
 * Turns a string term naming an operator template, such as "_ or _" or "box ( _ )", into work for
 * the engine. The run method pops one operand from the term stack and compares it with the
 * template literals in turn. For the first match it pushes a fixed series of operators and string
 * literals onto the action stack, plus one or two literals onto the term stack, and then returns
 * op64. An operand that matches no template is wrapped unchanged as a pretty-printer _
 * application. setEngine must run before run, because it fills the op fields that run pushes and
 * returns, and it gives every literal sort 25.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op72 extends br.evveza.abaco.runtime.RuntimeOperator {


  /**
   * The string literals are created once per operator instance and shared by every call of run.
   * Many hold the same text "| ", but each is a separate term object. Each branch pushes its own
   * particular copy.
   */
  Term literal0 = native_code.StringTerm.create("\"| \"");

  /**
   * This field and the other op fields are null until setEngine fills them from definedOperators.
   * If run is called first, it would push and return nulls.
   */
  Op66 op66;
  Term literal1 = native_code.StringTerm.create("\"unfolding _\"");

  Term literal2 = native_code.StringTerm.create("\"_ before _\"");

  Term literal3 = native_code.StringTerm.create("\"and\"");

  Term literal4 = native_code.StringTerm.create("\"abstraction of\"");

  Term literal5 = native_code.StringTerm.create("\"| \"");

  Term literal6 = native_code.StringTerm.create("\"| \"");

  Term literal7 = native_code.StringTerm.create("\"_ trap _\"");

  Term literal8 = native_code.StringTerm.create("\"| \"");

  Term literal9 = native_code.StringTerm.create("\"( _ , _ )\"");

  Op65 op65;
  Term literal10 = native_code.StringTerm.create("\"| \"");

  Term literal11 = native_code.StringTerm.create("\"before\"");

  Term literal12 = native_code.StringTerm.create("\")\"");

  Term literal13 = native_code.StringTerm.create("\"| \"");

  Term literal14 = native_code.StringTerm.create("\"| \"");

  Term literal15 = native_code.StringTerm.create("\"| \"");

  Term literal16 = native_code.StringTerm.create("\"abstraction of _\"");

  Op64 op64;
  Term literal17 = native_code.StringTerm.create("\"unfolding\"");

  Term literal18 = native_code.StringTerm.create("\"bind _ to _\"");

  Term literal19 = native_code.StringTerm.create("\"furthermore _\"");

  Term literal20 = native_code.StringTerm.create("\"| \"");

  Term literal21 = native_code.StringTerm.create("\"furthermore\"");

  Term literal22 = native_code.StringTerm.create("\"| \"");

  Term literal23 = native_code.StringTerm.create("\"| \"");

  Term literal24 = native_code.StringTerm.create("\"closure\"");

  Term literal25 = native_code.StringTerm.create("\"| \"");

  Term literal26 = native_code.StringTerm.create("\"| \"");

  Term literal27 = native_code.StringTerm.create("\"moreover\"");

  Term literal28 = native_code.StringTerm.create("\"closure _\"");

  Term literal29 = native_code.StringTerm.create("\",\"");

  Term literal30 = native_code.StringTerm.create("\"| \"");

  Term literal31 = native_code.StringTerm.create("\"(\"");

  Term literal32 = native_code.StringTerm.create("\"| \"");

  Term literal33 = native_code.StringTerm.create("\"abstracting of _\"");

  Op71 op71;
  Term literal34 = native_code.StringTerm.create("\"| \"");

  Term literal35 = native_code.StringTerm.create("\"or\"");

  Term literal36 = native_code.StringTerm.create("\"then\"");

  Term literal37 = native_code.StringTerm.create("\"bind\"");

  Term literal38 = native_code.StringTerm.create("\"trap\"");

  Term literal39 = native_code.StringTerm.create("\"_ else _\"");

  Term literal40 = native_code.StringTerm.create("\"to\"");

  Term literal41 = native_code.StringTerm.create("\"abstraction ...\"");

  Term literal42 = native_code.StringTerm.create("\"| \"");

  Term literal43 = native_code.StringTerm.create("\"box ( _ )\"");

  Term literal44 = native_code.StringTerm.create("\"box\"");

  Term literal45 = native_code.StringTerm.create("\"_ moreover _\"");

  Term literal46 = native_code.StringTerm.create("\"| \"");

  Term literal47 = native_code.StringTerm.create("\"| \"");

  Term literal48 = native_code.StringTerm.create("\"_ and _\"");

  Term literal49 = native_code.StringTerm.create("\"| \"");

  Op68 op68;
  Term literal50 = native_code.StringTerm.create("\"_ and then _\"");

  Term literal51 = native_code.StringTerm.create("\"_ then _\"");

  Term literal52 = native_code.StringTerm.create("\"and then\"");

  Term literal53 = native_code.StringTerm.create("\"hence\"");

  Term literal54 = native_code.StringTerm.create("\"else\"");

  Term literal55 = native_code.StringTerm.create("\"| \"");

  Term literal56 = native_code.StringTerm.create("\"_ hence _\"");

  Term literal57 = native_code.StringTerm.create("\"| \"");

  Term literal58 = native_code.StringTerm.create("\"_ or _\"");


  /**
   * Kept only for calcType, which takes no engine parameter; run uses the engine passed to it
   * instead.
   */
  AbacoExecutionEngine engine;

  /**
   * The arity of 1 matches run, which always pops exactly one term before doing anything else.
   */
  Op72() {
    super(72, "pretty-printer _", 1);
  }

  public void setEngine(AbacoExecutionEngine engine) {
    // The casts throw ClassCastException if a slot holds a different operator class. An empty slot
    // is cast as null and leaves the field null, so entries 64, 65, 66, 68 and 71 must already be
    // registered when this runs.
    this.op66 = (Op66) engine.definedOperators[66];

    this.op65 = (Op65) engine.definedOperators[65];

    this.op64 = (Op64) engine.definedOperators[64];

    this.op71 = (Op71) engine.definedOperators[71];

    this.op68 = (Op68) engine.definedOperators[68];

    this.engine = engine;

    // Sort 25 is the sort that calcType requires of the operand. The literals pushed by run
    // therefore carry the same sort as the argument of a typed application.
    this.literal0.setType(25);
    this.literal1.setType(25);
    this.literal2.setType(25);
    this.literal3.setType(25);
    this.literal4.setType(25);
    this.literal5.setType(25);
    this.literal6.setType(25);
    this.literal7.setType(25);
    this.literal8.setType(25);
    this.literal9.setType(25);
    this.literal10.setType(25);
    this.literal11.setType(25);
    this.literal12.setType(25);
    this.literal13.setType(25);
    this.literal14.setType(25);
    this.literal15.setType(25);
    this.literal16.setType(25);
    this.literal17.setType(25);
    this.literal18.setType(25);
    this.literal19.setType(25);
    this.literal20.setType(25);
    this.literal21.setType(25);
    this.literal22.setType(25);
    this.literal23.setType(25);
    this.literal24.setType(25);
    this.literal25.setType(25);
    this.literal26.setType(25);
    this.literal27.setType(25);
    this.literal28.setType(25);
    this.literal29.setType(25);
    this.literal30.setType(25);
    this.literal31.setType(25);
    this.literal32.setType(25);
    this.literal33.setType(25);
    this.literal34.setType(25);
    this.literal35.setType(25);
    this.literal36.setType(25);
    this.literal37.setType(25);
    this.literal38.setType(25);
    this.literal39.setType(25);
    this.literal40.setType(25);
    this.literal41.setType(25);
    this.literal42.setType(25);
    this.literal43.setType(25);
    this.literal44.setType(25);
    this.literal45.setType(25);
    this.literal46.setType(25);
    this.literal47.setType(25);
    this.literal48.setType(25);
    this.literal49.setType(25);
    this.literal50.setType(25);
    this.literal51.setType(25);
    this.literal52.setType(25);
    this.literal53.setType(25);
    this.literal54.setType(25);
    this.literal55.setType(25);
    this.literal56.setType(25);
    this.literal57.setType(25);
    this.literal58.setType(25);
  }

  /**
   * Needs at least one term on the term stack. The result is op64 for every template that pushes
   * actions, and null either for the "abstracting of _" template or when nothing matches.
   */
  public RuntimeOperator run(AbacoExecutionEngine engine) {
    engine.checkStacks();
    // Pops the operand. The first push below reuses its slot, so a branch pushing one term leaves
    // the term stack depth unchanged, and a branch pushing two grows it by one.
    engine.termTop--;
    Term term = engine.termStack[engine.termTop];
    // Templates are tried one after another and the first equal one wins. For "box ( _ )" two
    // actions are pushed, op66 and then op68, so op68 sits on top. The term stack gets "box" and
    // then "| ", so "| " ends up on top.
    if (term.equals(literal43)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op68;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal44;
      engine.termTop++;
      engine.termStack[engine.termTop] = literal13;
      engine.termTop++;
      // n_reescritas goes up once for each matched template, in every branch below as well, but
      // never on the fallback path at the end.
      engine.n_reescritas++;
      // op64 is handed back as the result of run instead of being pushed.
      return op64;
    }
    // Seven action entries are pushed: op66, op71, op65, "| ", op66, "or", op71. Op71 ends on top,
    // and the keyword "or" lies between the two op71 entries. Plain string literals go onto the
    // action stack next to operators. The term stack gets a single "| ".
    if (term.equals(literal58)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op65;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal10;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal35;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal0;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    // "_ and _" uses the same seven-entry layout as "_ or _" with "and" as the keyword. The seven
    // binary templates after it differ only in the keyword literal in the sixth slot and in which
    // copy of "| " is used.
    if (term.equals(literal48)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op65;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal14;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal3;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal20;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    if (term.equals(literal51)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op65;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal46;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal36;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal32;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    // "_ and then _" is a template of its own. Its keyword goes onto the action stack as the
    // single literal "and then", not as "and" followed by "then".
    if (term.equals(literal50)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op65;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal8;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal52;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal47;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    if (term.equals(literal2)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op65;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal42;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal11;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal6;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    if (term.equals(literal56)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op65;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal22;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal53;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal23;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    if (term.equals(literal45)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op65;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal57;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal27;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal26;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    // For "_ else _", the keyword "else" takes the sixth slot, just above the second op66, as in
    // the other binary templates.
    if (term.equals(literal39)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op65;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal5;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal54;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal25;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    if (term.equals(literal7)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op65;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal55;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal38;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal34;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    // Two actions are pushed, op66 and then op71. The term stack gets "abstraction of" and then "|
    // ". This is the same shape as "box ( _ )", except that op71 replaces op68.
    if (term.equals(literal16)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal4;
      engine.termTop++;
      engine.termStack[engine.termTop] = literal30;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    // Only one action, op66, and one term, "closure", are pushed. Unlike the other one-operand
    // templates, no "| " goes onto the term stack, so the term stack depth is the same as before
    // the call.
    if (term.equals(literal28)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal24;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    // The operand is replaced by the fixed literal "abstraction ..." and null is returned. No
    // action is pushed here, though n_reescritas is still counted.
    if (term.equals(literal33)) {
      engine.termStack[engine.termTop] = literal41;
      engine.termTop++;
      engine.n_reescritas++;
      return null;
    }
    // Five actions are pushed: op66, op65, op66, "to", op66. The term stack gets the keyword
    // "bind". Neither op71 nor a "| " separator is used.
    if (term.equals(literal18)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op65;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal40;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal37;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    // Same shape as "abstraction of _": op66 then op71 on the action stack, and "unfolding" then
    // "| " on the term stack.
    if (term.equals(literal1)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal17;
      engine.termTop++;
      engine.termStack[engine.termTop] = literal49;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    // Same two-action, two-term shape as "unfolding _", with "furthermore" as the keyword.
    if (term.equals(literal19)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op71;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal21;
      engine.termTop++;
      engine.termStack[engine.termTop] = literal15;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }
    // Seven actions are pushed: op66, ")", op66, op65, op66, ",", op66. Op66 ends on top, with ","
    // below it and ")" near the bottom. The term stack gets the opening "(".
    if (term.equals(literal9)) {
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal12;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op65;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = literal29;
      engine.actionTop++;
      engine.actionStack[engine.actionTop] = op66;
      engine.actionTop++;
      engine.termStack[engine.termTop] = literal31;
      engine.termTop++;
      engine.n_reescritas++;
      return op64;
    }

    // No template matched. The operand goes back inside a Term1 headed by this operator, so the
    // stack now holds the pretty-printer _ application itself. Nothing goes onto the action stack
    // and n_reescritas is unchanged.
    engine.termStack[engine.termTop] = new Term1(this, term);
    engine.termTop++;
    return null;
  }

  /**
   * Gives the application type 0 only when its argument's sort is a subsort of 25. For any other
   * argument the type is left as it was. The cast assumes el is a Term1, like the one built on the
   * fallback path of run.
   */
  public void calcType(Term el) {
    Term1 converted = (Term1) el;
    if (!engine.isSubSort(converted.arg0, 25)) {
      return;
    }
    converted.setType(0);
  }

}
