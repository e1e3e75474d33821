/*
 * Shows the progress of compiling or exporting one start specification of a project in an internal
 * window. The constructor lays out a message area and an OK button, then starts a background
 * thread that runs run(). That thread builds the project's specification source, attaches the
 * Abaco library project as its parent when one can be loaded, and compiles. Compiler output
 * reaches the message area through GuiListener, which is set as SpecificationCompiler's listener
 * while the compile runs. The result is kept in runner; OK closes the window and then exports the
 * result or opens a Console on it, as the static Exporter.exporting flag decides.
 */
package br.evveza.abaco.gui;

import br.evveza.abaco.EspecParser.ParseException;
import br.evveza.abaco.ParserGen.CompilerException;
import br.evveza.abaco.compiler.PrintListener;
import br.evveza.abaco.compiler.SpecificationCompiler;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** 
 * Spec and project compiler gui
 */
@SuppressWarnings("serial")
class CompilerWindow extends DesktopWindow implements Runnable, ActionListener {
    String msg = "";
    JTextArea messages = new JTextArea();
    JButton ok = new JButton("OK");
    JPanel pan = new JPanel();
    /**
     * Set by the background compile only when it succeeds; it stays null after any reported
     * failure, so OK then just closes the window.
     */
    br.evveza.abaco.compiler.Specification runner = null;
    String startSpec;
    Project prj;

    CompilerWindow(OpenedWindows works, Project prj, String startSpec) {
        super((Exporter.exporting ? "Exporting" : "Compiling"), true, true, true, true);
        this.startSpec = startSpec;
        this.prj = prj;
        Container cont = getContentPane();
        cont.add(new JScrollPane(messages), BorderLayout.CENTER);
        cont.add(new JPanel(), BorderLayout.EAST);
        cont.add(new JPanel(), BorderLayout.WEST);
        cont.add(new JPanel(), BorderLayout.NORTH);
        ok.setSize(50, 20);
        pan.add(ok);
        cont.add(pan, BorderLayout.SOUTH);
        setSize(400, 300);
        setVisible(true);
        ok.addActionListener(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        if (works != null) {
            Dimension t = works.getSize();
            // Centres the fixed 400x300 window in the desktop area; for a 1000x700 area the
            // location is (300, 200).
            setLocation(((int) t.getWidth() - 400) / 2, ((int) t.getHeight() - 300)
                    / 2);
        }
        moveToFront();
        try {
            setSelected(true);
        } catch (PropertyVetoException ex) {
            // empty
        }
        // Compilation runs on its own thread so the constructor returns at once; runner is written
        // there and read later by the OK handler.
        new Thread(this).start();
    }

    /** 
     * inner class that shows the compiler output in the message area
     */
    class GuiListener extends PrintListener {
        /**
         * Running count of characters appended by this listener, each line plus its newline, used
         * as the caret position so the view follows the output; lines "ab" then "cde" move it to 3
         * and then 7.
         */
        int size = 0;

        public void writeLine(String s) {
            size += s.length() + 1;
            messages.append(s + "\n");
            messages.setCaretPosition(size);
        }
    }

    /** 
     * compiles the start specification, with the Abaco library as parent when one is found
     */
    public void run() {
        System.gc();
        ProjectSource psource = prj.createSpecificationSource();
        try {
            System.gc();
            System.currentTimeMillis();
            SpecificationCompiler.setListener(new GuiListener());
            try {
                InputStream prjInput = null;
                // The library project is looked up first as abaco_library.prj in the working
                // directory, then as a classpath resource; if neither exists the specification
                // compiles without a parent source.
                File f = new File("abaco_library.prj");
                if (f.exists()) {
                    prjInput = new FileInputStream(f);
                } else {
                    URL url = ClassLoader.getSystemResource("abaco_library.prj");
                    if (url != null) {
                        prjInput = url.openStream();
                    }
                }
                if (prjInput != null) {
                    Project prjlibrary = new Project(prjInput);
                    psource.parent(prjlibrary.createSpecificationSource());
                }
            } catch (Exception e) {
                // Any failure while loading the library only adds this warning, and compilation
                // still goes ahead without a parent.
                messages.append("Warnning : Can't Find Abaco Library");
            }

            runner = SpecificationCompiler.compile(psource, startSpec);

            SpecificationCompiler.setListener(null);
            if (Exporter.exporting) {
                messages.append("Export OK");
            } else {
                messages.append("Compilation OK");
            }
        } catch (IOException e) {
            messages.append("Specification Not Found " + e.getMessage());
        } catch (ParseException e) {
            messages.append("Parser Error " + e.getMessage());
        } catch (CompilerException e) {
            messages.append(e.toString());
        } catch (NullPointerException e) {
            messages.append("Unable to compile specification");
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // An out-of-memory error prints its stack trace but adds no message to the window.
            e.printStackTrace();
        }
        // The listener is cleared again here so it is also reset when one of the catches above
        // ended the compile early.
        SpecificationCompiler.setListener(null);
    }

    /** 
     * listener to receive command button events, not allow for class users
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == ok) {
            try {
                // The window closes before the follow-up step; a veto or other failure on closing
                // is ignored.
                setClosed(true);
            } catch (Exception ex) {

            }
            if (runner != null) {
                if (Exporter.exporting) {
                    runner.export(Exporter.dest, startSpec);
                    // Only the multiple-file branch clears Exporter.exporting; after a single-file
                    // export the flag stays set.
                    if (!Exporter.dest.exportMultipleFiles()) {
                        Exporter.printFiles();
                    } else {
                        Exporter.exporting = false;
                    }
                } else {
                    // In compile mode a successful result opens an interactive Console titled with
                    // the start specification.
                    new Console(runner, startSpec);
                }
            }
        }
    }
}
