/*
 * Stores an address, -1 until set, plus pending positions with their delta and long-address flag.
 */
package br.evveza.agool.classfile;

public class Label {
	int addr = -1;
	int[] unresolvedPositions = new int[10];
	int[] delta = new int[10];
	boolean[] longAddress = new boolean[10];
	int nextFree = 0;

	void addUnresolved(int i, int d, boolean value) {
		unresolvedPositions[nextFree] = i;
		delta[nextFree] = d;
		longAddress[nextFree++] = value;
	}
}
