package br.evveza.abaco.EspecParser;

/**
 * The specifications needed; each child's text is the name of one.
 */
public class ASTNeeds extends SimpleNode {
  public ASTNeeds(int id) {
    super(id);
  }

  public ASTNeeds(UnifiedAlgebrasParser p, int id) {
    super(p, id);
  }

  public int arity() {
    return jjtGetNumChildren();
  }
}
