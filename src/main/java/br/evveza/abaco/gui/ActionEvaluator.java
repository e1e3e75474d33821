/*
 * A Swing internal frame that holds an editable action text, records its edits in an undo manager
 * and refreshes the shared Undo menu state, and while active binds the shared "action perform" and
 * "action debug" menu items to itself if it is a version 1 editor. Performing runs on a new
 * background thread: the text is parsed and run under the engine's "perform _" operator, and the
 * printed outcome or the exception is then shown through the event thread. One static engine is
 * created lazily and handed to every editor and to the debugger. Each activation first removes
 * this editor's listeners, so a menu item never holds two copies of them.
 */
package br.evveza.abaco.gui;

import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.Term;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.undo.UndoManager;

/**
 * Editor de acoes carregado no desktop: a acao escrita e interpretada ou depurada pelo motor de
 * Action Notation (versao 1). Nenhum motor da versao 2 esta no projeto: um editor da versao 2 apenas
 * mostra seu texto.
 */
public class ActionEvaluator extends DesktopWindow {

    /** The action-notation engine of version 1, created once. */
    private static AbacoExecutionEngine engine;

    private JTextArea edt = new AbacoTextEditor();
    private UndoManager undoManager = new UndoManager();
    private int version;

    /**
     * A new thread per click keeps parsing and running off the event thread, so the window stays
     * responsive during a long action.
     */
    private ActionListener performListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            new Thread() {
                public void run() {
                    perform();
                }
            }.start();
        }
    };

    private ActionListener debugListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // The debugger gets the shared engine and the text as it stands at click time; later
            // edits do not reach it.
            new ActionDebugger(engine(), edt.getText());
        }
    };

    public ActionEvaluator(int version) {
        this(version, "Action Editor (Version " + version + ")", "");
    }

    public ActionEvaluator(int version, String file) {
        // If the file cannot be opened, an error dialog is shown and the editor opens empty, still
        // titled with the file name.
        this(version, new File(file).getName(), open(file));
    }

    /** Opens the action read from the stream and performs it. */
    public ActionEvaluator(int version, InputStream in) throws Exception {
        // The stream is fully read before the frame is built, so the background perform sees the
        // complete text already in the editor.
        this(version, "Action Editor (Version " + version + ")", read(in));
        new Thread() {
            public void run() {
                perform();
            }
        }.start();
    }

    private ActionEvaluator(int version, String title, String text) {
        super(title, true, true, true, true);
        this.version = version;
        getContentPane().add(new JScrollPane(edt));
        edt.setText(text);
        edt.setCaretPosition(0);
        // Registered after setText, so loading the initial text is not recorded as an undoable
        // edit.
        edt.getDocument().addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent ev) {
                undoManager.addEdit(ev.getEdit());
                Interface.updateUndo(undoManager);
            }
        });
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameActivated(InternalFrameEvent e) {
                activate();
            }

            public void internalFrameDeactivated(InternalFrameEvent e) {
                deactivate();
            }

            // Closing also deactivates, so the menu items stop acting on a window that is going
            // away.
            public void internalFrameClosing(InternalFrameEvent e) {
                deactivate();
            }
        });
        setSize(400, 300);
        // If the selection is vetoed the frame simply stays unselected.
        try {
            setSelected(true);
        } catch (java.beans.PropertyVetoException ex) {
        }
    }

    private static String open(String file) {
        try {
            return Specification.open(file);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Failed open file " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return "";
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        // Copies at most 1024 bytes per read until read reports end of stream; a 2500 byte stream
        // is taken as 1024, 1024 and 452 bytes. The bytes are decoded with the platform default
        // charset.
        for (int n = in.read(b); n > 0; n = in.read(b))
            out.write(b, 0, n);
        in.close();
        return out.toString();
    }

    /**
     * Synchronized so a background perform and the event thread cannot both create an engine; the
     * first caller bears the creation cost.
     */
    static synchronized AbacoExecutionEngine engine() {
        if (engine == null)
            engine = AbacoExecutionEngine.createEngine();
        return engine;
    }

    /** Performs the action and shows its outcome; a parse error is shown in a dialog. */
    void perform() {
        AbacoExecutionEngine e = engine();
        try {
            // A failure while running lands in the same catch as a parse failure, so it is also
            // reported as a parser error.
            Term outcome = e.run(e.getOperator("perform _"), e.parse(edt.getText()));
            final String report = e.print(outcome);
            // the window is made on the event thread
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new ActionEvaluatorResult().setValue(report);
                }
            });
        } catch (final Exception ex) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(Interface.getInterface().getPane(), "Parser Error : \n" + ex,
                            "Error", JOptionPane.ERROR_MESSAGE);
                }
            });
        }
    }

    /** While active, a version 1 editor is what Interpret Action and Debug Action work on. */
    void activate() {
        // Editors of other versions leave the menu items as they are.
        if (version != 1) return;
        // Removing first means repeated activation events still leave exactly one copy of each
        // listener registered.
        deactivate();
        JMenuItem perform = Interface.getInterface().getMenuItem("action perform");
        JMenuItem debug = Interface.getInterface().getMenuItem("action debug");
        perform.setEnabled(true);
        perform.addActionListener(performListener);
        debug.setEnabled(true);
        debug.addActionListener(debugListener);
    }

    void deactivate() {
        JMenuItem perform = Interface.getInterface().getMenuItem("action perform");
        JMenuItem debug = Interface.getInterface().getMenuItem("action debug");
        perform.setEnabled(false);
        perform.removeActionListener(performListener);
        debug.setEnabled(false);
        debug.removeActionListener(debugListener);
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    public String getValue() {
        return edt.getText();
    }

    public String getValue(int pos, int sz) throws BadLocationException {
        // Moving the caret happens before reading, so an out of range pos fails there with an
        // IllegalArgumentException rather than a BadLocationException.
        edt.setCaretPosition(pos);
        return edt.getText(pos, sz);
    }

    public void replaceTextSelection(String text) {
        edt.replaceSelection(text);
    }

    public void copy() {
        edt.copy();
    }

    public void cut() {
        edt.cut();
    }

    public void paste() {
        edt.paste();
    }

    public void selectAll() {
        edt.selectAll();
    }

    public void selectText(int beg, int end) {
        // Focus is taken so the selection is shown highlighted.
        edt.grabFocus();
        edt.select(beg, end);
    }

    public int getCaretPosition() {
        return edt.getCaretPosition();
    }

    public void setCaretPosition(int pos) {
        edt.setCaretPosition(pos);
    }

    public String getSelectedText() {
        // Returns null when nothing is selected.
        return edt.getSelectedText();
    }
}
