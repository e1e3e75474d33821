/*
 * Integer codes for access and other modifiers, as held in a GClass access array.
 */
package br.evveza.agool.OOToolKit;

public interface Modifiers {
  
  public static final int PROTECTED = 1;
  public static final int PUBLIC    = 2;
  public static final int PRIVATE   = 3;
  public static final int STATIC    = 4;
  public static final int FINAL     = 5;
  
}
