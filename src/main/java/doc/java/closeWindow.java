package doc.java;

import br.evveza.abaco.gui.InternalCGI;

import javax.swing.JInternalFrame;

public class closeWindow extends InternalCGI {
	/**
	 * Closes the window the link is in; parm is ignored.
	 */
	public void act(Object target, String parm) {
		((JInternalFrame) target).dispose();
	}
}
