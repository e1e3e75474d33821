/*
 * A Swing window for typing or loading source text, running it through an AGOOLFacade built for
 * JavaLanguage, and showing its timing logs. Every action that would discard the editor text (New,
 * Open, Exit, closing the window) first calls verifyChanges. verifyChanges compares the editor
 * with contents, the text last loaded or saved. Save falls back to Save As when no file is set,
 * and both write through saveFile. On exit the current file's absolute path goes into
 * config.properties, and the first Open of the next session starts the chooser there.
 */
package br.evveza.agool.tests;

import br.evveza.agool.AGOOLFacade;
import br.evveza.agool.java.JavaLanguage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

public class AGOOLTester extends JFrame {
    JPanel jPanel1 = new JPanel();
    JButton btnNew = new JButton();
    JButton btnOpen = new JButton();
    JButton btnSave = new JButton();
    JButton btnSaveAs = new JButton();
    JButton btnProcess = new JButton();
    JButton btnExit = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea txtInput = new JTextArea();
    JScrollPane jScrollPane2 = new JScrollPane();
    BorderLayout borderLayout1 = new BorderLayout();

    JTextArea txtStatus = new JTextArea();
    JSplitPane splitPane = null;
    JRadioButton chkParsingLog = new JRadioButton();
    JFileChooser jfc = new JFileChooser();

    /**
     * Built on the first Process click and reused for every later run.
     */
    private AGOOLFacade facade;
    /**
     * Current file; null means the text is not tied to a file yet, so Save goes to Save As.
     */
    private File file;
    /**
     * Text as last loaded or saved; it must be updated on every successful open, save and new, or
     * verifyChanges will report edits that do not exist.
     */
    private String contents = "";
    /**
     * Armazena e recuperar o último caminho e o último arquivo usado através de um arquivo
     * de configuração.
     */
    private Properties config = new Properties();
    /**
     * Último caminho.
     */
    private String lastFilePath;
    /**
     * Propriedade str. "path".
     */
    private String PATH_PROPERTY = "path";
    /**
     * Relative name, so the configuration is read and written in the process's working directory.
     */
    private String CONFIG_FILE_NAME = "config.properties";
    private String CONFIG_HEADER = "Configurations";
    /**
     * Define se algumas mensagens informativas referentes ao compilador serão mostradas ou não.
     */
    private static final boolean LOG_LANGUAGE = true;

