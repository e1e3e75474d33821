package br.evveza.abaco.EspecParser;

/**
 * A name made of tokens; "_" marks an argument place.
 */
public class ASTNames extends SimpleNode {
  public ASTNames(int id) {
    super(id);
  }

  public ASTNames(UnifiedAlgebrasParser p, int id) {
    super(p, id);
  }

  public int size() {
    return jjtGetNumChildren();
  }

  public String elementAt(int i) {
    return jjtGetChild(i).toString();
  }

  /** The number of argument places. */
  public int arity() {
    int arity = 0;
    for (int i = 0; i < size(); i++)
      if (elementAt(i).equals("_")) arity++;
    return arity;
  }

  /** The tokens joined by one space. */
  public String toString() {
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < size(); i++) {
      if (i > 0) b.append(' ');
      b.append(elementAt(i));
    }
    return b.toString();
  }
}
