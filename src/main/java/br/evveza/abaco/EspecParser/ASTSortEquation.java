package br.evveza.abaco.EspecParser;

import br.evveza.abaco.compiler.Specification;

/**
 * A relation between two sorts: a <= b, a >= b, a : b (a is an element of b) or a = b (merged
 * before any item makes its sorts).
 */
public class ASTSortEquation extends ASTSpecItem {
  private String relation;

  public ASTSortEquation(int id) {
    super(id);
  }

  public ASTSortEquation(UnifiedAlgebrasParser p, int id) {
    super(p, id);
  }

  public String getRelation() {
    return relation;
  }

  public void setRelation(String relation) {
    this.relation = relation;
  }

  public void makeSorts(Specification spec) {
    String a = jjtGetChild(0).toString(), b = jjtGetChild(1).toString();
    if (relation.equals("<="))
      spec.setSubsort(b, a);
    else if (relation.equals(">="))
      spec.setSubsort(a, b);
    else if (relation.equals(":")) {
      spec.setElement(a);
      spec.setSubsort(b, a);
    }
  }
}