    /**Construct the frame*/
    public AGOOLTester() throws Exception {
        try
        {
            // A missing or unreadable config only prints a console message; config then stays
            // empty and the first Open has no starting file.
            try
            {
                //Tentar abrir o arquivo de configurações
                config.load(new FileInputStream(CONFIG_FILE_NAME));
            }
            catch (FileNotFoundException e)
            {
                System.out.println("Arquivo de configura\ufffd\ufffdes n\ufffdo encontrado");
            }
            catch (IOException e)
            {
                System.out.println("N\ufffdo \ufffd poss\ufffdvel abrir o arquivo de configura\ufffd\ufffdes");
            }
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**Main method*/
    public static void main(String[] args) throws Exception {
        AGOOLTester agoolTester = new AGOOLTester();
        agoolTester.show();
    }

    /**Component initialization*/
    private void jbInit() throws Exception  {
        getContentPane().setLayout(borderLayout1);
        setTitle("::AGOOL Java Tester::");
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        btnNew.setText("New");
        // Icons are loaded by file name relative to the working directory.
        btnNew.setIcon(new ImageIcon("New24.gif"));
        btnNew.addActionListener(new AGOOLTester_btnNew_actionAdapter(this));
        btnOpen.setText("Open");
        btnOpen.setIcon(new ImageIcon("Open24.gif"));
        btnOpen.addActionListener(new AGOOLTester_btnOpen_actionAdapter(this));
        btnSave.setText("Save");
        btnSave.setIcon(new ImageIcon("Save24.gif"));
        btnSave.addActionListener(new AGOOLTester_btnSave_actionAdapter(this));
        btnSaveAs.setText("Save As");
        btnSaveAs.setIcon(new ImageIcon("SaveAs24.gif"));
        btnSaveAs.addActionListener(new AGOOLTester_btnSaveAs_actionAdapter(this));
        btnProcess.setText("Process");
        btnProcess.setIcon(new ImageIcon("Play24.gif"));
        btnProcess.addActionListener(new AGOOLTester_btnProcess_actionAdapter(this));
        btnExit.setText("Exit");
        btnExit.setIcon(new ImageIcon("Stop24.gif"));
        btnExit.addActionListener(new AGOOLTester_btnExit_actionAdapter(this));
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        txtInput.setText("");
        txtStatus.setToolTipText("");
        txtStatus.setText("");
        txtStatus.setEditable(false);
        jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Closing does nothing on its own; the window adapter added next routes it to exit, which
        // may keep the window open.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new AGOOLTester_this_windowAdapter(this));
        chkParsingLog.setText("Display parsing log");
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(btnNew, null);
        jPanel1.add(btnOpen, null);
        jPanel1.add(btnSave, null);
        jPanel1.add(btnSaveAs, null);
        jPanel1.add(btnProcess, null);
        jPanel1.add(chkParsingLog, null);
        jPanel1.add(btnExit, null);
        // The input editor sits in the top pane and the read-only status log in the bottom one.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jScrollPane1, jScrollPane2);
        splitPane.setOneTouchExpandable(true);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(txtStatus, null);
        jScrollPane1.getViewport().add(txtInput, null);
        Dimension dim = new Dimension(800, 575);
        setSize(dim);
        // Of the 575-pixel frame height, roughly the upper 400 pixels go to the input.
        splitPane.setDividerLocation(400);
    }

    void btnProcess_actionPerformed(ActionEvent e) {
        String className = null;
        boolean exceptionOccurred = false;

        // Read once so the same choice governs both the process call and the parser log saved in
        // finally.
        boolean showParsingLog = chkParsingLog.isSelected();
        try {
            if(this.facade == null) {
                this.facade = AGOOLFacade.getInstance(new JavaLanguage(), LOG_LANGUAGE);
                // The grammar log is saved only when the facade is first built, not on later runs.
                this.facade.saveGrammarLog();
            }

            // Processes the editor text itself, so unsaved edits are included.
            facade.process(txtInput.getText(), (byte) 1, showParsingLog);
            if(this.file != null) {
                className = this.file.getName();
                // Strips the extension: Foo.java gives Foo, and a name without a dot is kept
                // whole.
                int pos = className.lastIndexOf(".");
                if(pos != -1)
                    className = className.substring(0, pos);
            }
        } catch(Exception ex) {
            // The error message is written first; finally then appends the timing logs below it
            // instead of replacing it.
            txtStatus.setText(ex.getMessage() + "\n\n");
            ex.printStackTrace(); //Apenas para debug
            exceptionOccurred = true;
            // The return still runs the finally block, so timing logs appear on failure too.
            return;
        } finally {
            if(exceptionOccurred) {
                txtStatus.append(facade.getLanguageTimesLog() + facade.getProcessingTimesLog());
            } else {
                // On success the timing logs replace whatever the status area showed before.
                txtStatus.setText(facade.getLanguageTimesLog() + facade.getProcessingTimesLog());
            }
            if(showParsingLog) {
                facade.saveParserLog();
            }
       }
    }



    void btnExit_actionPerformed(ActionEvent e) {
        exit();
    }

    void this_windowClosed(WindowEvent e) {
        exit();
    }

    /**
     * Abaixo estão todos os métodos para manipulação direta com arquivos
     */
    void btnOpen_actionPerformed(ActionEvent e) {
        //Verifica se houve modificações antes de abrir o arquivo
        if(verifyChanges()) {
            // The stored path is read from config only while lastFilePath is still null; later
            // opens reuse the same chooser and its own state.
            if(this.lastFilePath == null) {
                lastFilePath = config.getProperty(PATH_PROPERTY);
                if(lastFilePath != null)
                    jfc.setSelectedFile(new File(lastFilePath));
            }

            // Cancelling the dialog leaves file, contents and editor unchanged.
            if(jfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                this.file = jfc.getSelectedFile();
                // contents gets the loaded text so the fresh editor counts as unmodified.
                contents = readFile(this.file);
                txtInput.setText(contents);
            }
        }
    }

    void btnSave_actionPerformed(ActionEvent e) {
        if(this.file == null)
            btnSaveAs_actionPerformed(e);
        else
            saveFile();
    }

    void btnSaveAs_actionPerformed(ActionEvent e) {
        int returnVal = jfc.showSaveDialog(this);

        // Kept so that declining a replacement can restore the previous file.
        File oldFile = this.file;

        if(returnVal == JFileChooser.APPROVE_OPTION) {
            boolean confirm = true;
            this.file = jfc.getSelectedFile();
            if(this.file.exists()) {
                int option = JOptionPane.showConfirmDialog(this, "Replace file \"" +
                                                           this.file.getName() + "\"?",
                                                           "File replacement confirmation",
                                                           JOptionPane.YES_NO_CANCEL_OPTION);
                // Declining restores the old file and reopens the dialog for another name.
                // Cancelling that dialog then ends Save As without writing.
                if(option == JOptionPane.NO_OPTION || option == JOptionPane.CANCEL_OPTION) {
                    confirm = false;
                    this.file = oldFile;
                    // Each declined replacement nests one more call. The outer call has confirm
                    // false, so only the innermost call saves.
                    btnSaveAs_actionPerformed(e);
                }
            }
            if(confirm)
                saveFile();
        }
    }

    void btnNew_actionPerformed(ActionEvent e) {
        //Verifica se houve modificações antes de abrir um novo arquivo
        if(verifyChanges()) {
            // Clearing file makes the next Save ask for a name.
            this.file = null;
            contents = "";
            txtInput.setText("");
        }
    }

    //********************************************************************
    //Métodos auxiliares

    /**
     * Sai da aplicação
     */
    private void exit() {
        // If the user cancels the unsaved-changes prompt, the application keeps running.
        if(verifyChanges()) {
            // The path is stored only when a file is set; otherwise config.properties is left
            // untouched.
            if(this.file != null) {
                try {
                    //Coloca o caminho absoluto do arquivo
                    config.setProperty(PATH_PROPERTY, this.file.getAbsolutePath());
                    //Salva o arquivo
                    config.store(new FileOutputStream(CONFIG_FILE_NAME), CONFIG_HEADER);
                } catch (FileNotFoundException fnfe) {
                    JOptionPane.showMessageDialog(this, "Configurations file not found",
                                                  "File not found", JOptionPane.ERROR_MESSAGE);
                } catch (IOException ioe) {
                    JOptionPane.showMessageDialog(this, "I/O Error encontered",
                                                  "I/O Error", JOptionPane.ERROR_MESSAGE);
                }
            }
            // Reached whether or not the configuration write succeeded.
            System.exit(0);
        }
    }

    private String readFile(File file) {
        StringBuffer fileBuffer = new StringBuffer();
        try {
            FileReader reader = new FileReader(file);
            LineNumberReader lineReader = new LineNumberReader(reader);
            String line = null;

            // Each line gets '\n' appended, so CR LF endings become LF. Any non-empty result ends
            // with a newline even if the file did not.
            while((line = lineReader.readLine()) != null)
                fileBuffer.append(line + '\n');
        } catch(Exception e) {
            // A read error is only printed; the text read so far, possibly empty, is returned and
            // shown.
            e.printStackTrace();
        }
        return fileBuffer.toString();
    }

    private void saveFile() {
        try {
            // If the writer cannot be opened, the IOException skips the next assignment, so
            // contents keeps its old value and the text still counts as modified.
            PrintWriter out = new PrintWriter(new FileWriter(this.file));
            // PrintWriter reports no exceptions from print, so once the file is open, contents
            // matches the editor.
            contents = txtInput.getText();
            out.print(contents);
            out.close();
        } catch(IOException ioe) {
            JOptionPane.showMessageDialog(this, "File cannot be saved", "Error",
                                          JOptionPane.ERROR_MESSAGE, null);
        }
    }

    /**
     * Verifica se o usuário deseja ou não cancelar uma operação, caso tenha ocorrido mudanças
     * no arquivo aberto
     * @return true Se o usuário escolhou prosseguir
     *         false Caso contrário
     */
    private boolean verifyChanges() {
        int option;
        // Stays true when the editor matches contents, so an unmodified editor never shows the
        // dialog.
        boolean verify = true;

        // Yes saves and proceeds only once the text is saved. No, or closing the dialog, proceeds
        // without saving; Cancel aborts.
        if(!contents.equals(txtInput.getText())) {
            option = JOptionPane.showConfirmDialog(this, "Save modifications?",
                                                   "Save file information", JOptionPane.YES_NO_CANCEL_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE, null);
            if(option == JOptionPane.YES_OPTION) {
                btnSave_actionPerformed(null);
                // If the user cancels the Save As dialog or the file cannot be opened, contents
                // still differs from the editor, so verify becomes false and the caller stops.
                verify = contents.equals(txtInput.getText());
            } else if(option == JOptionPane.CANCEL_OPTION)
                verify = false;
        }
        // Callers proceed only on true.
        return verify;
    }

    /**
     * With DO_NOTHING_ON_CLOSE this is where a title-bar close lands. If verifyChanges returns
     * false, exit returns and the window stays open.
     */
    void this_windowClosing(WindowEvent e) {
        exit();
    }


}
