package br.evveza.abaco.EspecParser;

import java.util.Vector;

/**
 * A specification: child 0 its introduces list, child 1 its needs, then its items.
 */
public class ASTSpecification extends SimpleNode {
  private Vector directives = new Vector();

  public ASTSpecification(int id) {
    super(id);
  }

  public ASTSpecification(UnifiedAlgebrasParser p, int id) {
    super(p, id);
  }

  /** The directive comments, such as (*$Library*). */
  public Vector directives() {
    return directives;
  }

  public void setDirectives(Vector directives) {
    this.directives = directives;
  }

  /** Adds the introduces, needs and items of o to this specification; o itself is left as it is. */
  public void union(ASTSpecification o) {
    for (int part = 0; part < 2; part++) {
      SimpleNode mine = (SimpleNode) jjtGetChild(part);
      Node theirs = o.jjtGetChild(part);
      for (int i = 0; i < theirs.jjtGetNumChildren(); i++)
        mine.jjtAddChild(theirs.jjtGetChild(i), mine.jjtGetNumChildren());
    }
    for (int i = 2; i < o.jjtGetNumChildren(); i++)
      jjtAddChild(o.jjtGetChild(i), jjtGetNumChildren());
  }
}
