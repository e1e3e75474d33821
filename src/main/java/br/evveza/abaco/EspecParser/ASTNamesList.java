package br.evveza.abaco.EspecParser;

/**
 * Names separated by commas, such as the argument sorts of an operator.
 */
public class ASTNamesList extends SimpleNode {
  public ASTNamesList(int id) {
    super(id);
  }

  public ASTNamesList(UnifiedAlgebrasParser p, int id) {
    super(p, id);
  }

  public String toString() {
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      if (i > 0) b.append(" , ");
      b.append(jjtGetChild(i));
    }
    return b.toString();
  }
}
