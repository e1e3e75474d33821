/*
 * Shows a modal Swing dialog where the user picks one of three output formats (HTML, LaTeX, plain
 * text) and its options, then keeps the choice in static state for a later write. exportProject
 * rebuilds the dialog on each call from static components that live for the whole run, and
 * reattaches fresh listeners to them. Those listeners keep the static flags in step with the check
 * boxes and enable or disable dependent controls. Pressing OK checks any custom style file, asks
 * for a destination through a file chooser, fixes fileName, puts the matching DocumentBuilder in
 * dest, sets exporting and opens a CompilerWindow for the project and specification. printFiles
 * relies on dest and fileName being set this way: it turns dest into text, writes it to fileName
 * and clears exporting.
 */
package br.evveza.abaco.gui;

import br.evveza.abaco.Exporter.DocumentBuilder;
import br.evveza.abaco.Exporter.HTMLDocumentBuilder;
import br.evveza.abaco.Exporter.LatexDocumentBuilder;
import br.evveza.abaco.Exporter.PlainTextDocumentBuilder;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This class defines export properties from a project specifications to HTML, LaTeX and plain text files.
 * 
 * @see br.evveza.abaco.gui.CompilerWindow 
 * @see br.evveza.abaco.Exporter.HTMLDocumentBuilder
 * @see br.evveza.abaco.Exporter.LatexDocumentBuilder 
 */
public class Exporter {
	
	/** Bollean value indicating if the exportation is running*/
	public static boolean exporting = false;
	
	/** Indicates the name of the file that will be generated*/
	public static String fileName = null;
	
	/** The object that will build the export document*/
	public static DocumentBuilder dest;
	
	// Declaration of the objects that will hold the interface components for the user to set
	// the exportation properties
	private static JRadioButton htmlOption = new JRadioButton( "HTML Format", true );
	private static JRadioButton latexOption = new JRadioButton( "LaTeX Format" );
	private static JRadioButton plainTextOption = new JRadioButton( "Plain text Format" );
	/**
	 * Being static and created once, the check boxes keep their ticked state from one export to
	 * the next, even though the dialog around them is rebuilt.
	 */
	private static JCheckBox cssOption = new JCheckBox( "Append a custom .css file" );
	private static JCheckBox separatedHtmlFiles = new JCheckBox("Export each specification in a separated .html file");
	private static JCheckBox styOption = new JCheckBox("Append a custom LaTex .sty file" );
	private static JCheckBox classOption = new JCheckBox("Append a custom LaTex .cls file" );
	private static JCheckBox tocOption = new JCheckBox("Generate table of contents");
	private static JCheckBox preOption = new JCheckBox("Generate preambule");
	private static JCheckBox separatedLatexFiles = new JCheckBox("Export each specification in a separated .tex file");
	private static JCheckBox separatedTextFiles = new JCheckBox("Export each specification in a separated .txt file");
	/**
	 * Paths typed or browsed for custom style files. On OK their text goes to the builders even
	 * when the matching option is off; the use flags tell the builder whether to apply it.
	 */
	private static JTextField cssFilePath = new JTextField(20);
	private static JTextField styFilePath = new JTextField(20);
	private static JTextField classFilePath = new JTextField(20);
	/**
	 * Holds the three format buttons so that selecting one deselects the others. htmlOption starts
	 * selected, so a format is selected from the first showing.
	 */
	private static ButtonGroup bgroup = new ButtonGroup();
	private static JButton ok = new JButton("OK");
	private static JButton cancel = new JButton("Cancel");
	private static JButton browseCssFile = new JButton("Browse ...");
	private static JButton browseStyFile = new JButton("Browse ...");
	private static JButton browseClassFile = new JButton("Browse ...");
	/**
	 * Replaced by each buildExportDialog call after the previous instance is disposed.
	 */
	private static JDialog exportDialog;
	private static JLabel label = new JLabel( 	"Select a file format to export :" );
	
	//Declaration of the objects that will store the user output properties set in the dialog
	private static boolean useCustomCssFile = false, useCustomStyFile = false,
		useCustomClassFile = false;
	/**
	 * These flags are written only by the listeners below and read when OK creates a builder. They
	 * are never reset between exports.
	 */
	private static boolean generateToc = true, generatePreambule = true;
	private static boolean multipleHtmlFiles = false, multipleLatexFiles = false,
		multipleTextFiles = false;
	
