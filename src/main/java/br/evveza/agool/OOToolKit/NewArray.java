/*
 * Node for array creation, built either from a list of element expressions or from an ArrayType
 * with one size expression per dimension. The list form sets only the initial values; the typed
 * forms set only the type and dimensions, leaving the others null.
 */
package br.evveza.agool.OOToolKit;

public class NewArray implements Expression {

  private ArrayType type;
  private Expression dimensions[];

  private Expression initialValues[];
  
  /**
   * List form: type and dimensions stay null, so setArrayType must run before getType or
   * getBaseType, and getNumDimensions fails until setDimensions.
   */
  public NewArray( Expression[] expr_array ){
    this.initialValues = expr_array;
  }
  
  public NewArray(ArrayType type, Expression dimensions[]) {
    this.type = type;
    this.dimensions = dimensions;
  }
  
  /**
   * Single-dimension shortcut: the size expression is wrapped in an array of length one.
   */
  public NewArray(ArrayType type, Expression dimensions) {
    this.type = type;
    this.dimensions = new Expression[1];
    this.dimensions[0] = dimensions;
  }
  
  public Type getBaseType(){
    return type.getBaseType();
  }
  
  public Type getType() {
    return this.type;
  }
  
  public ArrayType getArrayType() {
    return this.type;
  }
  
  public void setArrayType( ArrayType type ){
    this.type = type;
  }
  
  public Expression[] getDimensions() {
    return this.dimensions;
  }
  
  public void setDimensions( Expression exp[] ){
    this.dimensions = exp;
  }

  public int getNumDimensions(){
    return this.dimensions.length;
  }

  public Object visit( Visitor visitor, Object obj) {
    return visitor.visitNewArray( this , obj);
  }
  
  public Expression[] getInitialValues(){
    return this.initialValues;
  }
  
  public void setInitialValues( Expression[] initials ){
    this.initialValues = initials;
  }
}
