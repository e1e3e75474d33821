package doc.java;

import br.evveza.abaco.gui.InternalCGI;

public class openBrowser extends InternalCGI {
	/**
	 * Both target and param are ignored.
	 */
	public void act(Object target, String param) {
	}
}