	/**
	 * Holds the full path of the last file or directory picked in any chooser here, not a bare
	 * directory. The .css and .sty browsers cut it at the last file separator to get its parent,
	 * e.g. /home/u/a.css gives /home/u. The .cls browser and the OK chooser pass it whole.
	 */
	private static String lastVisitedDirectory = null;

	
	/**
	 * Prints the document by calling the builder to actually generate it, and then writting
	 * this content to the appropriate file. Any exception there is reported to the user  
	 */
	public static void printFiles() {
		// The stream is closed even if generateDocument or write throws; any exception is
		// reported, and execution continues to the reset of exporting below.
		try {
			// FileOutputStream creates or truncates fileName. getBytes() then encodes the
			// generated document with the platform default charset.
			FileOutputStream output = new FileOutputStream( fileName );
			try {
				output.write( dest.generateDocument().getBytes() );
			} finally {
				output.close( );
			}
		} catch (Exception ee) {
			// The error dialog is parented to the main interface window and shows both the target
			// file name and the exception's own message.
			JOptionPane.showMessageDialog(Interface.getInterface(), "Could not export to "+fileName+": "+ee.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		exporting = false;
	}

	
	/**
	 * Returns the name of the file that will be generated
	 * 
	 * @return fileName
	 */
	public static String getOutputFileName() {
		// Holds the value set by the last confirmed OK. That is a file name, with the extension
		// appended, in single-file mode, or the chosen directory in separated-files mode. It is
		// null before any export.
		return fileName;
	}

	/**
	 * Receives a project object and the selected specification name, builds the
	 * export dialog and shows it
	 *
	 */
	public static void exportProject(Project project, String selectedSpecificationName) {
		// The dialog is built afresh on every call. Options ticked earlier carry over through the
		// static components; listeners and layout do not.
		buildExportDialog(project, selectedSpecificationName);
		// The dialog is modal, so setVisible(true) blocks here until the dialog is hidden by OK or
		// Cancel or disposed on close.
		if (!Exporter.exportDialog.isVisible())
			Exporter.exportDialog.setVisible(true);
	}
	
	/**
	 * Constructs the dialog for as a sub dialog from the main GUI window
	 *
	 */
	private static void buildExportDialog(final Project prj, final String selSpecification){
		
		// The buttons and options are shared by every export: the listeners of an earlier one are dropped.
		JButton[] buttons = { ok, cancel, browseCssFile, browseStyFile, browseClassFile };
		// Removes every action listener from the five buttons. Without this, each call would add
		// another copy, and one OK press would run the export once per earlier build.
		for (int i = 0; i < buttons.length; i++) {
			ActionListener[] listeners = buttons[i].getActionListeners();
			for (int j = 0; j < listeners.length; j++)
				buttons[i].removeActionListener(listeners[j]);
		}
		AbstractButton[] toggles = { htmlOption, latexOption, plainTextOption, cssOption, separatedHtmlFiles,
			styOption, classOption, tocOption, preOption, separatedLatexFiles, separatedTextFiles };
		// The same is done for the item listeners of the format buttons and check boxes, which
		// would otherwise flip flags and enablement once per earlier build.
		for (int i = 0; i < toggles.length; i++) {
			ItemListener[] listeners = toggles[i].getItemListeners();
			for (int j = 0; j < listeners.length; j++)
				toggles[i].removeItemListener(listeners[j]);
		}

		// Declaration and initialization of the html option related components
		JPanel panel = new JPanel();
		// One GridBagLayout and one GridBagConstraints serve all three option panels and the
		// dialog's content pane. setConstraints stores a clone keyed by component, so later edits
		// do not move components already placed. Fields left unset, such as anchor, carry over to
		// the next component.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		panel.setLayout(layout);

		constraints.gridx=0;
		constraints.gridy=0;
		constraints.insets =  new Insets(5,5,5,5);
		constraints.anchor=GridBagConstraints.WEST;
		layout.setConstraints(htmlOption, constraints);
		panel.add(htmlOption);
		
		// Keeps the HTML-only boxes enabled only while HTML is the selected format. The event
		// fires both when HTML is selected and when another format takes its place in the group.
		htmlOption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!htmlOption.isSelected()) {
					separatedHtmlFiles.setEnabled(false);
					cssOption.setEnabled(false);
				} else {
					separatedHtmlFiles.setEnabled(true);
					cssOption.setEnabled(true);
				}
			}
		});
		
		constraints.gridx=1;
		constraints.gridy=0;
		constraints.insets = new Insets(2,5,2,5);
		constraints.anchor=GridBagConstraints.WEST;
		layout.setConstraints(separatedHtmlFiles, constraints);
		panel.add(separatedHtmlFiles);

		separatedHtmlFiles.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(!separatedHtmlFiles.isSelected()) 
					Exporter.multipleHtmlFiles = false;
				else
					Exporter.multipleHtmlFiles = true;				
			}
		});

		// anchor is not set here, so WEST from the previous component still applies.
		constraints.gridx=1;
		constraints.gridy=1;
		constraints.insets = new Insets(2,5,2,5);
		layout.setConstraints(cssOption,constraints);
		panel.add(cssOption);

		// Ticking the CSS box sets the use flag and also unlocks the path field and its Browse
		// button. Unticking clears and locks all three.
		cssOption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(!cssOption.isSelected()) {
					Exporter.useCustomCssFile = false;
					cssFilePath.setEnabled(false);
					browseCssFile.setEnabled(false);
				}else{
					Exporter.useCustomCssFile = true;
					cssFilePath.setEnabled(true);
					browseCssFile.setEnabled(true);
				}				
			}	
		});

		Container contentPanel = new JPanel();
		BoxLayout bbox = new BoxLayout(contentPanel, BoxLayout.X_AXIS);

		contentPanel.add(cssFilePath);
		contentPanel.add(browseCssFile);

		browseCssFile.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				JFileChooser fc;
				// The chooser starts in the working directory the first time. After that it starts
				// in the parent of the last chosen path.
				if (Exporter.lastVisitedDirectory == null) {
					fc = new JFileChooser(new File(".")); 
				} else {
					fc = new JFileChooser(new File(Exporter.lastVisitedDirectory.substring(0,Exporter.lastVisitedDirectory.lastIndexOf(System.getProperty("file.separator")))));
				}	
				fc.addChoosableFileFilter(new ExampleFileFilter("css","Cascading Style Sheet File"));
				// The accept-all filter is removed after the CSS filter is added, so only .css
				// files are offered.
				fc.removeChoosableFileFilter(fc.getAcceptAllFileFilter());		
				fc.setDialogTitle("Browse");
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				int selected = fc.showOpenDialog(null);
				// On approve, both the path field and lastVisitedDirectory take the full selected
				// path. On cancel nothing changes.
				if(selected == JFileChooser.APPROVE_OPTION){
					Exporter.cssFilePath.setText(fc.getSelectedFile().getPath());
					Exporter.lastVisitedDirectory = fc.getSelectedFile().getPath();
				}else{
					return;
				}
		
			}

		});
		constraints.gridx=1;
		constraints.gridy=2;
		// SOUTHEAST puts the path row at the lower right of its cell. It stays in effect until the
		// next explicit anchor.
		constraints.anchor=GridBagConstraints.SOUTHEAST;
		constraints.insets = new Insets(2,5,2,5);
		layout.setConstraints(contentPanel, constraints);
		panel.add(contentPanel);

		panel.setBorder(BorderFactory.createTitledBorder(""));

		// Declaration and initialization of the latex option related components
		JPanel panel2 = new JPanel();
		// The LaTeX panel, and later the plain text panel, reuse the same layout instance as the
		// HTML panel.
		panel2.setLayout(layout);

		constraints.gridx=0;
		constraints.gridy=0;
		constraints.insets = new Insets(2,5,2,5);
		constraints.anchor=GridBagConstraints.WEST;
		layout.setConstraints(latexOption,constraints);
		panel2.add(latexOption);

		// Deselecting LaTeX disables every LaTeX control, including both path rows. Reselecting it
		// re-enables the boxes and sets generateToc and generatePreambule back to true when their
		// boxes are ticked.
		latexOption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(!latexOption.isSelected()) {
					separatedLatexFiles.setEnabled(false);
					styOption.setEnabled(false);
					classOption.setEnabled(false);
					preOption.setEnabled(false);
					tocOption.setEnabled(false);
					styFilePath.setEnabled(false);
					browseStyFile.setEnabled(false);
					classFilePath.setEnabled(false);
					browseClassFile.setEnabled(false);
				}else{
					separatedLatexFiles.setEnabled(true);
					tocOption.setEnabled(true);
					if(tocOption.isSelected())
						Exporter.generateToc = true;
					
					styOption.setEnabled(true);
					preOption.setEnabled(true);
					if(preOption.isSelected())
						Exporter.generatePreambule = true;
					classOption.setEnabled(true);
				}				
			}
		});
		
		constraints.gridx=1;
		constraints.gridy=0;
		constraints.insets = new Insets(2,5,2,5);
		constraints.anchor=GridBagConstraints.WEST;
		layout.setConstraints(separatedLatexFiles, constraints);
		panel2.add(separatedLatexFiles);

		separatedLatexFiles.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(!separatedLatexFiles.isSelected()) 
					Exporter.multipleLatexFiles = false;
				else
					Exporter.multipleLatexFiles = true;				
			}
		});		

		constraints.gridx=1;
		constraints.gridy=1;
		constraints.insets = new Insets(2,5,2,5);
		layout.setConstraints(tocOption,constraints);
		panel2.add(tocOption);
		
		// generateToc follows the box only when the box is toggled; until then it keeps its
		// current value.
		tocOption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(tocOption.isSelected())
					Exporter.generateToc = true;
				else
					Exporter.generateToc = false;
			}
		});
		
		constraints.gridx=1;
		constraints.gridy=2;
		constraints.insets = new Insets(2,5,2,5);
		layout.setConstraints(preOption,constraints);
		panel2.add(preOption);
		
		preOption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// With the preamble ticked and LaTeX selected, the .cls and .sty boxes are enabled
				// and their flags restored from their ticks. Otherwise both boxes are disabled and
				// their flags cleared. An unticked box's flag is already false from that box's own
				// listener, so only ticked ones need clearing.
				if((preOption.isSelected()) && (latexOption.isSelected()) ){
					System.out.println("Chegou aqui");
					Exporter.generatePreambule = true;
					classOption.setEnabled(true);
					styOption.setEnabled(true);
					if(classOption.isSelected())
						Exporter.useCustomClassFile = true;
					if(styOption.isSelected())
						Exporter.useCustomStyFile = true;
				}else{
					Exporter.generatePreambule = false;
					classOption.setEnabled(false);
					styOption.setEnabled(false);
					if(classOption.isSelected())
						Exporter.useCustomClassFile = false;
					if(styOption.isSelected())
						Exporter.useCustomStyFile = false;
				}
 			}
		});
		
		constraints.gridx=1;
		constraints.gridy=3;
		constraints.insets = new Insets(2,5,2,5);
		layout.setConstraints(styOption,constraints);
		panel2.add(styOption);

		// The .sty box controls its use flag and the enablement of its path row, the same way the
		// CSS box does.
		styOption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(!styOption.isSelected()) {
					Exporter.useCustomStyFile = false;
					styFilePath.setEnabled(false);
					browseStyFile.setEnabled(false);
				}else{
					Exporter.useCustomStyFile = true;
					styFilePath.setEnabled(true);
					browseStyFile.setEnabled(true);
				}				
			}	
		});
		
		contentPanel = new JPanel();
		bbox = new BoxLayout(contentPanel, BoxLayout.X_AXIS);

		contentPanel.add(styFilePath);
		contentPanel.add(browseStyFile);
		
		browseStyFile.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				JFileChooser fc;
				if (Exporter.lastVisitedDirectory == null) {
					fc = new JFileChooser(new File(".")); 
				} else {
					fc = new JFileChooser(new File(Exporter.lastVisitedDirectory.substring(0,Exporter.lastVisitedDirectory.lastIndexOf(System.getProperty("file.separator")))));
				}	
				fc.addChoosableFileFilter(new ExampleFileFilter("sty","LaTeX Style File"));
				fc.removeChoosableFileFilter(fc.getAcceptAllFileFilter());		
				fc.setDialogTitle("Browse");
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				int selected = fc.showOpenDialog(null);
				if(selected == JFileChooser.APPROVE_OPTION){
					Exporter.styFilePath.setText(fc.getSelectedFile().getPath());
					Exporter.lastVisitedDirectory = fc.getSelectedFile().getPath();
				}else{
					return;
				}
		
			}

		});
		constraints.gridx=1;
		constraints.gridy=4;
		constraints.insets = new Insets(2,5,2,5);
		constraints.anchor=GridBagConstraints.WEST;
		layout.setConstraints(contentPanel, constraints);
		panel2.add(contentPanel);

		classOption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(!classOption.isSelected()) {
					Exporter.useCustomClassFile = false;
					classFilePath.setEnabled(false);
					browseClassFile.setEnabled(false);
				}else{
					Exporter.useCustomClassFile = true;
					classFilePath.setEnabled(true);
					browseClassFile.setEnabled(true);
				}				
			}	
		});
		
		constraints.gridx=1;
		constraints.gridy=5;
		constraints.anchor=GridBagConstraints.WEST;
		constraints.insets = new Insets(2,5,2,5);
		layout.setConstraints(classOption, constraints);
		panel2.add(classOption);
		
		contentPanel = new JPanel();
		bbox = new BoxLayout(contentPanel, BoxLayout.X_AXIS);

		contentPanel.add(classFilePath);
		contentPanel.add(browseClassFile);
		
		browseClassFile.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				JFileChooser fc;
				if (Exporter.lastVisitedDirectory == null) {
					fc = new JFileChooser(new File(".")); 
				} else {
					// Unlike the .css and .sty browsers, this one passes the last path whole.
					// JFileChooser opens the parent directory when given a file rather than a
					// directory.
					fc = new JFileChooser(new File(Exporter.lastVisitedDirectory));
				}	
				fc.addChoosableFileFilter(new ExampleFileFilter("cls","LaTeX Class File"));
				fc.removeChoosableFileFilter(fc.getAcceptAllFileFilter());		
				fc.setDialogTitle("Browse");
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				int selected = fc.showOpenDialog(null);
				if(selected == JFileChooser.APPROVE_OPTION){
					Exporter.classFilePath.setText(fc.getSelectedFile().getPath());
					Exporter.lastVisitedDirectory = fc.getSelectedFile().getPath();
				}else{
					return;
				}
		
			}

		});
		constraints.gridx=1;
		constraints.gridy=6;
		constraints.anchor=GridBagConstraints.SOUTHEAST;
		constraints.insets = new Insets(2,5,2,5);
		layout.setConstraints(contentPanel, constraints);
		panel2.add(contentPanel);

		panel2.setBorder(BorderFactory.createTitledBorder(""));

		// Declaration and initialization of the plain text option related components
		JPanel panel3 = new JPanel();
		panel3.setLayout(layout);
		constraints.gridx=0;
		constraints.gridy=0;
		constraints.insets =  new Insets(2,5,2,30);
		constraints.anchor=GridBagConstraints.WEST;
		layout.setConstraints(plainTextOption, constraints);
		panel3.add(plainTextOption);
		
		// The separated .txt box is usable only while plain text is the selected format.
		plainTextOption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!plainTextOption.isSelected()) {
					separatedTextFiles.setEnabled(false);
				} else {
					separatedTextFiles.setEnabled(true);
				}
			}
		});
		
		constraints.gridx=1;
		constraints.gridy=0;
		constraints.insets = new Insets(2,5,2,5);
		constraints.anchor=GridBagConstraints.WEST;
		layout.setConstraints(separatedTextFiles, constraints);
		panel3.add(separatedTextFiles);

		separatedTextFiles.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(!separatedTextFiles.isSelected()) 
					Exporter.multipleTextFiles = false;
				else
					Exporter.multipleTextFiles = true;				
			}
		});		
		
		panel3.setBorder(BorderFactory.createTitledBorder(""));
				
		Container contentPanel3 = new JPanel();
		((FlowLayout)contentPanel3.getLayout()).setAlignment(FlowLayout.CENTER);		
		
		contentPanel3.add(ok);
		ok.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {			
				// These checks run before the dialog is hidden, so a missing custom file leaves
				// the dialog open for correction. Only one format is selected at a time, so the
				// else branch still reaches the .sty check whenever LaTeX is selected. The .cls
				// check runs independently.
				if((htmlOption.isSelected()) && (cssOption.isSelected()) ) {
					File cssFile = new File(cssFilePath.getText());
					if(!cssFile.exists()){
						JOptionPane.showMessageDialog(Interface.getInterface(), "File "+cssFilePath.getText()+" not exists!", "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}else if((latexOption.isSelected()) && (styOption.isSelected()) ) {
					File styFile = new File(styFilePath.getText());
					if(!styFile.exists()){
						JOptionPane.showMessageDialog(Interface.getInterface(), "File "+styFilePath.getText()+" not exists!", "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}					
				}
				if((latexOption.isSelected()) && (classOption.isSelected()) ) {
					File classFile = new File(classFilePath.getText());
					if(!classFile.exists()){
						JOptionPane.showMessageDialog(Interface.getInterface(), "File "+classFilePath.getText()+" not exists!", "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}		
				}
				
				JFileChooser fc;				
				if (Exporter.lastVisitedDirectory == null) {
					fc = new JFileChooser(new File(".")); 
				} else {
					// As in the .cls browser, the last path is passed whole, and JFileChooser
					// opens its parent when that path names a file.
					fc = new JFileChooser(new File(Exporter.lastVisitedDirectory));
				}					
				// The options dialog is hidden before the destination chooser opens. If that
				// chooser is cancelled, the export ends and the dialog stays hidden.
				exportDialog.setVisible(false);
				// Starts at 1, the value of JFileChooser.CANCEL_OPTION; both branches below
				// overwrite it.
				int selection = 1;
				
				// Directory mode applies only when the separated-files flag of the currently
				// selected format is set. For example, with separated .tex ticked but HTML
				// selected, a single .html file is asked for.
				if((multipleHtmlFiles && htmlOption.isSelected()) ||
					(multipleLatexFiles && latexOption.isSelected()) ||
					(multipleTextFiles && plainTextOption.isSelected())){
						fc.setDialogTitle("Select destination directory to export");
						fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						selection = fc.showDialog(Interface.getInterface(), "Select");
				}else{						
					// The accept-all filter is removed and one filter for the selected format is
					// added, and that filter becomes the active one.
					fc.removeChoosableFileFilter(fc.getAcceptAllFileFilter());
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					
					if(latexOption.isSelected()) {
						fc.addChoosableFileFilter(new ExampleFileFilter("tex","LaTeX format"));
					}else if(htmlOption.isSelected()) {
						fc.addChoosableFileFilter(new ExampleFileFilter("html","HTML Hypertext"));
					} else if (plainTextOption.isSelected()) {
						fc.addChoosableFileFilter(new ExampleFileFilter("txt","Plain Text"));
					}
					
					selection = fc.showSaveDialog(Interface.getInterface());
					
					
				}
				
				if(selection == JFileChooser.APPROVE_OPTION){
					// fileName becomes the chosen file or directory, and lastVisitedDirectory is
					// set to the same path.
					Exporter.fileName = fc.getSelectedFile().toString();					
					Exporter.lastVisitedDirectory = fc.getSelectedFile().getPath();
					if (htmlOption.isSelected()) {
						// In single-file mode the extension is appended unless the name already
						// ends with it. For example, report becomes report.html, while report.html
						// is kept as is.
						if (!multipleHtmlFiles){
							if(!Exporter.fileName.endsWith(".html"))
								Exporter.fileName = Exporter.fileName+".html";
						}				
						// The CSS path is always passed; useCustomCssFile tells the builder
						// whether to use it.
						Exporter.dest = new HTMLDocumentBuilder(Exporter.useCustomCssFile,Exporter.multipleHtmlFiles,new File(cssFilePath.getText()));						
					} else if (latexOption.isSelected()) {
						if(!multipleLatexFiles){
							if(!Exporter.fileName.endsWith(".tex"))
								Exporter.fileName = Exporter.fileName+".tex";
						}
						// Every LaTeX flag comes from the static fields, so it reflects the latest
						// toggles, including ones left from earlier exports.
						Exporter.dest = new LatexDocumentBuilder(Exporter.useCustomStyFile,Exporter.useCustomClassFile,
								Exporter.multipleLatexFiles,
								Exporter.generateToc,Exporter.generatePreambule,
								new File(styFilePath.getText()),new File(classFilePath.getText()));						
					} else if (plainTextOption.isSelected()) {
						if (!multipleTextFiles) {
							if(!Exporter.fileName.endsWith(".txt"))
								Exporter.fileName = Exporter.fileName+".txt";
						}
						// The plain text builder takes only the separated-files flag.
						Exporter.dest = new PlainTextDocumentBuilder(multipleTextFiles);
					} else {	// will never be called because one of the three options will always be selected
						Exporter.dest = null;
					}
					if(Exporter.dest == null){} else {
						// exporting and dest are both set before CompilerWindow is constructed
						// with the project and the selected specification, so printFiles finds
						// them in place.
						exporting = true;
						new CompilerWindow(null, prj, selSpecification);
					}
				}else{
					return;
				}
				
		
			}
		});
		
		contentPanel3.add(cancel);
		// Hiding the dialog ends the modal wait in exportProject. Selections stay on the static
		// components for the next build.
		cancel.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportDialog.setVisible(false);
			}
		});

		// The format buttons are added to the group on every build, which keeps them mutually
		// exclusive.
		bgroup.add(htmlOption);
		bgroup.add(latexOption);
		bgroup.add(plainTextOption);
		// The enable state follows the selected format and the ticked options, which persist
		// from an earlier export.
		separatedHtmlFiles.setEnabled(htmlOption.isSelected());
		cssOption.setEnabled(htmlOption.isSelected());
		separatedLatexFiles.setEnabled(latexOption.isSelected());
		styOption.setEnabled(latexOption.isSelected());
		classOption.setEnabled(latexOption.isSelected());
		tocOption.setEnabled(latexOption.isSelected());
		preOption.setEnabled(latexOption.isSelected());
		// The preamble box is ticked on every build. If it was unticked before, this fires its
		// listener, which, with LaTeX not selected, sets generatePreambule false and disables the
		// .cls and .sty boxes.
		preOption.setSelected(true);
		// A path row is enabled only when both its format and its custom-file box are selected.
		cssFilePath.setEnabled(htmlOption.isSelected() && cssOption.isSelected());
		styFilePath.setEnabled(latexOption.isSelected() && styOption.isSelected());
		classFilePath.setEnabled(latexOption.isSelected() && classOption.isSelected());
		browseCssFile.setEnabled(htmlOption.isSelected() && cssOption.isSelected());
		browseStyFile.setEnabled(latexOption.isSelected() && styOption.isSelected());
		browseClassFile.setEnabled(latexOption.isSelected() && classOption.isSelected());
		separatedTextFiles.setEnabled(plainTextOption.isSelected());
		
		// The dialog is modal and owned by the main interface window; the one of an earlier
		// export is disposed.
		if (Exporter.exportDialog != null)
			Exporter.exportDialog.dispose();
		Exporter.exportDialog = new JDialog( Interface.getInterface(), "Export", true );

		// The content pane uses the same layout. Rows 0 to 4 hold the label, the HTML, LaTeX and
		// plain text panels, and the button row.
		Exporter.exportDialog.getContentPane().setLayout(layout);

		constraints.gridx=0;
		constraints.gridy=0;
		constraints.insets = new Insets(5,10,5,10);
		constraints.anchor=GridBagConstraints.WEST;
		layout.setConstraints(label, constraints);
		Exporter.exportDialog.getContentPane().add(label);
		
		constraints.gridx=0;
		constraints.gridy=1;
		constraints.insets = new Insets(5,10,5,10);
		constraints.anchor=GridBagConstraints.CENTER;		
		layout.setConstraints(panel, constraints);
		Exporter.exportDialog.getContentPane().add(panel);
		
		
		constraints.gridx=0;
		constraints.gridy=2;
		constraints.insets = new Insets(5,10,5,10);
		constraints.anchor=GridBagConstraints.CENTER;		
		layout.setConstraints(panel2, constraints);
		Exporter.exportDialog.getContentPane().add(panel2);
		
		
		constraints.gridx=0;
		constraints.gridy=3;
		constraints.insets = new Insets(5,10,5,10);
		constraints.anchor=GridBagConstraints.CENTER;	
		// Only the plain text panel is stretched horizontally. fill is reset to NONE for the
		// button row because the constraints object is shared.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(panel3, constraints);
		Exporter.exportDialog.getContentPane().add(panel3);
		
		constraints.gridx=0;
		constraints.gridy=4;
		constraints.insets = new Insets(5,5,5,5);
		constraints.anchor=GridBagConstraints.CENTER;	
		constraints.fill = GridBagConstraints.NONE;
		layout.setConstraints(contentPanel3, constraints);
		Exporter.exportDialog.getContentPane().add(contentPanel3);		
		
		Exporter.exportDialog.setSize(500, 480);

		Exporter.exportDialog.addWindowListener( new WindowAdapter() {

	        public void windowClosing(WindowEvent e) {
	        	// Closing the window disposes the dialog; the next export builds a new one anyway.
	        	Exporter.exportDialog.dispose();
	        }
		});

		// pack sizes the dialog to the preferred size of its content, so it must come after every
		// component is added.
		Exporter.exportDialog.pack();		
  	}		
}
