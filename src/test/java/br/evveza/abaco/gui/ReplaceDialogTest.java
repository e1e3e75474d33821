/*
 * Tests the desktop's ReplaceDialog against a SpecificationEditor selected on the desktop. The
 * dialog's fields are filled directly, then replaceAll, findNext and replace run on the event
 * thread, and the project's and editor's text are checked. Before each replaceAll, a daemon thread
 * is started to close the "Replace result" message so the event-thread call can return without a
 * user. One Interface is built for the class before any test.
 */
package br.evveza.abaco.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;

/** Replace in the desktop's selected editor; needs a display (xvfb-run). */
public class ReplaceDialogTest {

    static Interface desktop;

    @BeforeClass
    public static void startDesktop() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                desktop = new Interface();
            }
        });
    }

    /** Closes the message that the next call shows, as the user would. */
    static void answerMessages() {
        // Polls every 100 ms for up to 100 rounds, about 10 seconds, and disposes the first
        // showing JDialog titled "Replace result", then stops; if none appears, the thread ends
        // silently.
        Thread t = new Thread() {
            public void run() {
                for (int i = 0; i < 100; i++) {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().equals("Replace result")) {
                            w.dispose();
                            return;
                        }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        // A daemon thread still polling cannot keep the JVM alive after the tests end.
        t.setDaemon(true);
        t.start();
    }

    static ReplaceDialog dialog(String find, String replace, boolean matchCase, boolean wholeWord) {
        // Every call reuses the desktop's one dialog and overwrites its fields.
        ReplaceDialog d = desktop.replaceDialog;
        d.findWhat.setText(find);
        d.replaceWith.setText(replace);
        d.matchCase.setSelected(matchCase);
        d.wholeWord.setSelected(wholeWord);
        return d;
    }

    /** Replaces all on the event thread, as the button does, and answers the count message. */
    static int replaceAll(final ReplaceDialog d) throws Exception {
        final int[] count = new int[1];
        // Started before invokeAndWait, because that call does not return until replaceAll's
        // message is gone.
        answerMessages();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                count[0] = d.replaceAll();
            }
        });
        return count[0];
    }

    @Test
    public void replaceFollowsMatchCaseAndWholeWord() throws Exception {
        final Project project = new Project();
        project.setSpecification("spec", "nat Nat natural nat.\nnat");
        final SpecificationEditor[] editor = new SpecificationEditor[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor[0] = new SpecificationEditor("spec", project);
                try {
                    // Selecting the frame makes it the editor the desktop's dialog acts on; a veto
                    // is ignored.
                    editor[0].setSelected(true);
                } catch (java.beans.PropertyVetoException e) {
                }
            }
        });

        // Case-sensitive whole words: the three standalone nat, including the one before the
        // period, change; Nat and natural do not.
        assertEquals(3, replaceAll(dialog("nat", "num", true, true)));
        assertEquals("num Nat natural num.\nnum", project.getSpecification("spec"));
        // Case-insensitive substrings: the earlier nat words are already num, so only Nat and the
        // nat in natural match, giving 2.
        assertEquals(2, replaceAll(dialog("NAT", "n", false, false)));
        assertEquals("num n nural num.\nnum", project.getSpecification("spec"));

        final ReplaceDialog d = dialog("num", "x", true, true);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor[0].setCaretPosition(0);
                // From caret 0, findNext selects the first num; replace turns it into x and then
                // selects the next num, which the last assertion sees.
                d.findNext();
                d.replace();
            }
        });
        assertEquals("x n nural num.\nnum", editor[0].getValue());
        assertEquals("num", editor[0].getSelectedText());
        editor[0].dispose();
    }
}
