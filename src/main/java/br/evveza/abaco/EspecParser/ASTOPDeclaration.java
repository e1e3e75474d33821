package br.evveza.abaco.EspecParser;

import br.evveza.abaco.compiler.Specification;

import java.util.Vector;

/**
 * An operator: its name, the sorts of its arguments if it has any, its result sort and its
 * properties if it has any.
 */
public class ASTOPDeclaration extends ASTSpecItem {
  public ASTOPDeclaration(int id) {
    super(id);
  }

  public ASTOPDeclaration(UnifiedAlgebrasParser p, int id) {
    super(p, id);
  }

  public void makeSorts(Specification spec) {
    Vector arguments = new Vector(), properties = new Vector();
    String result = null;
    for (int i = 1; i < jjtGetNumChildren(); i++) {
      Node n = jjtGetChild(i);
      if (n instanceof ASTNamesList)
        texts(n, arguments);
      else if (n instanceof ASTOPProperties)
        texts(n, properties);
      else
        result = n.toString();
    }
    spec.setFunctionality(jjtGetChild(0).toString(), arguments, result, properties);
  }

  private static void texts(Node n, Vector v) {
    for (int i = 0; i < n.jjtGetNumChildren(); i++)
      v.addElement(n.jjtGetChild(i).toString());
  }
}
