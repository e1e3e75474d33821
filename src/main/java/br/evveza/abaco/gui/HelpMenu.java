/*
 * Shows a browsable help window with a tree of topic labels on the left, an HTML page on the
 * right, and Back and Next buttons above. The constructor fills two label-keyed tables: one maps
 * each label to a classpath resource path and the other maps it to a tree node. It then wires the
 * nodes into a hierarchy under a "Contents" root and loads the start page. Selecting a node,
 * following a link or pressing a button loads a page into the editor, updates the two history
 * vectors and their last-index counters, and retitles the window from a marker tag read out of the
 * page. Links under a special host do not load a page; they run an InternalCGI subclass named in
 * the link.
 */
package br.evveza.abaco.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The window is its own listener for three sources: the two history buttons (actionPerformed),
 * links clicked in the editor (hyperlinkUpdate) and tree selection (valueChanged).
 */
public class HelpMenu extends DesktopWindow implements ActionListener, HyperlinkListener, TreeSelectionListener {

	/**
	 * Builds nodes from a flat array of label/path pairs, where a pair may be followed by a nested
	 * Object[] that holds that label's children in the same format. Each label is also put in
	 * pages, so a selected node can later be resolved to its page. When a nested array follows,
	 * the extra i++ plus the loop's +2 skips three slots. For {"Manual", m, {...}, "License", l}:
	 * i=0 adds Manual and recurses on slot 2, then i goes to 1 and then 3, which adds License.
	 */
	void createTree(DefaultMutableTreeNode node, Object[] dados) {
		for(int i=0;i<dados.length; i = i+2) {
			pages.put(dados[i],dados[i+1]);
			DefaultMutableTreeNode son = new DefaultMutableTreeNode((String) dados[i]);
			node.add(son);
			// The bound check keeps a pair at the very end of the array from reading past it.
			if ( (i+2 < dados.length) && (dados[i+2] instanceof Object [])) {
				createTree(son, (Object[]) dados[i+2]);
				i++;
			}
		} /* for */
	} /* createTree */
	
	private DefaultTreeModel model;
	private JTree tree;
	private JEditorPane edtContents = new JEditorPane();
	private JSplitPane splitPane = new JSplitPane();
	private JPanel panButtons = new JPanel();
	/**
	 * Icons are found through the system class loader, so the gif files must be on the classpath
	 * under this package path.
	 */
	private ImageIcon prev = new ImageIcon(ClassLoader.getSystemResource("br/evveza/abaco/icons/StepBack16.gif"));
	private ImageIcon next = new ImageIcon(ClassLoader.getSystemResource("br/evveza/abaco/icons/StepForward16.gif"));
	private JButton buttonPrev = new JButton(prev);
	private JButton buttonNext = new JButton(next);
	/**
	 * The page now shown; it is what gets pushed on the history when another page opens, and what
	 * buildTitle reads.
	 */
	private URL urlCorrente = null;
	/**
	 * Maps a tree label to the classpath resource path of its page; a repeated label overwrites
	 * the earlier path.
	 */
	private Hashtable pages = new Hashtable();
	/**
	 * Maps a label to its tree node and is filled only by createAndLinkNodes, so addChildrenNodes
	 * can attach only labels registered there first.
	 */
	private Hashtable nodes = new Hashtable();
	/**
	 * Both vectors act as stacks of URLs, and each counter holds the index of its stack's last
	 * element, so -1 means empty and disables the matching button.
	 */
	private Vector forwardPages = new Vector();
	private Vector backwardPages = new Vector();
	private int indexLastBackwardPage = -1;
	private int indexLastForwardPage = -1;
      
