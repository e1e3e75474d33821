/*
 * Returns the first matched symbol unchanged as the action's result.
 */
package br.evveza.agool.java;

import br.evveza.abaco.ParserGen.parser.SemanticAction;

class SimpleSemanticAction implements SemanticAction {

	public Object act(Object[] objects) {
		return objects[0]; 
	}
	
}
