package br.evveza.abaco.EspecParser;

import br.evveza.abaco.ParserGen.CompilerException;
import br.evveza.abaco.ParserGen.List;
import br.evveza.abaco.ParserGen.ParserGen;
import br.evveza.abaco.compiler.CompileTimeOperator;
import br.evveza.abaco.compiler.Specification;
import br.evveza.abaco.compiler.VariableElement;
import br.evveza.abaco.runtime.CreateVariable;
import br.evveza.abaco.runtime.MakeNative;
import br.evveza.abaco.runtime.Operator;

import java.util.Vector;

/**
 * A rewriting equation: its clauses left = right joined by =>, each a ReClause.
 */
public class ASTReEquation extends ASTSpecItem {
  /** The postfix elements of each clause's sides, filled by parseSubTerms. */
  public Vector[] left, right;

  public ASTReEquation(int id) {
    super(id);
  }

  public ASTReEquation(UnifiedAlgebrasParser p, int id) {
    super(p, id);
  }

  /** Equations are compiled after the sorts and the parser are made. */
  public void makeSorts(Specification spec) {
  }

  int clauses() {
    return jjtGetNumChildren();
  }

  String leftText(int clause) {
    return termText((ASTNames) jjtGetChild(clause).jjtGetChild(0));
  }

  String rightText(int clause) {
    return termText((ASTNames) jjtGetChild(clause).jjtGetChild(1));
  }

  /** The tokens of a term, with the indentation marks \< and \> as parentheses. */
  static String termText(ASTNames term) {
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < term.size(); i++) {
      String s = term.elementAt(i);
      if (s.equals("\\<")) s = "(";
      else if (s.equals("\\>")) s = ")";
      b.append(s).append(' ');
    }
    return b.toString();
  }

  /** Parses each clause with the specification's term parser into left and right. */
  public void parseSubTerms(ParserGen pg) throws CompilerException {
    left = new Vector[clauses()];
    right = new Vector[clauses()];
    for (int c = 0; c < clauses(); c++) {
      List l = pg.compile("readingEquation " + leftText(c) + " = " + rightText(c));
      Vector elements = new Vector();
      for (; l != null; l = l.next) {
        Object o = l.first;
        if (o instanceof CreateVariable)
          o = new VariableElement((String) elements.remove(elements.size() - 1), ((CreateVariable) o).type);
        else if (o instanceof MakeNative)
          o = new MakeNative((String) elements.remove(elements.size() - 1), (MakeNative) o);
        elements.addElement(o);
      }
      // the right side is the last whole term: count arities from the end
      int split = elements.size(), needed = 1;
      while (needed > 0 && split > 0) {
        Object o = elements.elementAt(--split);
        needed += (o instanceof Operator) ? ((Operator) o).arity - 1 : -1;
      }
      if (split == 0 || !(elements.elementAt(split - 1) instanceof CompileTimeOperator))
        throw new CompilerException("The left side of " + leftText(c) + "= " + rightText(c) + "is no operator");
      left[c] = new Vector(elements.subList(0, split));
      right[c] = new Vector(elements.subList(split, elements.size()));
    }
  }
}
