/*
 * Provides an interactive console for a compiled specification. The user types an expression, and
 * Execute parses, types and prints it through the compiled runner on a background thread; the
 * printed result replaces the text and its type goes in the label above. A history vector holds
 * inputs and results in the order they were produced, and the back and forward buttons walk it
 * through a shared position index. While the frame is active, the "save code" menu item is enabled
 * and wired to write the generated code to a jar file, with ConsoleFrameListener switching this on
 * and off.
 */
package br.evveza.abaco.gui;

import br.evveza.abaco.EspecParser.TokenMgrError;
import br.evveza.abaco.ParserGen.CompilerException;
import br.evveza.abaco.runtime.Term;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Class implements the presentation and command for Abaco specification
 * execution.
 */
@SuppressWarnings("serial")
public class Console extends DesktopWindow implements ActionListener {
    private JLabel lblType = new JLabel("Type: untyped expression");

    private JTextArea console = new AbacoTextEditor();

    private ImageIcon left = new ImageIcon(ClassLoader.getSystemResource("br/evveza/abaco/icons/StepBack16.gif"));

    private ImageIcon right = new ImageIcon(ClassLoader.getSystemResource("br/evveza/abaco/icons/StepForward16.gif"));

    private JButton forward = new JButton(right);

    private JButton backward = new JButton(left);

    private JButton execute = new JButton("Execute");

    private JScrollPane consoleScroll = new JScrollPane(console);

    private JPanel panelButtons = new JPanel();

    /**
     * History of console texts: getInput adds each submitted input and a successful execute adds
     * its result after it, so entries usually alternate input, result.
     */
    private Vector repository = new Vector();

    /**
     * Byte length of the last submitted input, set by getInput.
     */
    private int bufferSize;

    /**
     * Index of the history entry being shown; after getInput it is one past the end, and after a
     * successful execute it points at the stored result.
     */
    private int markVectorPosition = 0;

    private br.evveza.abaco.compiler.Specification runner = null;

    /**
     * Constructor that get the module presented by gui
     *
     * @param runner Specification compiled module
     * @param title name of module or function compiled
     */
    public Console(br.evveza.abaco.compiler.Specification runner, String title) {
        super("Console - [" + title + "]", true, true, true, true);
        this.runner = runner;
        getContentPane().setLayout(new BorderLayout());
        consoleScroll.setSize(360, 320);
        consoleScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        console.setLineWrap(true);
        getContentPane().add(consoleScroll, BorderLayout.CENTER);
        getContentPane().add(lblType, BorderLayout.NORTH);
        addInternalFrameListener(new ConsoleFrameListener(this));
        panelButtons.setLayout(new GridLayout(1, 3));

        panelButtons.add(backward);
        backward.addActionListener(this);
        panelButtons.add(forward);
        forward.addActionListener(this);
        panelButtons.add(execute);
        execute.addActionListener(this);
        panelButtons.setSize(360, 40);
        forward.setEnabled(false);
        backward.setEnabled(false);
        getContentPane().add(panelButtons, BorderLayout.SOUTH);
        try {
            setSelected(true);
        } catch (PropertyVetoException ex) {
        }

    }

    /**
     * listener
     *
     * @param evt receiving action
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == execute) {
            int startLine = 0;
            int endLine = 0;
            // Empty text submits nothing.
            if (!console.getText().equals("")) {
                // Entries from the current position onward are dropped, so a new run after
                // stepping back discards the later history; with [in1, out1, in2, out2] and
                // position 1, indices 3, 2 and 1 are removed, leaving [in1], and getInput then
                // adds the current text.
                int tamanho = markVectorPosition;
                for (int i = repository.size() - 1; i >= tamanho; i--) {
                    repository.remove(i);
                }
                forward.setEnabled(false);
                // Execute and the text area stay disabled until the background run finishes, so
                // the button cannot start a second run while one is in progress.
                execute.setEnabled(false);
                console.setEnabled(false);
                Runnable r = new Runnable() {
                    public void run() {
                        execute();
                        execute.setEnabled(true);
                        console.setEnabled(true);
                    }
                };

                // The run happens on its own thread so the frame stays responsive while the
                // expression evaluates.
                new Thread(r).start();
            }
        } else if (evt.getSource() == backward) {
            console.getCaret();
            if (!forward.isEnabled()) {
                forward.setEnabled(true);
            }
            // Steps one entry back; the button is disabled on reaching index 0, so the position
            // cannot go negative through it.
            markVectorPosition--;
            if (markVectorPosition == 0) {
                backward.setEnabled(false);
            }
            console.setText((String) repository.get(markVectorPosition));
        } else if (evt.getSource() == forward) {
            console.getCaret();
            if (!backward.isEnabled()) {
                backward.setEnabled(true);
            }
            // Steps one entry forward; the button is disabled at the last index, so the position
            // stays inside the history.
            markVectorPosition++;
            if (markVectorPosition == repository.size() - 1) {
                forward.setEnabled(false);
            }
            console.setText((String) repository.get(markVectorPosition));
        }
    }

    /**
     * return the input stream associated, and store the text input in the
     * history
     *
     * @return ByteArrayInputStream
     */
    public ByteArrayInputStream getInput() {
        // The text is encoded with the platform default charset, and the same bytes feed both the
        // parser stream and the history entry.
        byte b[] = console.getText().getBytes();
        ByteArrayInputStream termInputs = new ByteArrayInputStream(b, 0, b.length);

        repository.addElement(new String(b));
        // The position is set one past the new entry; a successful execute moves it back onto the
        // result, while after a failure Back first shows this input.
        markVectorPosition = repository.size();
        bufferSize = b.length;
        return termInputs;
    }

