/*
 * Describes a method or constructor: formal parameters, body, return type and a constructor flag.
 * Every constructor shares the name CONSTRUCTOR_NAME and returns void, so overloads with one name
 * are told apart only by their formals' types, which argumentsTypesMatch compares.
 */
package br.evveza.agool.OOToolKit;

public class Method extends ClassElement {
  
  private Variable[] formals;
  private Block body;
  private boolean constructor;
  
  /**
   * Name given to each Method built with the constructor form.
   */
  public static String CONSTRUCTOR_NAME = "#constructor#";
  
  /**
   * Constructor form: no name or return type is passed; the method is named CONSTRUCTOR_NAME,
   * typed void and flagged as a constructor.
   */
  public Method( int c[] , Variable[] formals , Block blk ){
    super( CONSTRUCTOR_NAME , c, PrimitiveType.VOID ); //No constructor do Agool o bloco eh fornecido na hora da instanciacao
    this.body = blk;
    this.formals = formals;
    this.constructor = true;
  }
  
  public Method( String methodName , int c[] , Variable[] formals, Type type , Block block ){
    super( methodName , c , type );
    this.body = block;
    this.formals = formals;
    this.constructor = false;
  }
  
  public Method( String methodName , int c[] , Variable[] formals, Block block ){
    super( methodName , c , PrimitiveType.VOID );
    this.body = block;
    this.formals = formals;
    this.constructor = false;
  }
  
  /**
   * Without a body argument, the method gets an empty Block rather than null.
   */
  public Method( String nome , int c[] , Variable[] formals, Type type ){
    super( nome , c , type );
    this.body = new Block();
    this.formals = formals;
    this.constructor = false;
  }
  
  public Object visit( Visitor visitor , Object obj) {
    return visitor.visitMethod( this , obj);
  }
  
  public boolean isConstructor(){
    return this.constructor;
  }
  
  
  /**
   * formals must not be null here or in the methods below; a method without parameters needs an
   * empty array.
   */
  public int getNumParameters(){
    return this.formals.length;
  }

  public Variable[] getFormals(){
    return this.formals;
  }

  public Block getBody(){
    return this.body;
  }
  
  public Type getReturnType(){
    return this.type;
  }
  
  public Type getFormalType( int pos ){
    return this.formals[pos].getType();
  }
  
  public Type[] getFormalsTypes(){
    Type result[] = new Type[ this.formals.length ];
    for( int i=0; i< this.formals.length ; i++ )
      result[i] = this.formals[i].getType();
    return result;
  }
  
  /**
   * True when both have the same number of formals and each pair of types is equal by position;
   * names are ignored. Example: (integer, char) against (integer, long) has equal lengths, but
   * char equals long is false, so the result is false; the loop keeps going, but &= keeps it
   * false.
   */
  public boolean argumentsTypesMatch( Method m ){
    boolean result;
    if( m.formals.length == this.formals.length ){
      result = true;
      for( int i=0; i<this.formals.length ; i++ ){
        result &= this.formals[i].getType().equals( m.formals[i].getType() );
      }
    }else{
      result = false;
    }
    return result;
  }  
}
