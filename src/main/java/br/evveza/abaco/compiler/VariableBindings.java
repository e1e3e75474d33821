package br.evveza.abaco.compiler;

import java.util.HashMap;

/**
 * Classe auxiliar para manter as associações entre nomes de variáveis
 * e posições durante a compilação.
 */
class VariableBindings {
	HashMap map = new HashMap();
	
	void bind(String name, int stackPos) {
		map.put(name,new Integer(stackPos));
	}
	
	int bind(String name) {
		// The new position equals the number of names already bound, so the first name gets 0.
		int pos = map.size();
		bind(name,pos);
		return pos;
	}
	
	boolean isBound(String name) {
		return map.containsKey(name);
	}
	
	int bound(String name) {
		// Throws NullPointerException for a name that was never bound.
		return ((Integer)map.get(name)).intValue();
	}
}
