/*
 * Models one class of a program: its name, its superclass by name and optionally by reference, its
 * fields and methods in the order added, an access list and an ObjectType that refers back to it.
 * Adding a field or method first records this class as its container. The superclass reference can
 * stay null while a name is set; setSuperClass links it later.
 */
package br.evveza.agool.OOToolKit;

import java.util.Vector;

public class GClass implements Declaration {
  
  private Vector fields;
  private Vector methods;
  private String  className;
  private ObjectType type;
  /**
   * Access starts as public only, and nothing here changes it; getAccess hands out this same
   * array.
   */
  private int[] access = {Modifiers.PUBLIC};
  private String superClassName;
  private GClass superClass;
  
  /**
   * With no superclass given, the superclass name is that of ObjectType.OBJECT and the reference
   * stays null.
   */
  public GClass( String className ){
    this( className , ObjectType.OBJECT.getName() );
  }
  
  public GClass( String className , String superClass ){
    fields = new Vector();
    methods = new Vector();
    this.className = className;
    this.superClassName = superClass;
    // Built after className is set because the ObjectType constructor copies the class name; a
    // later setName does not update that copy.
    this.type = new ObjectType( this );
  }
  
  /**
   * superClass must not be null, since its name is read at once.
   */
  public GClass( String className , GClass superClass ){
    fields = new Vector();
    methods = new Vector();
    this.className = className;
    this.superClassName = superClass.getName();
    this.superClass = superClass;
    this.type = new ObjectType( this );
  }
  
  public Object visit( Visitor visitor , Object obj) {
    return visitor.visitGClass( this , obj);
  }
  
  public void addField( Field f ) {
    f.setContainer( this );
    fields.add( f );
  }
  
  public void addMethod( Method m ) {
    m.setContainer( this );
    methods.add( m );
  }
  
  public String getName() {
    return className;
  }
  
  public void setName( String className ) {
    this.className = className;
  }
  
  public String getSuperClassName() {
    return superClassName;
  }
  
  public GClass getSuperClass() {
    return superClass;
  }

  public void setSuperClass( GClass superClass ) {
    this.superClass = superClass;
  }
  
  public Type getType() {
    return this.type;
  }
  
  public ObjectType getObjectType() {
    return this.type;
  }
  
  /**
   * Returns a new array in insertion order, so changing the array leaves the class's own list
   * untouched.
   */
  public Field[] getFields(){
    Field fields[] = new Field[ this.fields.size() ];
    this.fields.toArray( fields );
    return fields;
  }
  
  public Method[] getMethods(){
    Method methods[] = new Method[ this.methods.size() ];
    this.methods.toArray( methods );
    return methods;  
  }
  
  public int[] getAccess() {
    return this.access;
  }
}
