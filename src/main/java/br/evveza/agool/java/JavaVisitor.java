/*
 * Adds visits for compound identifiers, increments and decrements to the generic Visitor contract.
 */
package br.evveza.agool.java;

import br.evveza.agool.OOToolKit.Visitor;

public interface JavaVisitor extends Visitor {
	
	public Object visitCompoundIdentifier(CompoundIdentifier ci, Object o);
	
	public Object visitIncrement(Increment inc, Object o);
	
	public Object visitDecrement(Decrement dec, Object o);

}
