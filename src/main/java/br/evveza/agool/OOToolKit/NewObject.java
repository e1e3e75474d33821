/*
 * Node for creating an object of an ObjectType with constructor arguments; the Method chosen as
 * constructor is attached with setConstructor and is null until then.
 */
package br.evveza.agool.OOToolKit;

import java.util.Vector;

public class NewObject implements Expression {

  private ObjectType type;
  private Expression args[];
  private Method constr;

  /**
   * Stores an empty array, not null.
   */
  public NewObject(ObjectType type) {
    this.type = type;
    this.args = new Expression[0];
  }

  public NewObject(ObjectType type, Expression args[] ){
    this.type = type;
    this.args = args;
  }
  
  /**
   * Copies the Vector's elements into args in order; an element that is not an Expression makes
   * toArray throw ArrayStoreException.
   */
  public NewObject(ObjectType type, Vector lista ) {
    this.type = type;
    args  = new Expression[ lista.size() ];
    lista.toArray( args );
  }

  public void setConstructor( Method m ){
    this.constr = m;
  }

  public Method getConstructor(){
    return this.constr;
  }

  public ObjectType getObjectType(){
    return this.type;
  }

  public Type getType() {
    return this.type;
  }

  public Expression[] getArguments() {
    return args;
  }
  
  public void setArguments( Expression[] exp ){
    args = exp;
  }

  public Object visit(Visitor visitor, Object obj) {
    return visitor.visitNewObject(this, obj);
  }

}