	public HelpMenu(String name, String resourcePos) {
	super (name, true, true, true, true);
	edtContents.setEnabled(true);
	edtContents.setEditable(false);
	edtContents.addHyperlinkListener(this);
	
	setTitle("Help Contents");
	setSize(300,200);

	// Criando a Arvore de Hierarquia
	DefaultMutableTreeNode top = new DefaultMutableTreeNode("Contents");
	// The root has an entry in pages but none in nodes, so selecting "Contents" loads the index
	// page.
	pages.put("Contents","doc/index.html");

	// These four nodes are created detached. They join the root only at the addChildrenNodes call
	// below, after createTree has added Manual and License, which fixes their order under the
	// root.
	createAndLinkNodes(new String [] {"Action Notation 1","Action Notation 2", "Data Notation",  "FAQ"},
			   new String [] {"doc/actionNotation1/actionNotation1.html",
					    "doc/actionNotation2/actionNotation2.html",
					    "doc/dataNotation/dataNotation.html",
					    "doc/auxiliar/onConstruction.html"});
                   
    createTree(top, 
           new Object []{"Manual",       "doc/manual/manual.htm",  
                         new Object [] {
              "Specification Compiler",    "doc/manual/specification/SpecificationCompiler.html",
					  "Action Library",            "doc/manual/action/Library.html",
					  "System Interface",          "doc/manual/interface/system_interface.html"},
			    "License",      "doc/license.htm"}); 
	
	addChildrenNodes(top,new String [] {"Action Notation 1", "Action Notation 2", "Data Notation", "FAQ"});
	
	// Each group below follows the same order: register labels and paths, then attach them under a
	// parent looked up in nodes by a label that must already have been registered.
	createAndLinkNodes(new String [] {"Action Concepts", "Yielders Concepts", "Data Concepts",
			   "Basic Action Notation", "Functional Action Notation", "Declarative Action Notation",
			   "Imperative Action Notation", "Reflective Action Notation", "Communicative Action Notation",
			   "Directive Action Notation", "Hybrid Action Notation", "Facets Action Notation"}
			   ,new String [] {"doc/actionNotation1/actions.html",
					    "doc/actionNotation1/yielders.html",
					    "doc/actionNotation1/data.html",     
					    "doc/actionNotation1/basic.html",
					    "doc/actionNotation1/functional.html",
					    "doc/actionNotation1/declarative.html",
					    "doc/actionNotation1/imperative.html",
					    "doc/actionNotation1/reflective.html",
					    "doc/actionNotation1/communicative.html",
					    "doc/actionNotation1/directive.html",
					    "doc/actionNotation1/hybrid.html",
					    "doc/actionNotation1/facets.html"});
        
	addChildrenNodes(nodes.get("Action Notation 1"), new String [] {"Action Concepts", "Yielders Concepts", "Data Concepts",
			   "Basic Action Notation", "Functional Action Notation", "Declarative Action Notation",
			   "Imperative Action Notation", "Reflective Action Notation", "Communicative Action Notation",
			   "Directive Action Notation", "Hybrid Action Notation", "Facets Action Notation"});
        
	createAndLinkNodes(new String [] {"Basic Actions", "Basic Data", "Basic Yielders"}, new String [] 
			   {"doc/actionNotation1/actionsBasicNotation.html",
				    "doc/actionNotation1/dataBasicNotation.html",
				    "doc/actionNotation1/yieldersBasicNotation.html"});
	addChildrenNodes(nodes.get("Basic Action Notation"), new String [] {"Basic Actions", "Basic Data", "Basic Yielders"});
        
	createAndLinkNodes(new String [] {"Functional Actions", "Functional Data", "Functional Yielders"},
		new String [] {   "doc/actionNotation1/actionsFuncNotation.html",
                                  "doc/actionNotation1/dataFuncNotation.html",
                                  "doc/actionNotation1/yieldersFuncNotation.html"});
	addChildrenNodes(nodes.get("Functional Action Notation"), new String [] 
			                  {"Functional Actions", "Functional Data", "Functional Yielders"});
	
	createAndLinkNodes(new String [] {"Declarative Actions", "Declarative Data", "Declarative Yielders"},
		new String [] {"doc/actionNotation1/actionsDeclarativeNotation.html",
                                  "doc/actionNotation1/dataDeclarativeNotation.html",
                                  "doc/actionNotation1/yieldersDeclarativeNotation.html"});

        addChildrenNodes(nodes.get("Declarative Action Notation"), new String [] 
			 {"Declarative Actions", "Declarative Data", "Declarative Yielders"});
	
	createAndLinkNodes(new String [] {"Directive Actions", "Directive Data", "Directive Yielders"},
		new String [] {"doc/actionNotation1/actionsDirectiveNotation.html",
                                  "doc/actionNotation1/dataDirectiveNotation.html",
                                  "doc/actionNotation1/yieldersDirectiveNotation.html"});
	addChildrenNodes(nodes.get("Directive Action Notation"), new String [] 
			 {"Directive Actions", "Directive Data", "Directive Yielders"});
	 
	createAndLinkNodes(new String [] {"Imperative Actions", "Imperative Data", "Imperative Yielders"},
		new String [] {   "doc/actionNotation1/actionsImperativeNotation.html",
									 "doc/actionNotation1/dataImperativeNotation.html",
             "doc/actionNotation1/yieldersImperativeNotation.html"} );
	addChildrenNodes(nodes.get("Imperative Action Notation"), new String [] 
			 {"Imperative Actions", "Imperative Data", "Imperative Yielders"});
	
	createAndLinkNodes(new String [] {"Communicative Actions", "Communicative Data", "Communicative Yielders"},
		new String [] {"doc/actionNotation1/actionsCommunicativeNotation.html",
                                    "doc/actionNotation1/dataCommunicativeNotation.html",
                                    "doc/actionNotation1/yieldersCommunicativeNotation.html"});

	addChildrenNodes(nodes.get("Communicative Action Notation"), new String [] 
			 {"Communicative Actions", "Communicative Data", "Communicative Yielders"});
	
	createAndLinkNodes(new String [] {"Reflective Actions", "Reflective Data", "Reflective Yielders"},
		new String [] {"doc/actionNotation1/actionsReflectiveNotation.html",
                                  "doc/actionNotation1/dataReflectiveNotation.html",
                                  "doc/actionNotation1/yieldersReflectiveNotation.html"});

	addChildrenNodes(nodes.get("Reflective Action Notation"), new String [] 
			 {"Reflective Actions", "Reflective Data", "Reflective Yielders"});
	
	createAndLinkNodes(new String [] {"Hybrid Actions", "Hybrid Data", "Hybrid Yielders"},
		new String [] {"doc/actionNotation1/actionsHybridNotation.html",
                                  "doc/actionNotation1/dataHybridNotation.html",
                                  "doc/actionNotation1/yieldersHybridNotation.html"});

	addChildrenNodes(nodes.get("Hybrid Action Notation"), new String [] 
			 {"Hybrid Actions", "Hybrid Data", "Hybrid Yielders"});

	createAndLinkNodes(new String [] {"Facet Actions", "Facet Incomes", "Facet Outcomes", "Facet Yielders"},
		new String [] {    "doc/actionNotation1/actionsFacetsNotation.html",
                                   "doc/actionNotation1/incomesFacetsNotation.html",
                                   "doc/actionNotation1/outcomesFacetsNotation.html",
                                   "doc/actionNotation1/yieldersFacetsNotation.html"});

	addChildrenNodes(nodes.get("Facets Action Notation"), new String [] 
			 {"Facet Actions", "Facet Incomes", "Facet Outcomes", "Facet Yielders"});

	createAndLinkNodes(new String [] {"Introduction to Action Notation 2", "Differences between AN-1 and AN-2", "Kernel AN-2", "Extension to Full AN-2"},
	new String [] {	"doc/actionNotation2/actionNotation2Introduction.html",
	"doc/actionNotation2/actionNotation2DifferencesAN2AN1.html",
	"doc/actionNotation2/actionNotation2KernellAN2.html",
	"doc/actionNotation2/actionNotation2ExtensionFullAN2.html"});

	addChildrenNodes(nodes.get("Action Notation 2"), new String [] 
			 {"Introduction to Action Notation 2", "Differences between AN-1 and AN-2", "Kernel AN-2", "Extension to Full AN-2"});
	
	createAndLinkNodes(new String [] {"Data", "Flow of Data and Control", "Scopes of Bindings", "Actions as Data", "Effects on Storage", "Interactive Processes"},
	new String [] {	"doc/actionNotation2/actionNotation2Data.html",
			"doc/actionNotation2/actionNotation2FlowDataControl.html",
			"doc/actionNotation2/actionNotation2ScopesBindings.html",
			"doc/actionNotation2/actionNotation2ActionsData.html",
			"doc/actionNotation2/actionNotation2EffectsStorage.html",
			"doc/actionNotation2/actionNotation2InteractiveProcesses.html"});

	addChildrenNodes(nodes.get("Kernel AN-2"), new String [] 
			 {"Data", "Flow of Data and Control", "Scopes of Bindings", "Actions as Data", "Effects on Storage", "Interactive Processes"});
	
	createAndLinkNodes(new String [] {"Data Full", "Flow of Data and Control Full", "Scopes of Bindings Full", "Actions as Data Full", "Effects on Storage Full", "Interactive Processes Full"},
	new String [] {"doc/actionNotation2/actionNotation2ExtensionData.html",
	"doc/actionNotation2/actionNotation2ExtensionFlowDataControl.html",
	"doc/actionNotation2/actionNotation2ExtensionScopesBindings.html",
	"doc/actionNotation2/actionNotation2ExtensionActionsData.html",
	"doc/actionNotation2/actionNotation2ExtensionEffectsStorage.html",
	"doc/actionNotation2/actionNotation2ExtensionInteractiveProcesses.html"});

	addChildrenNodes(nodes.get("Extension to Full AN-2"), new String [] 
			 {"Data Full", "Flow of Data and Control Full", "Scopes of Bindings Full", "Actions as Data Full", "Effects on Storage Full", "Interactive Processes Full"});
        
	createAndLinkNodes(new String [] {"Tuples", "TruthValues", "Lists", "Strings", "Sets", "Maps"},
		new String [] {"doc/dataNotation/tuples.html",
                "doc/dataNotation/truthValues.html",
                "doc/dataNotation/lists.html",
                "doc/dataNotation/strings.html",
                "doc/dataNotation/sets.html",
                "doc/dataNotation/maps.html"});

	addChildrenNodes(nodes.get("Data Notation"), new String [] 
			 {"Tuples", "TruthValues", "Lists", "Strings", "Sets", "Maps"});
         
	// Criando a JTree
	tree = new JTree(top);
	tree.setShowsRootHandles(true);
	tree.addTreeSelectionListener(this);
	// With single selection, getSelectionPath in valueChanged names the one node just picked.
	tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	
	JComponent left = new JScrollPane(tree);
	left.setVisible(true);
	
	getContentPane().add(splitPane, BorderLayout.CENTER);
	// The "left" and "right" constraints match JSplitPane's LEFT and RIGHT names, so the tree goes
	// on the left and the page on the right.
	splitPane.add(left,"left");
	splitPane.add(new JScrollPane(edtContents), "right");
	
	panButtons.add(buttonPrev);
	panButtons.add(buttonNext);
	buttonPrev.addActionListener(this);
	buttonNext.addActionListener(this);
	// Both counters are still -1 here, so both buttons start disabled.
	setSelectionOnButtons();
	
	getContentPane().add(panButtons, BorderLayout.NORTH);
	
	try {
		// The start page is not pushed on the history, but it becomes the first URL pushed when
		// another page opens, so Back can return to it. Any failure to find, load or title this
		// page logs the error and disposes the window.
		urlCorrente= ClassLoader.getSystemResource(resourcePos);
		edtContents.setPage(urlCorrente);
		// An empty title means no marker tag was found, so the "Help Contents" title set above
		// stays.
		String title =  buildTitle();
		if (!title.equals(""))
			setTitle(title);
		setSelected(true);
	} catch (Exception e) {
		System.err.println("Can't Open : " + resourcePos);
		e.printStackTrace();
		this.dispose();
	}
	} /* Construtor */
	
