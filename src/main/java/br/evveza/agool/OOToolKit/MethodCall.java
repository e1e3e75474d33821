/*
 * Node for a call used as a statement or as an expression: a receiver expression, the method name,
 * the argument expressions and the resolved Method once known. Constructors cover explicit this or
 * super constructor calls, calls with a Method already resolved, and calls known only by name,
 * with or without a receiver. A later pass can fill in the Method, receiver and arguments through
 * the setters; getType needs the Method set.
 */
package br.evveza.agool.OOToolKit;

public class MethodCall implements Statement, Expression {

  private Expression expression;
  /**
   * Each constructor replaces a null argument array with an empty one.
   */
  private Expression arguments[]; //list of arguments
  private String methodName;
  private Method method;
  /**
   * False until setIsExpression marks that the call's value is used.
   */
  private boolean isExpression;
  private boolean isConstr;

  /**
   * Constructor call on this class or its superclass: the receiver is a SuperClassObject when
   * isSuper is true, else a CurrentObject; the Method itself stays null.
   */
  public MethodCall( boolean isSuper , Expression expr[] ){
    if ( isSuper ){
      this.expression = new SuperClassObject();
    }else{
      this.expression = new CurrentObject();
    }
    this.methodName = Method.CONSTRUCTOR_NAME;
    this.isConstr = true;
    if ( expr == null ){
      this.arguments = new Expression[0];
    }else{
      this.arguments = expr;
    }
  }
  
  /**
   * The name and constructor flag come from the given Method, which must not be null.
   */
  public MethodCall( Expression expr , Method method , Expression param[] ){
    this.expression = expr;
    this.methodName = method.getName();
    this.method = method;
    this.isConstr = method.isConstructor();
    if ( param == null ){
      this.arguments = new Expression[0];
    }else{
      this.arguments = param;
    }
  }
  
  
  /**
   * Call by name only; the Method stays null until setMethod.
   */
  public MethodCall(Expression expr, String methodName , Expression param[]) {
    this.expression = expr;
    this.methodName = methodName;
    this.isConstr = false;
    if (param == null) {
      this.arguments = new Expression[0];
    } else {
      this.arguments = param;
    }
  }

  /**
   * No receiver: getExpressionLeft returns null until setExpresionLeft is called.
   */
  public MethodCall( String methodName , Expression param[] ){
    this.expression = null;
    this.methodName = methodName;
    this.isConstr = false;
    if ( param == null ){
      this.arguments = new Expression[0];
    }else{
      this.arguments = param;
    }
  }

  public Object visit( Visitor visitor, Object obj) {
    return visitor.visitMethodCall( this , obj);
  }

  public boolean isConstructor(){
    return this.isConstr;
  }

  public void setIsExpression( boolean flag ){
    this.isExpression = flag;
  }
  
  public void setMethod( Method m ){
    this.method = m;
  }

  public boolean isExpression(){
    return this.isExpression;
  }

  public String getMethodName() {
    return methodName;
  }
  
  public Method getMethod() {
    return method;
  }

  public Expression[] getArguments() {
    return arguments;
  }
  
  public void setArguments( Expression[] exp ){
    arguments = exp;
  }

  public Expression getExpressionLeft() {
    return this.expression;
  }

  public void setExpresionLeft( Expression exp ) {
    this.expression = exp;
  }

  /**
   * Reads the resolved Method, so setMethod or the resolving constructor must have run first.
   */
  public Type getType(){
    return this.method.getType();
  }
  
}
