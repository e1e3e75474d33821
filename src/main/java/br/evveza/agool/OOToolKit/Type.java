/*
 * Base of all types: each subclass supplies a name, its own equality and a visitor dispatch.
 */
package br.evveza.agool.OOToolKit;

public abstract class Type implements VisitorNode {
  
  abstract public String getName();
  abstract public boolean equals( Object obj );
  abstract public Object visit( Visitor visitor, Object obj);  
}