	/**
	 * Registers each label with the path at the same index and creates a detached node for it; URL
	 * must be at least as long as tag.
	 */
	private void createAndLinkNodes(String [] tag, String [] URL) {
    	    for (int i=0;i<tag.length;i++) {
	                    pages.put(tag[i],URL[i]);
	                    nodes.put(tag[i],new DefaultMutableTreeNode(tag[i]));
    	    }
	}
	
	/**
	 * Appends the registered node of each label to parent, in array order. The parent must be a
	 * DefaultMutableTreeNode, such as a value taken from nodes.
	 */
	private void addChildrenNodes(Object parent, String [] nodesLabels) {
	    for (int i=0;i<nodesLabels.length;i++) {
	            DefaultMutableTreeNode no = (DefaultMutableTreeNode) nodes.get(nodesLabels[i]);
	            ((DefaultMutableTreeNode)parent).add(no);
	    }
	}

	/**
	 * Enables a button only when its stack holds at least one entry.
	 */
	private void setSelectionOnButtons() {
	    if (indexLastBackwardPage < 0)
		buttonPrev.setEnabled(false);
	    else
		buttonPrev.setEnabled(true);
	    if (indexLastForwardPage < 0)
		buttonNext.setEnabled(false);
	    else
		buttonNext.setEnabled(true);
	}

