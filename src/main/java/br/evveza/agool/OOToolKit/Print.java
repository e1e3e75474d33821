/*
 * Statement that prints a fixed message.
 */
package br.evveza.agool.OOToolKit;

public class Print implements Statement {

  private String message;
  
  public Print( String message ){
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  public Object visit(Visitor visitor, Object obj) {
    return visitor.visitPrint( this , obj);
  }

  /**
   * Prints "Super", since SUB extends SUP and the instanceof test is true.
   */
  public static void main( String[] args ){
    if ( new SUB() instanceof SUP ){
      System.out.println("Super");
    }    
  }
}
