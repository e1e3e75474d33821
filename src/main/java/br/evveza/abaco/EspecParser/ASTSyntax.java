/*
 * Turns a grammar rule node into sort declarations: makeSorts registers the sort named by child 0,
 * splits child 1's tokens at each "|", and passes each piece to alternative, which records either
 * an operator functionality or a subsort.
 */
package br.evveza.abaco.EspecParser;

import br.evveza.abaco.compiler.Specification;

import java.util.Vector;

/**
 * Sort ::= alternatives separated by |. A bare alternative is a subsort; an alternative in [[ ]]
 * is an operator of the sort, its quoted tokens the operator's words, the others its argument sorts.
 */
public class ASTSyntax extends ASTSpecItem {
  public ASTSyntax(int id) {
    super(id);
  }

  public ASTSyntax(UnifiedAlgebrasParser p, int id) {
    super(p, id);
  }

  public void makeSorts(Specification spec) {
    String sort = jjtGetChild(0).toString();
    spec.getSort(sort);
    ASTNames alternatives = (ASTNames) jjtGetChild(1);
    int start = 0;
    // Runs to size inclusive so the last piece, which has no "|" after it, is also handled; empty
    // pieces, as in "a | | b", are skipped by the to > from test.
    for (int i = 0; i <= alternatives.size(); i++) {
      if (i == alternatives.size() || alternatives.elementAt(i).equals("|")) {
        alternative(spec, sort, alternatives, start, i);
        start = i + 1;
      }
    }
  }

  private void alternative(Specification spec, String sort, ASTNames names, int from, int to) {
    if (to - from >= 2 && names.elementAt(from).equals("[[") && names.elementAt(to - 1).equals("]]")) {
      StringBuffer name = new StringBuffer();
      Vector arguments = new Vector();
      // Example: the piece [[ "x" A "y" B ]] gives the name x's text, _, y's text, _ joined by
      // spaces, and the arguments [A, B], with this sort as result.
      for (int i = from + 1; i < to - 1; i++) {
        String s = names.elementAt(i);
        if (name.length() > 0) name.append(' ');
        if (s.startsWith("\"")) {
          name.append(UnifiedAlgebrasParser.unquote(s));
        } else {
          name.append('_');
          arguments.addElement(s);
        }
      }
      spec.setFunctionality(name.toString(), arguments, sort, new Vector());
    } else if (to > from) {
      // A bare piece of several tokens is one subsort name, its tokens joined by single spaces.
      StringBuffer sub = new StringBuffer();
      for (int i = from; i < to; i++) {
        if (i > from) sub.append(' ');
        sub.append(names.elementAt(i));
      }
      spec.setSubsort(sort, sub.toString());
    }
  }
}
