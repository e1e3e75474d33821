/*
 * Type of an object reference, named after a class and linked to its GClass when one is known. The
 * constants OBJECT and STRING are created by name only, with no GClass.
 */
package br.evveza.agool.OOToolKit;

public class ObjectType extends Type{
  
  public final static ObjectType OBJECT = new ObjectType( "Object" );
  public final static ObjectType STRING = new ObjectType( "String" );

  protected String name;
  protected GClass theClass;
  
  public ObjectType( String name ){
    this.name = name;
  }
  
  public ObjectType( GClass theClass ){
    this.name = theClass.getName();
    this.theClass = theClass;
  }
  
  public String getName(){
    return this.name;
  }

  public GClass getGClass(){
    return this.theClass;
  }
  
  public void setGClass( GClass theClass ){
    this.theClass = theClass;
  }
  
  public Object visit( Visitor visitor, Object obj) {
    return visitor.visitObjectType( this , obj);
  }

  /**
   * When both sides have a GClass, equality means the very same GClass instance; otherwise the
   * names decide. Example: types from two distinct GClass objects both named A are unequal, while
   * OBJECT equals a new ObjectType("Object") because neither has a class.
   */
  public boolean equals( Object obj ){
    boolean result;
    if ( obj instanceof ObjectType ){
       ObjectType o = (ObjectType) obj;
       if ( ( o.theClass != null ) && ( this.theClass != null ) ){
         result = ( o.theClass == this.theClass );
       }else{
         result = this.name.equals(o.name);
       }
    }else{
      result = false;
    }
    return result;
  }
}
