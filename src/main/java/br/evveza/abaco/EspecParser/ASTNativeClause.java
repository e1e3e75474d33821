package br.evveza.abaco.EspecParser;

import br.evveza.abaco.compiler.Specification;

/**
 * native name [<= sort] [lexical "regexp"] import class: a sort whose terms the class creates from
 * the text the regular expression matches, or an operator that the class implements.
 */
public class ASTNativeClause extends ASTSpecItem {
  public ASTNativeClause(int id) {
    super(id);
  }

  public ASTNativeClause(UnifiedAlgebrasParser p, int id) {
    super(p, id);
  }

  public void makeSorts(Specification spec) {
    ASTNames name = (ASTNames) jjtGetChild(0);
    String regExp = null, className = null;
    for (int i = 1; i < jjtGetNumChildren(); i++) {
      Node n = jjtGetChild(i);
      if (n instanceof ASTSubClass)
        spec.setSubsort(n.jjtGetChild(0).toString(), name.toString());
      else if (n instanceof ASTLexicalClause)
        regExp = n.jjtGetChild(0).toString();
      else
        className = n.jjtGetChild(0).toString();
    }
    if (name.arity() > 0)
      spec.insertNativeOperator(name.toString(), className);
    else
      spec.insertNativeType(regExp, name.toString(), className);
  }
}
