/*
 * Marker for nodes that act as statements; it adds nothing to VisitorNode.
 */
package br.evveza.agool.OOToolKit;

public interface Statement extends VisitorNode {
}
