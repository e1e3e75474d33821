/*
 * Type of the null literal: every NullType equals every other, and visit returns obj without
 * calling the visitor.
 */
package br.evveza.agool.OOToolKit;

class NullType extends Type {
  
  public NullType() {
  }
  
  public String getName() {
    return "NullType";
  }
  
  public boolean equals( Object obj ){
    return ( obj instanceof NullType );
  }
  
  public Object visit(Visitor visitor, Object obj) {
    return obj;
  }
  
}
