/*
 * Holds one token's text in a tree node; toString returns it, so it is null until setName or the
 * string constructor sets it.
 */
package br.evveza.abaco.EspecParser;

/**
 * One token of a name.
 */
public class ASTName extends SimpleNode {
  private String name;

  public ASTName(int id) {
    super(id);
  }

  public ASTName(UnifiedAlgebrasParser p, int id) {
    super(p, id);
  }

  public ASTName(String name) {
    super(UnifiedAlgebrasParserTreeConstants.JJTNAME);
    this.name = name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
