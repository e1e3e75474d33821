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
    public static void startDesktop() {
        desktop = new Interface();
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
        ActionEvaluator editor = new ActionEvaluator(1, file.getPath());
        editor.perform();
        final ActionEvaluatorResult[] result = new ActionEvaluatorResult[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (JInternalFrame f : desktop.getPane().getAllFrames())
                    if (f instanceof ActionEvaluatorResult && result[0] == null) result[0] = (ActionEvaluatorResult) f;
            }
        });
        String outcome = text(result[0].getContentPane());
        result[0].dispose();
        editor.dispose();
        return outcome;
    }

    @Test
    public void interpretActionShowsTheOutcome() throws Exception {
        String outcome = perform("| give 1\nthen\n| give sum ( it , 2 )\n");
        assertTrue(outcome, outcome.contains("Outcome : Completing") && outcome.contains("( 3 )"));
        assertTrue(perform("give 1 then fail").contains("Outcome : Failing"));
    }

    @Test
    public void abacoCgiLinkRunsItsClass() throws Exception {
        URLBrowser browser = new URLBrowser("doc/helpContents.html", "Help", true, true);
        assertFalse(browser.isClosed());
        browser.hyperlinkUpdate(new HyperlinkEvent(browser, HyperlinkEvent.EventType.ACTIVATED,
            new URL("http://abaco-cgi/doc.java.closeWindow")));
        assertTrue(browser.isClosed());
    }
}
