package br.evveza.abaco.EspecParser;

/**
 * A pretty-printer rule: pp name = rule, compiled as the equation pretty-printer "name" = rule.
 */
public class ASTPrettyPrinterEquation extends ASTReEquation {
  public ASTPrettyPrinterEquation(int id) {
    super(id);
  }

  public ASTPrettyPrinterEquation(UnifiedAlgebrasParser p, int id) {
    super(p, id);
  }

  int clauses() {
    return 1;
  }

  String leftText(int clause) {
    return "pretty-printer \"" + jjtGetChild(0) + "\" ";
  }

  String rightText(int clause) {
    return termText((ASTNames) jjtGetChild(1));
  }
}
