/*
 * Swing frame for typing or loading source text and running it through
 * AgoolJavaFacade.compileToFile, with the outcome or the error list shown in a read-only status
 * area below a split. Toolbar buttons and window events reach it through small adapter classes
 * that call its package-private handlers. The field contents holds the text as of the last open,
 * save or new, and verifyChanges compares it with the editor before New, Open and exit, so unsaved
 * edits can be saved or the action cancelled. A properties file in the working directory supplies
 * the starting path for the first Open and is rewritten with the current file's path on exit.
 */
package br.evveza.agool.tests;

import br.evveza.abaco.ParserGen.lexer.LexicalErrorException;
import br.evveza.abaco.ParserGen.parser.ParsingException;
import br.evveza.agool.AGOOLException;
import br.evveza.agool.OOToolKit.AgoolCheckerError;
import br.evveza.agool.code.CodeGeneratorException;
import br.evveza.agool.java.AgoolJavaFacade;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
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

public class AGOOLTester2 extends JFrame {
  JPanel         jPanel1     = new JPanel();
  JButton        btnNew      = new JButton();
  JButton        btnOpen     = new JButton();
  JButton        btnSave     = new JButton();
  JButton        btnSaveAs   = new JButton();
  JButton        btnProcess  = new JButton();
  JButton        btnExit     = new JButton();
  JScrollPane    jScrollPane1 = new JScrollPane();
  JTextArea      txtInput    = new JTextArea();
  JScrollPane    jScrollPane2 = new JScrollPane();
  BorderLayout   borderLayout1 = new BorderLayout();
  JTextArea      txtStatus   = new JTextArea();
  JSplitPane     splitPane   = null;
  JRadioButton   chkParsingLog = new JRadioButton();
  JFileChooser   jfc          = new JFileChooser();

  /**
   * Built on the first Process click and reused for every later run, not created with the frame.
   */
  private AgoolJavaFacade facade;

  //open/save operation related data structure
  private File file;
  /**
   * Editor text as of the last open, save or new; verifyChanges treats any difference from
   * txtInput as unsaved edits, and a null file means the text was never saved, so Save goes to
   * Save As.
   */
  private String contents = "";

  //configuration related data structure
  private Properties config = new Properties();
  /**
   * Filled from config only while still null, so only the first Open that finds the path property
   * preselects it; nothing else updates it.
   */
  private String lastFilePath;

  /**
   * Key under which exit() stores the current file's absolute path; the config file name is
   * relative and so resolves against the working directory.
   */
  private String PATH_PROPERTY   = "path";
  private String CONFIG_FILE_NAME = "config.properties";
  private String CONFIG_HEADER    = "Configurations";

  private static final boolean LOG_LANGUAGE = true;

  //Construct the frame
  public AGOOLTester2() throws Exception {
    // A missing or unreadable config file only prints a message and leaves config empty; any
    // exception from building the components is printed and swallowed, so the constructor still
    // returns a frame.
    try {
      //loads configurations
      try {
        config.load(new FileInputStream(CONFIG_FILE_NAME));
      }
      catch (FileNotFoundException e) {
        System.out.println("Arquivo de configura\ufffd\ufffdes n\ufffdo encontrado");
      }
      catch (IOException e) {
        System.out.println("N\ufffdo \ufffd poss\ufffdvel abrir o arquivo de configura\ufffd\ufffdes");
      }

      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) throws Exception {
    // Shown even if initialization failed, since the constructor catches its own exceptions.
    new AGOOLTester2().show();
  }
  //Component initialization
  private void jbInit() throws Exception  {

    //set default layout to borderLayout
    getContentPane().setLayout(borderLayout1);
    
    //set frame title
    setTitle("::AGOOL Java Tester::");
    
    //set toolbar appearance
    jPanel1.setBorder(BorderFactory.createEtchedBorder());

    //new button item
    btnNew.setText("New");
    // Icon file names are relative paths, resolved against the working directory at run time.
    btnNew.setIcon(new ImageIcon("New24.gif"));
    btnNew.addActionListener(new AGOOLTester2_btnNew_actionAdapter(this));

    //open button item
    btnOpen.setText("Open");
    btnOpen.setIcon(new ImageIcon("Open24.gif"));
    btnOpen.addActionListener(new AGOOLTester2_btnOpen_actionAdapter(this));

    //save button item
    btnSave.setText("Save");
    btnSave.setIcon(new ImageIcon("Save24.gif"));
    btnSave.addActionListener(new AGOOLTester2_btnSave_actionAdapter(this));

    //saveAs button item
    btnSaveAs.setText("Save As");
    btnSaveAs.setIcon(new ImageIcon("SaveAs24.gif"));
    btnSaveAs.addActionListener(new AGOOLTester2_btnSaveAs_actionAdapter(this));

    //process button item
    btnProcess.setText("Process");
    btnProcess.setIcon(new ImageIcon("Play24.gif"));
    btnProcess.addActionListener(new AGOOLTester2_btnProcess_actionAdapter(this));

    //exit button item
    btnExit.setText("Exit");
    btnExit.setIcon(new ImageIcon("Stop24.gif"));
    btnExit.addActionListener(new AGOOLTester2_btnExit_actionAdapter(this));

    //setup input scrollpane
    jScrollPane1.setHorizontalScrollBarPolicy(32);
    jScrollPane1.setVerticalScrollBarPolicy(22);

    //add text box
    txtInput.setText("");
    txtInput.setFont(new Font("Courier",0,12));

    //----- setup status
    txtStatus.setToolTipText("");
    txtStatus.setText("");
    txtStatus.setEditable(false);

    //----- setup status scrollpane
    jScrollPane2.setHorizontalScrollBarPolicy(30);
    jScrollPane2.setVerticalScrollBarPolicy(20);

    //add window listener; closing goes through exit(), which may be cancelled
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new AGOOLTester2_this_windowAdapter(this));
    // The state of this button is read only in btnProcess_actionPerformed.
    chkParsingLog.setText("Display parsing log");
    //----- add items
    getContentPane().add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(btnNew, null);
    jPanel1.add(btnOpen, null);
    jPanel1.add(btnSave, null);
    jPanel1.add(btnSaveAs, null);
    jPanel1.add(btnProcess, null);
    jPanel1.add(chkParsingLog, null);
    jPanel1.add(btnExit, null);

    //------- add panes to splitpane
    splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jScrollPane1, jScrollPane2);
    splitPane.setOneTouchExpandable(true);

