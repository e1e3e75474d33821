/*
 * Expression for the null literal, typed with one NullType shared by all instances.
 */
package br.evveza.agool.OOToolKit;

public class NullObject implements Expression {
  
  public static NullType TYPE = new NullType();
  
  
  public NullObject() {
  }
  
  public Type getType() {
    return TYPE;
  }
  
  public Object visit(Visitor visitor, Object obj) {
    return visitor.visitNullObject( this , obj);
  }
}
