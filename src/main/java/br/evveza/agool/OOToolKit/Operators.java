/*
 * Integer codes for arithmetic, comparison and logical operators; the sixteen codes are distinct,
 * numbered 1 to 16.
 */
package br.evveza.agool.OOToolKit;

public interface Operators {
  public static final int ADD    = 1;
  public static final int SUB    = 2;
  public static final int DIV    = 3;
  public static final int MOD    = 4;
  public static final int MUL    = 5;
  public static final int UMINUS = 6;
  public static final int LES    = 7;  //menor	
  public static final int GRT    = 8;  //maior	
  public static final int EQL    = 9;  //igual	
  public static final int DIF    = 10; //diferente	
  public static final int LEQ    = 11; //menor ou igual	
  public static final int GEQ    = 12; //maior ou igual	
  public static final int NOT    = 13;
  public static final int OR     = 14;
  public static final int AND    = 15;
  public static final int XOR    = 16;
    
  
}