    //add splitpane to container
    getContentPane().add(splitPane, BorderLayout.CENTER);

    //add txtStatus to scrollpane
    jScrollPane2.getViewport().add(txtStatus, null);

    //add text box to scrollpane
    jScrollPane1.getViewport().add(txtInput, null);

    //set window default size
    this.setSize(new Dimension(800, 575));

    // make sure this is done after window is initialized
    splitPane.setDividerLocation(400);
  }

  /**
   * Compiles the whole editor text rather than the saved file, so unsaved edits are included; the
   * status area is cleared first so it shows only this run's result.
   */
  void btnProcess_actionPerformed(ActionEvent e) {
    boolean error = false;
    boolean displayLog = chkParsingLog.isSelected();
    txtStatus.setText(""); //clear previous results

    try {
      if(facade == null) {
        facade = new AgoolJavaFacade();
      }

      facade.compileToFile( txtInput.getText() );

      txtStatus.setText("Compila\ufffd\ufffdo finalizada com sucesso");

    }
    catch (AGOOLException ex) {
      // Checker errors take precedence: when the exception carries a list, each description goes
      // on its own line and the wrapped exception is not examined. Otherwise the wrapped throwable
      // picks the message: lexer and parser errors show their text, code generation errors a
      // heading only, anything else a heading plus a console stack trace.
      AgoolCheckerError[] errors = ex.getCheckerErrors();
      Throwable tex = ex.getException();
      if(errors != null) {
        txtStatus.append(">> Erros encontrados:\n");
        txtStatus.append("--------\n");
        for (int i = 0; i < errors.length; i++) {
          txtStatus.append("    " + errors[i].getDescription() + "\n");
        }
      }
      else if(tex instanceof LexicalErrorException) {
        txtStatus.append(">> Erro lexico\n");
        txtStatus.append(tex.getMessage());
      }
      else if(tex instanceof ParsingException) {
        txtStatus.append(">> Erro de parsing\n");
        txtStatus.append(tex.getMessage());
      }
      else if(tex instanceof CodeGeneratorException) {
        txtStatus.append(">> Erro na geracao de codigo\n");
      }
      else {
        txtStatus.append(">> Erro inesperado!\n");
        tex.printStackTrace();
      }
    }
    catch (Exception ex) {
      // Any other exception replaces the status text with its message.
      txtStatus.setText(ex.getMessage()+"\n\n");
      ex.printStackTrace();
      error = true;
    }
  }
  void btnExit_actionPerformed(ActionEvent e) {
    exit();
  }
  /**
   * Both window events go through exit(), so either one asks about unsaved edits before quitting.
   */
  void this_windowClosed(WindowEvent e) {
    exit();
  }
  void btnOpen_actionPerformed(ActionEvent e) {
    // Unsaved edits are offered for saving first; Cancel, or Yes without a completed save, leaves
    // the editor and file untouched.
    if (verifyChanges()) {
      // Only the first Open consults the stored path.
      if (lastFilePath == null) {
        lastFilePath = config.getProperty(PATH_PROPERTY);
        if (lastFilePath != null) {
          jfc.setSelectedFile(new File(lastFilePath));
        }
      }
      int returnVal = jfc.showOpenDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        file = jfc.getSelectedFile();
        // readFile puts '\n' after every line, so a file holding "a\r\nb" becomes "a\nb\n"; the
        // same string goes into contents and the editor, so freshly opened text counts as
        // unchanged.
        contents = readFile(file);
        txtInput.setText(contents);
      }
    }
  }
  void btnSave_actionPerformed(ActionEvent e) {
    // A document never saved has no target yet, so Save behaves as Save As.
    if (file == null) {
      btnSaveAs_actionPerformed(e);
    }
    else {
      saveFile();
    }
  }
  void btnSaveAs_actionPerformed(ActionEvent e) {
    // If the chooser is cancelled, nothing is saved and file and contents stay as they were, which
    // verifyChanges reads as a save that did not happen.
    int returnVal = jfc.showSaveDialog(this);
    // Kept so that declining a replacement restores the previous target.
    File oldFile = file;
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      boolean ok = true;
      file = jfc.getSelectedFile();
      if (file.exists()) {
        int res = JOptionPane.showConfirmDialog(this,
                                                "Replace file \"" +
                                                file.getName() + "\"?",
                                                "File replacement confirmation",
                                                JOptionPane.YES_NO_CANCEL_OPTION);
        //check if user has confirmed
        if ( (res == JOptionPane.NO_OPTION) ||
            (res == JOptionPane.CANCEL_OPTION)) {
          // Declining restores the previous file and reopens the dialog recursively; that inner
          // call does any saving, so ok=false stops this call from saving as well. Closing the
          // confirmation without a choice is neither NO nor CANCEL and so goes on to save.
          ok = false;
          file = oldFile;
          btnSaveAs_actionPerformed(e);
        }
      }
      if (ok) {
        saveFile();
      }
    }
  }
  void btnNew_actionPerformed(ActionEvent e) {
    if (verifyChanges()) {
      // A null file sends the next Save to Save As, and an empty contents matches the cleared
      // editor, so the new document starts out unchanged.
      file = null;
      contents = "";
      txtInput.setText("");
    }
  }
  private void exit() {
    if (verifyChanges()) {
      // The path is stored only when a file is set; otherwise the config file is left as it was.
      // Store failures show a dialog, but the program still exits.
      if (file != null) {
        try {
          config.setProperty(PATH_PROPERTY, file.getAbsolutePath());
          config.store(new FileOutputStream(CONFIG_FILE_NAME), CONFIG_HEADER);
        }
        catch (java.io.FileNotFoundException fnfe) {
          javax.swing.JOptionPane.showMessageDialog(
              this,
              "Configurations file not found",
              "File not found",
              javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        catch (java.io.IOException ioe) {
          javax.swing.JOptionPane.showMessageDialog(
              this,
              "I/O Error encontered",
              "I/O Error",
              javax.swing.JOptionPane.ERROR_MESSAGE);
        }
      }
      System.exit(0);
    }
  }

  private String readFile(File f) {
    // On any read error the stack trace is printed and the text read so far is returned; an empty
    // file gives "".
    StringBuffer buffer = new StringBuffer();
    try {
      FileReader fr = new FileReader(f);
      LineNumberReader lnr = new LineNumberReader(fr);
      String line;
      while ((line = lnr.readLine()) != null) {
        buffer.append(line + '\n');
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
      return buffer.toString();
  }
  private void saveFile() {
    try {
      // If the writer cannot be opened, the IOException is thrown before contents is updated, so
      // the text still counts as changed; once opened, contents is set to exactly the text
      // written.
      PrintWriter pw = new PrintWriter(new FileWriter(file));
      contents = txtInput.getText();
      pw.print(contents);
      pw.close();
    }
    catch (IOException ioe) {
      javax.swing.JOptionPane.showMessageDialog(
          this,
          "File cannot be saved",
          "Error",
          javax.swing.JOptionPane.ERROR_MESSAGE,
          null);
    }
  }

  /**
   * Verifies if any change has been made to the file
   * since the last save action.
   * @return true if no change has been made or if no changes
   * was made to the file after the last save action has been
   * performed or false if the JOptionPane in which the method
   * prompts the user with Yes/No/Cancel options has received
   * a cancel action, or a yes whose save did not take place.
   */
  private boolean verifyChanges() {
    // No and closing the dialog let the caller go on. Yes goes on only once the text is saved.
    boolean ok = true;
    if (!contents.equals(txtInput.getText())) {
      int res = JOptionPane.showConfirmDialog(
                      this,
                      "Save modifications?",
                      "Save file information",
                      JOptionPane.YES_NO_CANCEL_OPTION,
                      JOptionPane.QUESTION_MESSAGE,
                      null);
      if (res == JOptionPane.YES_OPTION) {
        // Save may go through Save As, where the user can cancel the chooser or the replacement.
        btnSave_actionPerformed(null);
        // saveFile sets contents to the editor text once the file opens, so equality here means a
        // save took place; otherwise false makes the caller stop.
        ok = contents.equals(txtInput.getText());
      }
      else if (res == JOptionPane.CANCEL_OPTION) {
        ok = false;
      }
    }
    return ok;
  }
  /**
   * With DO_NOTHING_ON_CLOSE set, the frame stays open unless exit() reaches System.exit.
   */
  void this_windowClosing(WindowEvent e) {
    exit();
  }
}
