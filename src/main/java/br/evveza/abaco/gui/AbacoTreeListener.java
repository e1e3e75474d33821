/*
 * Callbacks for single selection, double selection and popup menu actions on tree items, each
 * given a path string.
 */
package br.evveza.abaco.gui;

public interface AbacoTreeListener {
	public void selected(String s);
	public void doubleSelected(String s);
	public void actionMenu(String action, String item);
}
