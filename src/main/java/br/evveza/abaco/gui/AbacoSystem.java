/*
 * Holds a Project reference and the typeDescritors Vector, which starts out empty.
 */
package br.evveza.abaco.gui;

import java.util.Vector;

class AbacoSystem {
	Project prj;
	Vector typeDescritors;
	AbacoSystem()
	{
		typeDescritors = new Vector();
	}
}
