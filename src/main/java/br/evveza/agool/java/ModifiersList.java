/*
 * Collects int modifier codes in a growable array and hands back an exact-length copy.
 */
package br.evveza.agool.java;

/**
 * Classe auxiliar para tratamento de modificadores.
 */
class ModifiersList {
	private int number;
	private int[] modifiers;
	
	ModifiersList() {
		modifiers = new int[3];
	}
	
	void addModifier(int mod) {
		int[] old;
		// When the array is full it grows by three slots, so the fourth add raises capacity from 3
		// to 6.
		if (number == modifiers.length) {
			old = modifiers;
			modifiers = new int[old.length + 3];
			for (int i = 0; i < old.length; i++)
				modifiers[i] = old[i];
		}
		modifiers[number++] = mod;
	}
	
	int[] toArray() {
		int[] ret = new int[number];
		for (int i = 0; i < number; i++)
			ret[i] = modifiers[i];
		return ret;
	}
}