    /**
     * @return buffer size
     */
    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * parses and types the console text and shows the printed result
     */
    public void execute() {
        try {
            // The input is recorded before parsing, so a failed run still leaves it in the
            // history.
            ByteArrayInputStream termInputs = getInput();
            int sizeCaret = getBufferSize();
            Term ast = runner.parse(termInputs);
            runner.calcType(ast);
            String result = runner.print(ast);
            // An empty sort name from the engine means the expression has no type, shown as an
            // untyped expression.
            String type = runner.engine.sortName(ast.getType());
            if (!type.equals(""))
                lblType.setText("Type: " + type);
            else
                lblType.setText("Type: untyped expression");
            console.setText(result);
            // The result is stored after its input and becomes the current entry, which also gives
            // Back an entry to return to.
            repository.addElement(result);
            markVectorPosition = repository.size() - 1;
            backward.setEnabled(true);
        } catch (CompilerException ex) {
            String message = "Parser Error : \n" + ex;
            JOptionPane.showMessageDialog(Interface.getInterface().getPane(),
                    message, "Error", JOptionPane.ERROR_MESSAGE);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(Interface.getInterface().getPane(),
                    "IO Error! ", "Error", JOptionPane.ERROR_MESSAGE);
        } catch (TokenMgrError ex) {
            String message = "Error : " + ex.toString();
            JOptionPane.showMessageDialog(Interface.getInterface().getPane(),
                    message, "Error", JOptionPane.ERROR_MESSAGE);
        } catch (OutOfMemoryError | StackOverflowError ex1) {
            JOptionPane.showMessageDialog(Interface.getInterface().getPane(),
                    "Stack overflow!", "Error", JOptionPane.ERROR_MESSAGE);
        } catch (NullPointerException ex1) {
            String message = "Specification compiled no successful! "
                    + ex1.getMessage();
            JOptionPane.showMessageDialog(Interface.getInterface().getPane(),
                    message, "Error", JOptionPane.ERROR_MESSAGE);
            ex1.printStackTrace();
        }
    }

    /**
     * These editing hooks replace DesktopWindow's empty defaults and act on the console text area.
     */
    public void copy() {
        console.copy();
    }

    public void cut() {
        console.cut();
    }

    public void paste() {
        console.paste();
    }

    public void selectAll() {
        console.selectAll();
    }

    /**
     * saves the generated code of the specification into a chosen jar file
     */
    ActionListener saveCodeListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // The chooser opens in the working directory and lists jar files; any answer other
            // than approve returns without saving.
            JFileChooser dialog = new JFileChooser(new File("."));
            dialog.setFileFilter(new ExampleFileFilter("jar",
                    "Java Archive Files"));
            int returnVal = dialog.showSaveDialog(Interface.getInterface());
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            }
            String fileName = dialog.getSelectedFile().toString();
            runner.generator().saveGeneratedCode(fileName, false);
        }
    };

    public void activate() {
        JMenuItem saveCode = Interface.getInterface().getMenuItem("save code");
        saveCode.setEnabled(true);
        // Removing before adding keeps the listener registered once even though activate runs on
        // both opened and activated events.
        saveCode.removeActionListener(saveCodeListener);
        saveCode.addActionListener(saveCodeListener);
    }

    public void deactivate() {
        JMenuItem saveCode = Interface.getInterface().getMenuItem("save code");
        saveCode.setEnabled(false);
        // Disabling and detaching the listener stops the shared menu item from acting on a console
        // that is no longer active.
        saveCode.removeActionListener(saveCodeListener);
    }

    /**
     * enables the save code menu item while the console is active
     */
    static class ConsoleFrameListener extends InternalFrameAdapter {
        private final Console console;

        /**
         * @param console
         *            <p>
         *            input fired console
         */
        ConsoleFrameListener(Console console) {
            this.console = console;
        }

        public void internalFrameActivated(InternalFrameEvent e) {
            console.activate();
        }

        /**
         * Closing deactivates the console just as losing focus does.
         */
        public void internalFrameClosing(InternalFrameEvent e) {
            console.deactivate();
        }

        public void internalFrameDeactivated(InternalFrameEvent e) {
            console.deactivate();
        }

        public void internalFrameOpened(InternalFrameEvent e) {
            console.activate();
        }
    }

    /**
     * releases the compiled specification module
     */
    public void dispose() {
        runner = null;
        // The superclass dispose also removes this window from the Window menu list.
        super.dispose();
    }
}
