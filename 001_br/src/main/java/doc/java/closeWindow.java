package doc.java;

import br.evveza.abaco.gui.InternalCGI;

public class closeWindow extends InternalCGI {
	/**
	 * Both target and parm are ignored.
	 */
	public void act(Object target, String parm) {
	}
}
