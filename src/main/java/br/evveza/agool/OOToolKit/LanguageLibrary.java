/*
 * Supplies predefined classes, by name lookup or by adding them into a program.
 */
package br.evveza.agool.OOToolKit;

import java.util.Vector;

public interface LanguageLibrary {
  public Vector getGClass( String nameClass );
  public void addClassDefinitions( AgoolProgram program );  
}
