package br.evveza.abaco.gui;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop that holds the windows of the main window.
 */
public class OpenedWindows extends JDesktopPane {

    public void closeAllWindows() {
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++)
            frames[i].dispose();
    }

    /** The selected window when it is a specification editor, else null. */
    public SpecificationEditor getActiveSpecEditor() {
        JInternalFrame frame = getSelectedFrame();
        return (frame instanceof SpecificationEditor) ? (SpecificationEditor) frame : null;
    }
}
