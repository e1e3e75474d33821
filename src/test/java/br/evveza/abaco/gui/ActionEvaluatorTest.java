/*
 * Drives the Swing desktop under JUnit. One Interface is built for the class on the event thread.
 * A test writes an action to a temporary .an file, runs it through ActionEvaluator, and reads the
 * text of the ActionEvaluatorResult frame left on the desktop pane. Other tests poll an
 * ActionDebugger's waited and endOfPerformance flags around disposing it, follow links in a
 * HelpMenu and press its back button, and activate an abaco-cgi link in a URLBrowser. Components
 * are created and inspected through invokeAndWait, while the evaluator's perform runs on the test
 * thread.
 */
package br.evveza.abaco.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/** The desktop's action editor and help links; needs a display (xvfb-run). */
public class ActionEvaluatorTest {

    /**
     * Shared by every test and set once in startDesktop; perform reads its pane to find result
     * frames.
     */
    static Interface desktop;

    @BeforeClass
    public static void startDesktop() throws Exception {
        // invokeAndWait blocks until the Interface exists, so desktop is non-null when the first
        // test starts.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                desktop = new Interface();
            }
        });
    }

    /**
     * Depth-first search that returns the text of the first JTextArea in component order, or null
     * when the tree holds none.
     */
    static String text(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextArea) return ((JTextArea) k).getText();
            if (k instanceof Container) {
                String t = text((Container) k);
                // Only a non-null result stops the search, so a nested container without a text
                // area does not hide one in a later sibling.
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Performs the action of an .an file as Interpret Action does and returns the shown outcome. */
    static String perform(String action) throws Exception {
        // A real file is needed because ActionEvaluator is constructed from a path; getBytes uses
        // the platform default charset.
        File file = File.createTempFile("action", ".an");
        Files.write(file.toPath(), action.getBytes());
        final String path = file.getPath();
        // One-element arrays carry values out of the anonymous Runnables, which can only capture
        // final locals.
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
                // Reads the first result frame that holds a text area and disposes only that
                // frame. Once outcome is set, later result frames are left open.
                for (JInternalFrame f : desktop.getPane().getAllFrames())
                    if (f instanceof ActionEvaluatorResult && outcome[0] == null) {
                        outcome[0] = text(f.getContentPane());
                        f.dispose();
                    }
                // The editor is disposed in the same event-thread call, so it is not left on the
                // desktop for the next perform.
                editor[0].dispose();
            }
        });
        // Null when no result frame with a text area was found; the callers' contains calls then
        // throw NullPointerException.
        return outcome[0];
    }

    @Test
    public void interpretActionShowsTheOutcome() throws Exception {
        // The first part gives 1 and the second sums it with 2, so the outcome must report
        // Completing with the value ( 3 ).
        String outcome = perform("| give 1\nthen\n| give sum ( it , 2 )\n");
        assertTrue(outcome, outcome.contains("Outcome : Completing") && outcome.contains("( 3 )"));
        // A one-line action ending in fail must report Failing.
        assertTrue(perform("give 1 then fail").contains("Outcome : Failing"));
    }

    @Test
    public void closingTheDebuggerLetsThePerformanceFinish() throws Exception {
        final ActionDebugger[] debugger = new ActionDebugger[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                debugger[0] = new ActionDebugger(ActionEvaluator.engine(), "give 1");
            }
        });
        // Polls up to 500 times at 10 ms, about 5 seconds, for waited to be set; the assertion
        // fails if it never is.
        for (int i = 0; i < 500 && !debugger[0].waited; i++) Thread.sleep(10);
        assertTrue(debugger[0].waited);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Disposing the window is the step under test: it must let the paused performance
                // go on.
                debugger[0].dispose();
            }
        });
        // The same 5-second poll, now for endOfPerformance, shows the performance ran to its end
        // after the window closed.
        for (int i = 0; i < 500 && !debugger[0].endOfPerformance; i++) Thread.sleep(10);
        assertTrue(debugger[0].endOfPerformance);
    }

    @Test
    public void helpLinksKeepTitleAndHistory() throws Exception {
        // Both pages come from the system class path, so the doc resources must be on the test
        // class path.
        final URL index = ClassLoader.getSystemResource("doc/index.html");
        final URL contents = ClassLoader.getSystemResource("doc/helpContents.html");
        final String[] titles = new String[3];
        SwingUtilities.invokeAndWait(new Runnable() {
            // Sends an ACTIVATED event, the kind a click on a link in the page produces.
            void link(HelpMenu help, URL url) {
                help.hyperlinkUpdate(new HyperlinkEvent(help, HyperlinkEvent.EventType.ACTIVATED, url));
            }
            public void run() {
                try {
                    HelpMenu help = new HelpMenu("Help Contents", "doc/index.html");
                    link(help, contents);
                    titles[0] = help.getTitle();
                    // A link to a page absent from the resources is followed between the valid
                    // links; the later titles must still come out as asserted.
                    link(help, new URL(index, "missing.html"));
                    link(help, index);
                    link(help, contents);
                    // The back button is found by position: the first child of the content pane's
                    // second component. A layout change would break this cast.
                    JButton back = (JButton) ((Container) help.getContentPane().getComponent(1)).getComponent(0);
                    back.doClick();
                    titles[1] = help.getTitle();
                    back.doClick();
                    back.doClick();
                    titles[2] = help.getTitle();
                    help.dispose();
                } catch (Exception e) {
                    // Wrapping lets a checked exception such as MalformedURLException leave run;
                    // invokeAndWait then rethrows it, failing the test.
                    throw new RuntimeException(e);
                }
            }
        });
        assertArrayEquals(new String[] {"Help Index", "Help", "Help Index"}, titles);
    }

    @Test
    public void abacoCgiLinkRunsItsClass() throws Exception {
        final URLBrowser[] browser = new URLBrowser[1];
        // The path names the class doc.java.closeWindow; activating the link is expected to run
        // that class and close the browser.
        final URL link = new URL("http://abaco-cgi/doc.java.closeWindow");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                browser[0] = new URLBrowser("doc/helpContents.html", "Help", true, true);
                // Checked first, so a closed state afterwards can only come from the link.
                assertFalse(browser[0].isClosed());
                browser[0].hyperlinkUpdate(new HyperlinkEvent(browser[0], HyperlinkEvent.EventType.ACTIVATED, link));
            }
        });
        // Read after invokeAndWait has returned, once the event has been handled.
        assertTrue(browser[0].isClosed());
    }
}
