/*
 * A named store for generated classes; what act does with an entry depends on the implementation.
 */
package br.evveza.agool.code;

public interface ClassBag {

	public void addClass(String key, Object value);

	public Object act(String key);
}
