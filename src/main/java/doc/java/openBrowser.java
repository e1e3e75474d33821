package doc.java;

import br.evveza.abaco.gui.Interface;
import br.evveza.abaco.gui.InternalCGI;

public class openBrowser extends InternalCGI {
	/**
	 * Opens the page named by param, a resource path after the link's "/", in a new browser window
	 * with its navigation buttons; target is ignored.
	 */
	public void act(Object target, String param) {
		Interface.getInterface().openURL(param.substring(1), "ABACO", true, true);
	}
}
