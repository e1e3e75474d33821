/*
 * Pairs a name with the Declaration it refers to; the one-argument constructor leaves the
 * declaration null.
 */
package br.evveza.agool.OOToolKit;

public class Identifier {
  
  String name;
  Declaration declaration;
  
  Identifier(String name){
    this.name = name;
  }
  
  Identifier( String name , Declaration declaration ){
    this.name = name;
    this.declaration = declaration;
  }
}