	public void valueChanged(TreeSelectionEvent e) {
	// The selection is read from the tree rather than the event, so it is null when the selection
	// was cleared, and that case is ignored.
	TreePath selectionPath = tree.getSelectionPath();
	if (selectionPath == null)
		return;
	DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
	// The node text is the label key used in pages.
	String nomeNode = node.toString();
	setHelpPage(nomeNode);
	}

	public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent e) {
		// Hovering over a link shows its description in the application's help message area;
		// leaving it resets the message to a single space.
		if (e.getEventType() == HyperlinkEvent.EventType.ENTERED)
			Interface.getInterface().setHelpMessage(e.getDescription());
		else if (e.getEventType() == HyperlinkEvent.EventType.EXITED)
			Interface.getInterface().setHelpMessage(" ");
		else if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			Interface.getInterface().setHelpMessage(" ");
			URL url;

			url = e.getURL();
		    // Links to this prefix run an InternalCGI class instead of opening a page
		    if (url.toString().startsWith("http://abaco-cgi/")) {
				try {
					String cgi = url.toString().substring(17);
					String className, params;
					int i = cgi.indexOf("/");
					if (i==-1) {
						className = cgi;
						params = "";
					} /* if */
					else {
						className = cgi.substring(0,i);
						params = cgi.substring(i);
					} /* else */
					((InternalCGI)Class.forName(className).newInstance()).act(this,params);
				} /* try */
				catch (Exception e1) {
				    // The named class must load, have an accessible no-argument constructor and
				    // extend InternalCGI; any failure is only logged. A CGI link never touches the
				    // page history.
				    System.err.println("Can't Open : " + url);
				} /* catch */
		    } /* if */
		    else
			try {
			// Opening a new page pushes the current one and drops the forward history, so Next
			// only replays pages left through Back. A page that fails to load is still left
			// through Back.
			backwardPages.add(urlCorrente);
			indexLastBackwardPage++;
			forwardPages.clear();
			indexLastForwardPage = -1;
			setSelectionOnButtons();
			edtContents.setPage(url);
			urlCorrente = url;
			String title = buildTitle();
			if (!title.equals(""))
				setTitle(title);
			this.show();
			} catch (Exception e1) {
				System.err.println("Can't Open : " + url);
			} /* catch */
		} /* else */
	} /* hyperlinkUpdate */
	
	/**
	 * Reopens the current page through its own stream, separate from the editor, and takes each
	 * byte as one char. It returns the text of the last tag whose content starts with "ABACO", or
	 * an empty string when there is none.
	 */
	private String buildTitle() throws IOException {
		int byteAtual;
		String chars = "", retorno = "";
		StringBuffer palavra = new StringBuffer();
		InputStream is;
		
		is = urlCorrente.openStream();

		while ((byteAtual = is.read()) != -1) {
			if ((char) byteAtual == '<') {
			    do {
			    	byteAtual = is.read();
			        chars += (char) byteAtual;
			    	} while ((char) byteAtual != '>' && byteAtual != -1); /* while */
				if (chars.startsWith("ABACO")) 
					retorno = chars.substring(6,chars.length()-1);
				// Resetting chars makes each tag be tested on its own text only.
				chars="";
			} /* if */
		} /* while */
		is.close();
		return (retorno);
    } /* buildTitle */

	/**
	 * Loads the page registered for a tree label. The current page is pushed and the forward stack
	 * cleared, since a new visit starts a new branch of history. Code in this package can call it
	 * with any label held in pages.
	 */
	void setHelpPage(String nodeLabel) {
		String theUrlName = (String) pages.get(nodeLabel);
		try {
			backwardPages.add(urlCorrente);
			forwardPages.clear();
			indexLastForwardPage = -1;
			urlCorrente = ClassLoader.getSystemResource(theUrlName);
			edtContents.setPage(urlCorrente);
			String title = buildTitle();
			if (!title.equals(""))
				setTitle(title);
			this.show();
			indexLastBackwardPage++;
			setSelectionOnButtons();
		} catch (Exception e1) {
			System.err.println("Can't Open : " + theUrlName);
			e1.printStackTrace();
			this.dispose();
		} /* catch */
	} /* setHelpPage */

	/**
	 * Back and Next mirror each other. The target is the top of one stack, the page left is pushed
	 * on the other, and each counter moves with its stack. After opening A, B and C in turn,
	 * backward holds [A, B]; Back shows B and leaves backward [A] and forward [C].
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == buttonPrev) {
			if (indexLastBackwardPage >= 0) {
				try {
					// setPage runs before any stack change, so a page that fails to load here
					// leaves the history as it was.
					edtContents.setPage((URL) backwardPages.get(indexLastBackwardPage));
					forwardPages.add(urlCorrente);
					indexLastForwardPage++;
					urlCorrente = (URL) backwardPages.get(indexLastBackwardPage);
					backwardPages.remove(indexLastBackwardPage);
					indexLastBackwardPage--;
					String title =  buildTitle();
					if (!title.equals(""))
						setTitle(title);
					this.show();
					setSelectionOnButtons();
					} catch (Exception e1) {
						System.err.println("Can't Open : " + urlCorrente);
					} /* catch */
			} /* if */
		} /* if */
		else if (e.getSource() == buttonNext) {
			// This counter check backs up the disabled button, so an event with an empty stack
			// does nothing.
			if (indexLastForwardPage >= 0) {
				try {
					edtContents.setPage((URL) forwardPages.get(indexLastForwardPage));
					backwardPages.add(urlCorrente);
					indexLastBackwardPage++;
					urlCorrente = (URL) forwardPages.get(indexLastForwardPage);
					forwardPages.remove(indexLastForwardPage);
					indexLastForwardPage--;
					String title =  buildTitle();
					if (!title.equals(""))
						setTitle(title);
					this.show();
					setSelectionOnButtons();
					} 
				catch (Exception e1) {
					System.err.println("Can't Open : " + urlCorrente);
				} /* catch */
			} /* if */
		} /* else if */
	} /* actionPerformed */
	
	public void copy() {
		edtContents.copy();
	} /* copy */

	public void selectAll() {
		edtContents.selectAll();
	} /* selectAll */

	/**
	 * getText() returns the whole content in the editor's content type, which is HTML markup for
	 * these pages.
	 */
	public String getValue() {
		return(edtContents.getText());
	}

	/**
	 * This form reads plain text from the document model, by offset and length.
	 */
	public String getValue(int inicio, int tamanho) throws BadLocationException {
		return(edtContents.getText(inicio,tamanho));
	}

	/**
	 * The second value is passed to select as its end offset, so the selection runs from inicio up
	 * to position tamanho.
	 */
	public void selectText(int inicio, int tamanho) {
		edtContents.select(inicio,tamanho);
	}
	
	public String getSelectedText() {
		return(edtContents.getSelectedText());
	}

	public void setCaretPosition(int caretPosition) {
		edtContents.setCaretPosition(caretPosition);
	}
	
} /* class HelpMenu */
