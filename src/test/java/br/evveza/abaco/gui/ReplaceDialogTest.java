package br.evveza.abaco.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import javax.swing.JDialog;
import org.junit.BeforeClass;
import org.junit.Test;

/** Replace in the desktop's selected editor; needs a display (xvfb-run). */
public class ReplaceDialogTest {

    static Interface desktop;

    @BeforeClass
    public static void startDesktop() {
        desktop = new Interface();
    }

    /** Closes the message that the next call shows, as the user would. */
    static void answerMessages() {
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
        t.setDaemon(true);
        t.start();
    }

    static ReplaceDialog dialog(String find, String replace, boolean matchCase, boolean wholeWord) {
        ReplaceDialog d = desktop.replaceDialog;
        d.findWhat.setText(find);
        d.replaceWith.setText(replace);
        d.matchCase.setSelected(matchCase);
        d.wholeWord.setSelected(wholeWord);
        return d;
    }

    @Test
    public void replaceFollowsMatchCaseAndWholeWord() throws Exception {
        Project project = new Project();
        project.setSpecification("spec", "nat Nat natural nat.\nnat");
        SpecificationEditor editor = new SpecificationEditor("spec", project);
        editor.setSelected(true);

        answerMessages();
        assertEquals(3, dialog("nat", "num", true, true).replaceAll());
        assertEquals("num Nat natural num.\nnum", project.getSpecification("spec"));
        answerMessages();
        assertEquals(2, dialog("NAT", "n", false, false).replaceAll());
        assertEquals("num n nural num.\nnum", project.getSpecification("spec"));

        editor.setCaretPosition(0);
        ReplaceDialog d = dialog("num", "x", true, true);
        d.findNext();
        d.replace();
        assertEquals("x n nural num.\nnum", editor.getValue());
        assertEquals("num", editor.getSelectedText());
        editor.dispose();
    }
}
