/*
 * Expression for the superclass object, tied to a GClass. The no-argument constructor leaves the
 * class null, so setGClass must run before getType.
 */
package br.evveza.agool.OOToolKit;

public class SuperClassObject implements Expression {

  private GClass type;
  
  public SuperClassObject(){
  }
  
  public SuperClassObject( GClass type ){
    this.type = type;
  }
  
  public GClass getGClass(){
    return this.type;
  }

  public Type getType(){
    return type.getObjectType();
  }
  
  public Object visit(Visitor visitor, Object obj) {
    return visitor.visitSuperClassObject( this , obj );
  }

  public void setGClass( GClass type ) {
    this.type = type;
  }
}
