package br.evveza.abaco.EspecParser;

import br.evveza.abaco.compiler.Specification;

/**
 * An item of a specification: it enters its sorts, operators and relations into the specification.
 */
public abstract class ASTSpecItem extends SimpleNode {
  public ASTSpecItem(int id) {
    super(id);
  }

  public ASTSpecItem(UnifiedAlgebrasParser p, int id) {
    super(p, id);
  }

  public abstract void makeSorts(Specification spec);
}
