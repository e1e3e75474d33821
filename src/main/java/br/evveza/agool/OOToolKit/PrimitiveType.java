/*
 * Fixed set of built-in types, each a single shared instance named by a string. The private
 * constructor means only the constants here exist, so equality is identity. convChain lists char,
 * integer, long, float and double in that order.
 */
package br.evveza.agool.OOToolKit;

public class PrimitiveType extends Type {

  public final static PrimitiveType INTEGER = new PrimitiveType("integer");
  public final static PrimitiveType LONG = new PrimitiveType("long");
  public final static PrimitiveType FLOAT = new PrimitiveType("float");
  public final static PrimitiveType DOUBLE = new PrimitiveType("double");
  public final static PrimitiveType CHAR = new PrimitiveType("char");
  public final static PrimitiveType BOOLEAN = new PrimitiveType("boolean");
  //Chain de Conversao de Tipos
  public static PrimitiveType convChain[] = { CHAR, INTEGER, LONG, FLOAT, DOUBLE };
  /**
   * Static fields initialize in order, so convChain can hold only constants created above it; VOID
   * and ERROR are not in it.
   */
  public final static PrimitiveType VOID = new PrimitiveType("void");
  
  //Tipo nao primitivo
  final static PrimitiveType ERROR = new PrimitiveType("%ERRO%");

  private String nome;

  private PrimitiveType(String n) {
    this.nome = n;
  }

  public String getName(){
    return nome;
  }

  public Object visit(Visitor visitor, Object obj) {
    return visitor.visitPrimitiveType( this , obj);
  }
  
  /**
   * Identity suffices because the private constructor allows no second instance of a constant.
   */
  public boolean equals( Object obj ){
    return obj == this;
  }
}
