package br.evveza.abaco.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import javax.swing.JInternalFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/** The desktop's action editor and help links; needs a display (xvfb-run). */
public class ActionEvaluatorTest {

    static Interface desktop;

    @BeforeClass
    public static void startDesktop() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                desktop = new Interface();
            }
        });
    }

    static String text(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextArea) return ((JTextArea) k).getText();
            if (k instanceof Container) {
                String t = text((Container) k);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Performs the action of an .an file as Interpret Action does and returns the shown outcome. */
    static String perform(String action) throws Exception {
        File file = File.createTempFile("action", ".an");
        Files.write(file.toPath(), action.getBytes());
        final String path = file.getPath();
        final ActionEvaluator[] editor = new ActionEvaluator[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor[0] = new ActionEvaluator(1, path);
            }
        });
        // off the event thread, as Interpret Action runs it
        editor[0].perform();
        final String[] outcome = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (JInternalFrame f : desktop.getPane().getAllFrames())
                    if (f instanceof ActionEvaluatorResult && outcome[0] == null) {
                        outcome[0] = text(f.getContentPane());
                        f.dispose();
                    }
                editor[0].dispose();
            }
        });
        return outcome[0];
    }

    @Test
    public void interpretActionShowsTheOutcome() throws Exception {
        String outcome = perform("| give 1\nthen\n| give sum ( it , 2 )\n");
        assertTrue(outcome, outcome.contains("Outcome : Completing") && outcome.contains("( 3 )"));
        assertTrue(perform("give 1 then fail").contains("Outcome : Failing"));
    }

    @Test
    public void abacoCgiLinkRunsItsClass() throws Exception {
        final URLBrowser[] browser = new URLBrowser[1];
        final URL link = new URL("http://abaco-cgi/doc.java.closeWindow");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                browser[0] = new URLBrowser("doc/helpContents.html", "Help", true, true);
                assertFalse(browser[0].isClosed());
                browser[0].hyperlinkUpdate(new HyperlinkEvent(browser[0], HyperlinkEvent.EventType.ACTIVATED, link));
            }
        });
        assertTrue(browser[0].isClosed());
    }
}
