/*
 * Builds and runs the main window: a JFrame split into a project tree on the left and a desktop of
 * internal frames on the right, with a three-cell status bar along the bottom. jbInit creates the
 * menus, and each command item gets a MethodActionListener built with this window and the name of
 * one of its public methods. Every item is stored under a key in the static reflections table, so
 * enableItens, disableItens and the static updateUndo can reach it later. Opening a project,
 * creating one, closing and exiting all go through closeCurrentProject, which may save, closes all
 * windows, clears prj and the tree, and disables the project items; open and newProject then
 * enable them again. A page format is read from a bundled XML file at start, replaced by
 * pageSetup, and used by print and printPreview on background threads.
 */
package br.evveza.abaco.gui;

import com.sun.xml.tree.XmlDocument;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import org.w3c.dom.NodeList;

/**
 *  Main GUI window.<p>
 *
 * It can be dissected in three main parts:, the menubus, with functionality choices,
 * the desktop, which can display a specification, an action or an error display
 * and a component which holds the current specification project hierarchial structure
 *
 * The present version can manage only individual specification projects
 *
 */
public class Interface extends JFrame
{
    /**
     * The left side holds the scrollable project tree and the right side holds the desktop of
     * opened windows; jbInit sets the divider to 80 pixels.
     */
    JSplitPane splitPane=new JSplitPane();

    /**
     * Status bar at the bottom of the frame, filled with three labels by buildMessagesPanel.
     */
    JPanel messagesPanel=new JPanel();
    JLabel labelMessage=new JLabel(" ");
    JLabel helpMessage=new JLabel(" ");

    AbacoTreeViewer projectTree=new AbacoTreeViewer(true);
    JScrollPane scrollPane=new JScrollPane(projectTree);
    /**
     * The current project, or null when none is open; most commands return early on null, and
     * closeCurrentProject sets it back to null.
     */
    Project prj;

    /**
     * Help set and broker are loaded from helpSetName in jbInit and stay null if loading fails;
     * the Help Contents item is then built disabled and with no listener.
     */
    private HelpSet      mainHS = null;
    private HelpBroker mainHB = null;
    private String helpSetName="doc/HelpABACO.hs";

    String abacoPath;

    /**
     * The desktop on the right; copy, undo, findEditor, closeAll and the other commands reach the
     * open windows through its selected frame, its frame list or closeAllWindows.
     */
    OpenedWindows windows=new OpenedWindows();
    DesktopWindow f;

    // menu items indexed by their key name
    private static Hashtable reflections    = new Hashtable();

    /**
     * A menu item that is enabled exactly while its own add and remove calls leave a positive
     * count. Example: two adds then one remove leave the count at 1 and the item enabled; the
     * second remove brings it to 0 and disables it.
     */
    static class AbacoMenuItem extends JMenuItem
    {
        private final Interface owner;
        /**
         * Counts calls, not distinct listeners; a remove for a listener that was never added still
         * decrements the count.
         */
        int nListeners;

        AbacoMenuItem(Interface owner)
        {
            this.owner=owner;
            nListeners=0;
        }

        public void addActionListener(ActionListener l)
        {
            nListeners++;
            super.addActionListener(l);
            setEnabled(true);
        }

        public void removeActionListener(ActionListener l)
        {
            nListeners--;
            super.removeActionListener(l);
            if (nListeners==0)
            {
                setEnabled(false);
            }
        }
    }

    JMenuBar menuBar=new JMenuBar();
    /**
     * Registry for addMenuBar, addMenuItem and the string-keyed listener methods. Menus and items
     * share one name space, so an item with a menu's name replaces that menu's entry.
     */
    Hashtable name2menu = new Hashtable();

    JMenu fileMenu = new JMenu();
    JMenu editMenu = new JMenu();
    JMenu toolsMenu = new JMenu();
    JMenu helpMenu = new JMenu();
    JMenu newMenu=new JMenu();
    JMenu windowMenu=new JMenu();
    JMenu recentFilesMenu=new JMenu();

    PageFormat pageFormat=new PageFormat();
    File pageSetupFile=null;
    File pageSetupParametersFile=null;

    Vector recentFiles=new Vector();

    ReplaceDialog replaceDialog;
    SearchDialog searchDialog;

    boolean closing=false;

    /**
     * Adds a top-level menu when parentName is null, otherwise nests it under the registered JMenu
     * of that name. Returns null and registers nothing when the parent is missing or is not a
     * JMenu. Example: addMenuBar("Extra","Tools") works only after "Tools" has been registered.
     */
    JMenu addMenuBar(String name,String parentName)
    {
        Object parent;

        JMenu m=new JMenu();
        m.setText(name);
        if (parentName==null)
        {
            menuBar.add(m);
        }
        else
        {
            parent=name2menu.get(parentName);
            // instanceof is false for null, so an unknown parent name takes the null-return
            // branch.
            if (parent instanceof JMenu)
            {
                ((JMenu)parent).add(m);
            }
            else
            {
                return null;
            }
        }
        name2menu.put(name,m);
        return m;
    }

    /**
     * Adds a listener-counting item under a registered JMenu and returns null when the parent is
     * missing or not a menu. A null parentName makes Hashtable.get throw NullPointerException.
     */
    JMenuItem addMenuItem(String name,String keystroke,String parentName)
    {
        Object parent=name2menu.get(parentName);

        if (!(parent instanceof JMenu))
        {
            return null;
        }
        JMenu m=(JMenu)(parent);


        AbacoMenuItem item=new AbacoMenuItem(this);
        m.add(item);
        item.setText(name);

        // KeyStroke.getKeyStroke returns null for null or unparsable text, so such an item simply
        // has no accelerator.
        item.setAccelerator(KeyStroke.getKeyStroke(keystroke));

        // The item starts disabled; AbacoMenuItem.addActionListener enables it when the first
        // listener arrives.
        item.setEnabled(false);

        name2menu.put(name,item);

        return item;
    }

    /**
     * An unregistered name yields null from the table and the call fails with
     * NullPointerException; a registered JMenu also passes the cast, since JMenu extends
     * JMenuItem.
     */
    void addActionListener(String itemName,ActionListener listener)
    {
        JMenuItem item=(JMenuItem)name2menu.get(itemName);
        item.addActionListener(listener);
        item.setEnabled(true);
    }

    void removeActionListener(String itemName,ActionListener listener)
    {
        JMenuItem item=(JMenuItem)name2menu.get(itemName);
        item.removeActionListener(listener);
        // Enabled state follows the listeners Swing actually holds, not the nListeners counter of
        // AbacoMenuItem.
        item.setEnabled(item.getActionListeners().length>0);
    }

    /**
     * currInterface is set before jbInit so that code run during construction can already reach
     * this window through getInterface.
     */
    public Interface()
    {
        currInterface=this;

        try
        {
            jbInit();

            // The dialogs are created only when jbInit finishes; otherwise they stay null, which
            // search and replace check before use.
            replaceDialog=new ReplaceDialog(this);
            searchDialog=new SearchDialog(this);
        }
        catch(Exception e) {
            // Any exception from jbInit is shown in a dialog, and construction returns normally
            // with a window built only up to the failure.
            JOptionPane.showMessageDialog(this,e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
        }
    }

    public static void main(String[] args)
    {
        // Change default look and feel
        UIManager.LookAndFeelInfo[] lookAndFeels=UIManager.getInstalledLookAndFeels();

        try
        {
            // Uses the Windows look and feel where it is installed; any failure is ignored and the
            // default stays in effect.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (Exception e)
        {
        }

        // Cria a janela principal
        Interface mf = new Interface();

        // Only a single argument is opened. The title is set here whatever the file type and
        // whether open succeeded; open also sets it itself for project files.
        if (args.length==1)
        {
            mf.open(args[0]);
            mf.setTitle("The ABACO System - " + args[0]);
        }
    }

    /**
     * Builds the menus, the split pane, the tree popup, help, and the status bar, then shows the
     * window and loads the saved page format.
     */
    private void jbInit() throws Exception {
        // set the menu bar for this runtime environment

        setJMenuBar(menuBar);

        setTitle("The ABACO System");

        // Window events must be enabled for the processWindowEvent override to receive
        // WINDOW_CLOSING.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        fileMenu.setText("File");
        editMenu.setText("Edit");
        toolsMenu.setText("Tools");
        helpMenu.setText("Help");
        newMenu.setText("New");
        windowMenu.setText("Window");
        recentFilesMenu.setText("Recent Files");


        getContentPane().add(splitPane, BorderLayout.CENTER);

        splitPane.add(scrollPane,JSplitPane.LEFT);
        splitPane.add(windows,JSplitPane.RIGHT);

        // Arguments are table key, label, accelerator, initial enabled state and listener. Items
        // that start disabled are enabled by open and newProject through their keys.
        buildMenuItem(newMenu,"new specification","Specification","alt S",false,new MethodActionListener(this,"newSpecification"));
        buildMenuItem(newMenu,"new project","Project","alt P",true,new MethodActionListener(this,"newProject"));
        buildMenuItem(newMenu,"new action editor v1","Action Editor (Version 1)",null,true,new MethodActionListener(this,"newActionEditorV1"));
        // A null listener leaves the item visible with no action attached.
        buildMenuItem(newMenu,"new action editor v2","Action Editor (Version 2)",null,false,null);
        fileMenu.add(newMenu);

        buildMenuItem(fileMenu,"open project","Open ...","ctrl O",true,new MethodActionListener(this,"openProject"));
        buildMenuItem(fileMenu,"save project","Save","ctrl S",false,new MethodActionListener(this,"saveProject"));
        buildMenuItem(fileMenu,"save project as","Save As",null,false,new MethodActionListener(this,"saveProjectAs"));
        buildMenuItem(fileMenu,"close","Close","alt C",false,new MethodActionListener(this,"close"));
        // The DELETE accelerator runs removeSpecification, which acts on the tree selection rather
        // than on any argument.
        buildMenuItem(fileMenu,"remove specification","Remove Specification","DELETE",false,new MethodActionListener(this,"removeSpecification"));  // to be invoked from the project tree interface
        fileMenu.addSeparator();
        buildMenuItem(fileMenu,"page setup","Page Setup...",null,true,new MethodActionListener(this,"pageSetup"));
        buildMenuItem(fileMenu,"print","Print ...",null,true,new MethodActionListener(this,"print"));
        buildMenuItem(fileMenu,"print preview","Print Preview...",null,true,new MethodActionListener(this,"printPreview"));
        fileMenu.addSeparator();
        fileMenu.add(recentFilesMenu);
        // Placeholder shown until open records the first recent file and removes it.
        recentFilesMenu.add(new JMenuItem("(Empty)"));
        fileMenu.addSeparator();
        buildMenuItem(fileMenu,"exit","Exit","alt E",true,new MethodActionListener(this,"exit"));

        buildMenuItem(editMenu,"copy","Copy","ctrl C",false,new MethodActionListener(this,"copy"));
        buildMenuItem(editMenu,"paste","Paste","ctrl V",false,new MethodActionListener(this,"paste"));
        buildMenuItem(editMenu,"cut","Cut","ctrl X",false,new MethodActionListener(this,"cut"));
        buildMenuItem(editMenu,"select all","Select All","ctrl A",false,new MethodActionListener(this,"selectAll"));
        buildMenuItem(editMenu,"undo","Undo","ctrl Z",false,new MethodActionListener(this,"undo"));
        buildMenuItem(editMenu,"redo","Redo","ctrl Y",false,new MethodActionListener(this,"redo"));
        editMenu.addSeparator();
        buildMenuItem(editMenu,"search","Search","ctrl E",false,new MethodActionListener(this,"search"));
        buildMenuItem(editMenu,"replace","Replace","ctrl R",false,new MethodActionListener(this,"replace"));

        buildMenuItem(toolsMenu,"compile","Compile","alt X",false,new MethodActionListener(this,"compile"));
        buildMenuItem(toolsMenu,"action perform","Interpret Action","alt I",false,null);
        buildMenuItem(toolsMenu,"action debug","Debug Action","alt D",false,null);
        buildMenuItem(toolsMenu,"export","Export Text ...",null,false,new MethodActionListener(this,"exportProject"));
        buildMenuItem(toolsMenu,"save code","Save Generated Code ...",null,false,null);


        buildMenuItem(windowMenu,"close all","Close All Windows",null,false,new MethodActionListener(this,"closeAll"));

        buildMenuItem(windowMenu,"cascade windows","Cascade",null,false,new MethodActionListener(this,"cascadeWindows"));



        // Popup actions from the tree are dispatched by label in actionMenu below, so each label
        // here must match a literal there exactly.
        projectTree.insertMenuItem("Compile",true,false,false);
        projectTree.insertMenuItem("Edit",true,false,false);
        projectTree.insertMenuItem("Delete",true,false,false);
        projectTree.insertMenuItem("Delete Recursive",true,true,false);
        projectTree.insertMenuItem("Save Project",true,true,true);
        projectTree.insertMenuItem("New Specification",true,true,true);
        projectTree.insertMenuItem("Export",true,false,false);

        projectTree.addAbacoTreeListener(new AbacoTreeListener()
        {
            public void actionMenu(String action, String selectedItem)
            {
                // Labels are compared one by one; a label matching none of the branches does
                // nothing.
                if (action.equals("Compile"))
                    compile();
                else if (action.equals("Export"))
                    exportProject();
                else if (action.equals("Delete"))
                    removeSpecification();
                else if (action.equals("Delete Recursive"))
                    removeRecursivelySpecification(selectedItem);
                else if (action.equals("New Specification"))
                    newSpecification(selectedItem != null ? selectedItem : "");
                else if (action.equals("Save Project"))
                    saveProject();
                else if (action.equals("Edit"))
                    openSpecification(selectedItem);
            }

            // A double-click opens the specification, or brings its editor to the front if one is
            // already open.
            public void doubleSelected(String selectedItem)
            {
                openSpecification(selectedItem);
            }

            public void selected(String selectedItem){}
        });


        try
        {

            // displays help menu
            ClassLoader cl = this.getClass().getClassLoader();
            URL hsURL = HelpSet.findHelpSet(cl, helpSetName);
            mainHS = new HelpSet(cl, hsURL);
            mainHB = mainHS.createHelpBroker();
            // Binds the help key on the root pane so that it opens the help set at the "Help" id.
            mainHB.enableHelpKey(getRootPane(),"Help", mainHS);
        }
        catch (HelpSetException ee)
        {
            // On a bad help set the window is still built, with the help contents item disabled.
            System.out.println("Problems parsing the helpset");
        }
        catch (ExceptionInInitializerError ex)
        {
            System.err.println("initialization error:");
            ex.getException().printStackTrace();
        }

        // Enabled, and given a CSH listener, only when the help broker was created.
        buildMenuItem(helpMenu,"help contents","Help Contents ...",null,mainHB!=null,mainHB!=null?new CSH.DisplayHelpFromSource(mainHB):null);
        helpMenu.addSeparator();
        buildMenuItem(helpMenu,"about","About",null,true,new MethodActionListener(this,"about"));


        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(toolsMenu);
        menuBar.add(windowMenu);

        menuBar.add(helpMenu);

        // Divider position in pixels from the left edge, leaving the rest of the width to the
        // desktop.
        splitPane.setDividerLocation(80);

        buildMessagesPanel();

        // The window is made visible before the page setup is read, so a page setup error dialog
        // appears over the shown window.
        setSize(700,600);
        setVisible(true);

        // try to open page setup from file

        URL pageSetupURL=ClassLoader.getSystemResource("br/evveza/abaco/pageSetup.xml");

        // PageFormat.getPaper returns a copy, so the sizes set below take effect only through the
        // setPaper call at the end.
        Paper tmPaper=pageFormat.getPaper();

        try
        {
            if (pageSetupURL!=null)
            {
                XmlParser xmlp=new XmlParser();
                XmlDocument doc=null;

                String urlFile=pageSetupURL.toString();

                // A resource inside a jar has no plain file path, so the XML and its DTD are
                // copied to temporary files and parsed from there.
                if (urlFile.startsWith("jar"))
                {
                    JarURLConnection connection=(JarURLConnection)pageSetupURL.openConnection();

                    JarFile jar=connection.getJarFile();

                    String pageSetup = "br/evveza/abaco/pageSetup.xml";

                    JarEntry je1 = jar.getJarEntry(pageSetup);

                    // extract xml file on temporary directory

                    InputStream pageSetupIn = jar.getInputStream(je1);
                    FileOutputStream fout;
                    int numBytes=0;
                    // Copy buffer of 10 KiB; the loop writes each chunk read until read returns -1
                    // at end of stream.
                    byte[] bufXml = new byte[10 * 1024];

                    // The temporary file is created once and reused on later loads.
                    if (pageSetupFile==null)
                    {
                        // The suffix has no leading dot, so the file name ends in "xml" with no
                        // separator before it.
                        pageSetupFile=File.createTempFile("pageSetup","xml");
                    }

                    fout=new FileOutputStream(pageSetupFile);

                    while ((numBytes = pageSetupIn.read(bufXml, 0, bufXml.length)) > 0)
                    {
                        fout.write(bufXml, 0, numBytes);
                    }

                    pageSetupIn.close();
                    fout.close();

                    String xmlFileName=pageSetupFile.getPath();

                    je1 = jar.getJarEntry("br/evveza/abaco/pageSetupParameters.dtd");
                    InputStream pageSetupParamIn = jar.getInputStream(je1);

                    // DTD file must be in the same directory of the xml file
                    if (pageSetupParametersFile==null) pageSetupParametersFile=new File(pageSetupFile.getParent(),"pageSetupParameters.dtd");

                    fout=new FileOutputStream(pageSetupParametersFile);

                    numBytes=0;

                    while ((numBytes = pageSetupParamIn.read(bufXml, 0, bufXml.length)) > 0)
                    {
                        fout.write(bufXml, 0, numBytes);
                    }

                    pageSetupParamIn.close();
                    fout.close();

                    // The DTD path comes first and the XML path second, in the same order as in
                    // the non-jar branch.
                    doc=xmlp.parseXmlFile(pageSetupParametersFile.getPath(),xmlFileName);

                }
                else
                {
                    // Outside a jar the DTD is given by a relative name, and the XML by the path
                    // part of the resource URL.
                    doc=xmlp.parseXmlFile("pageSetupParameters.dtd",pageSetupURL.getPath());
                }

                // Settings are read from the root's child nodes by position, as the comments below
                // list.
                NodeList l=doc.getFirstChild().getChildNodes();

                // first node is paper height
                // second node is paper width
                // third node is orientation
                // fourth node is imageableX
                // fifth node is imageableY
                // sixth node is imageableWidth
                // seventh node is imageableHeight

                String istr;
                double imageableX,imageableY,imageableWidth,imageableHeight,paperWidth,paperHeight;
                int orientation;

                // Each number is the text of a child's first node parsed as a double; a missing
                // node or non-numeric text throws, and the catch below reports it.
                istr=l.item(0).getFirstChild().getNodeValue();
                paperHeight=Double.parseDouble(istr);
                istr=l.item(1).getFirstChild().getNodeValue();
                paperWidth=Double.parseDouble(istr);

                istr=l.item(3).getFirstChild().getNodeValue();
                imageableX=Double.parseDouble(istr);
                istr=l.item(4).getFirstChild().getNodeValue();
                imageableY=Double.parseDouble(istr);
                istr=l.item(5).getFirstChild().getNodeValue();
                imageableWidth=Double.parseDouble(istr);
                istr=l.item(6).getFirstChild().getNodeValue();
                imageableHeight=Double.parseDouble(istr);

                // The orientation comes from the first attribute of the third child, trimmed of
                // surrounding spaces.
                istr=l.item(2).getAttributes().item(0).getNodeValue().trim();
                if (istr.equals("PORTRAIT"))
                {
                    orientation=PageFormat.PORTRAIT;
                }
                else if (istr.equals("LANDSCAPE"))
                {
                    orientation=PageFormat.LANDSCAPE;
                }
                else
                {
                    // Any other value, including an unknown word, becomes REVERSE_LANDSCAPE.
                    orientation=PageFormat.REVERSE_LANDSCAPE;
                }

                // Paper.setSize takes width first, while the file lists height first.
                tmPaper.setSize(paperWidth,paperHeight);
                pageFormat.setOrientation(orientation);
                tmPaper.setImageableArea(imageableX,imageableY,imageableWidth,imageableHeight);

                pageFormat.setPaper(tmPaper);
            }
        }
        catch(Exception e)
        {
            // A failure before the final setters leaves pageFormat at its defaults; the window
            // still opens.
            JOptionPane.showMessageDialog(windows,"Your settings to page setup couldnt' be loaded.\nReason:"+e.getMessage(),"Internal Error",JOptionPane.ERROR_MESSAGE);
        }

    }

    //Overridden so we can exit on System Close
    public void processWindowEvent(WindowEvent e)
    {
        // Only WINDOW_CLOSING needs the save prompt; every other window event goes straight to
        // JFrame.
        int ret=JOptionPane.CANCEL_OPTION;

        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            // On cancel, super is never called, so JFrame does not apply its default close
            // operation and the window stays. Otherwise the event is processed and the program
            // exits.
            if ((ret=closeCurrentProject())!=JOptionPane.CANCEL_OPTION)
            {
                super.processWindowEvent(e);
                System.exit(0);
            }
        }
        else
        {
            super.processWindowEvent(e);
        }
    }


    /**
     * Lays out three lowered-bevel labels in one row of the status bar.
     */
    public void buildMessagesPanel()
    {
        GridBagLayout      l = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        messagesPanel.setLayout(l);
        // One pixel of space on the left and right of each cell, none above or below.
        c.insets             = new Insets(0, 1, 0, 1);
        c.fill               = GridBagConstraints.HORIZONTAL;

        JComponent cell      = this.labelMessage;
        cell.setForeground(Color.black);
        // Extra width is shared in the ratio 1:2:4 between the three cells; for example, 70 spare
        // pixels give 10, 20 and 40.
        c.weightx            = 1;
        // GridBagLayout.setConstraints stores a copy, so changing c.weightx for the next cell does
        // not alter this one.
        l.setConstraints(cell, c);
        ((JLabel) cell).setBorder(new BevelBorder(BevelBorder.LOWERED));
        messagesPanel.add(cell);

        // The middle cell has no field, so no method here changes its text.
        cell                 = new JLabel(" ");
        cell.setForeground(Color.black);
        c.weightx            = 2;
        l.setConstraints(cell, c);
        ((JLabel) cell).setBorder(new BevelBorder(BevelBorder.LOWERED));
        messagesPanel.add(cell);

        // The right cell holds the text set through setHelpMessage.
        cell                 = this.helpMessage;
        cell.setForeground(Color.black);
        c.weightx            = 4;
        l.setConstraints(cell, c);
        ((JLabel) cell).setBorder(new BevelBorder(BevelBorder.LOWERED));
        messagesPanel.add(cell);
        this.getContentPane().add(messagesPanel, BorderLayout.SOUTH);
    }


    /**
     * One entry of the Recent Files menu; it listens to itself and reopens its path when chosen.
     */
    static class ProjectFileMenuItem extends JMenuItem implements ActionListener
    {
        String projectFilePath;
        private final Interface owner;

        ProjectFileMenuItem(Interface owner,String projectFilePath,int id)
        {
            super(projectFilePath);
            this.owner=owner;
            addActionListener(this);
            // id is the entry's index in recentFiles, so accelerators run from "ctrl 0" to "ctrl
            // 9", because open stops adding entries at ten.
            setAccelerator(KeyStroke.getKeyStroke("ctrl "+id));

            this.projectFilePath=projectFilePath;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Goes through open, so the current project may prompt to be saved first.
            owner.open(projectFilePath);
        }
    }

    /**
     * Opens a URLBrowser window for the given location with the given title and flags.
     */
    public void openURL(String url,String title,boolean editable,boolean dismissWithoutAction)
    {
        new URLBrowser(url,title,editable,dismissWithoutAction);
    }


    /**
     * Opens an action evaluator of version 1 with no file loaded.
     */
    public void newActionEditorV1()
    {
        new ActionEvaluator(1);
    }

    // user help

    public void showHelpContents()
    {
        // Opens a HelpMenu window on doc/index.html.
        new HelpMenu("Help Contents","doc/index.html");

        // open window for showing the page
    }

    public void about()
    {
        // Shows the about page as not editable, with the dismiss flag set to true.
        openURL("doc/about.htm","About",false,true);
    }

    public void openProject()
    {
        // make file Dialog and read the project file
        JFileChooser fileDialog=new JFileChooser(new File("."));
        // The three filters match the suffixes that open knows how to handle.
        ExampleFileFilter prjFilter=new ExampleFileFilter("prj","Project Files");

        fileDialog.addChoosableFileFilter(new ExampleFileFilter("an","Action Version 1 Files"));
        fileDialog.addChoosableFileFilter(new ExampleFileFilter("an2","Action Version 2 Files"));
        fileDialog.addChoosableFileFilter(prjFilter);

        // Uses getInterface(), the most recently constructed window, as the dialog parent.
        if (fileDialog.showOpenDialog(getInterface())==JFileChooser.APPROVE_OPTION)
        {
            open(fileDialog.getSelectedFile().toString());
            // the open method sets the title
        }
    }

    /**
     * Clears the tree even when no project is open, then adds each specification name in the
     * project's iteration order.
     */
    void initializeProjectTree()
    {
        projectTree.removeAll();

        if (prj==null) return;

        Iterator it=prj.iterator();

        while (it.hasNext())
        {
            String specName=(String)it.next();
            projectTree.insertItem(specName);
        }
    }

    public void open(String projectFile)
    {
        // open project file or an action file, which is
        // version - based

        boolean addRecentFileList=true;

        // Dispatch is by file suffix; ".an2" does not end with ".an", so the branch order does not
        // matter, and any other suffix is ignored without a message.
        if (projectFile.endsWith(".prj"))
        {
            // project file
            if (closeCurrentProject()==JOptionPane.CANCEL_OPTION)
                return;

            try
            {
                prj=new Project(projectFile);

                initializeProjectTree();

                // set enabled the MenuItens related to project which was opened
                String[] items=new String[]{"export","compile","save project","save project as","close","remove specification","new specification"};
                JMenuItem[] projectItens=getMenuItens(items);
                enableItens(projectItens);

            }
            catch (Exception e)
            {
                // After a failure there is no open project, and the title and recent list stay
                // unchanged.
                JOptionPane.showMessageDialog(null,"Project Reading error" + e,"Error",JOptionPane.ERROR_MESSAGE);
                prj=null;
                return;
            }

            setTitle("The ABACO System - " + projectFile);

            // check if projectFile is already listed as recent file
            if (recentFiles.size()<10)
            {
                boolean noRepeated=true;

                // Duplicates are found by exact string comparison, so the same file given by a
                // different path string is listed again.
                for (int i=0;i<recentFiles.size();i++)
                {
                    String str=(String)recentFiles.get(i);

                    if (projectFile.equals(str))
                    {
                        noRepeated=false;
                        break;
                    }
                }


                if (noRepeated)
                {
                    // The placeholder is removed only while it is the sole entry, that is, just
                    // before the first real file is added.
                    if (recentFilesMenu.getItemCount()==1 && recentFilesMenu.getItem(0).getText().equals("(Empty)"))
                    {
                        recentFilesMenu.remove(0);
                    }
                    recentFiles.add(projectFile);
                    // The index of the new entry, e.g. 0 for the first file recorded, sets its
                    // accelerator.
                    JMenuItem item=new ProjectFileMenuItem(this,projectFile,recentFiles.size()-1);
                    recentFilesMenu.add(item);
                }
            }
        }
        else if (projectFile.endsWith(".an"))
        {
            // Action files open in their own evaluator without closing the current project or
            // touching the recent list.
            new ActionEvaluator(1,projectFile);
        }
        else if (projectFile.endsWith(".an2"))
        {
            new ActionEvaluator(2,projectFile);
        }
    }

    public void saveProject()
    {
        // With no project open, save does nothing; a failure is shown in a dialog and the project
        // stays open.
        if (prj!=null)
        {
            try
            {
                prj.saveProject();
            }
            catch (Exception ex)
            {
                String errorMessage="Impossible save project "+ex.getMessage();
                JOptionPane.showMessageDialog(windows,errorMessage,"Error",JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void saveProjectAs()
    {
        if (prj!=null)
        {
            try
            {
                // A null result leaves the title unchanged; otherwise the title shows the new
                // path.
                String savedTo=prj.saveProjectAs();

                // change menu title
                if (savedTo!=null)
                {
                    getInterface().setTitle("The ABACO System - " + savedTo);
                }

            }
            catch (Exception ex)
            {
                String errorMessage="Impossible save project "+ex.getMessage();
                JOptionPane.showMessageDialog(windows,errorMessage,"Error",JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void close()
    {
        // closeCurrentProject returns only YES_OPTION or CANCEL_OPTION, so the title is reset
        // whenever the user did not cancel.
        int ret=closeCurrentProject();

        // if ret==JOptionPane.NO_OPTION or JOptionPane.YES_OPTION
        if (ret==JOptionPane.YES_OPTION || ret==JOptionPane.NO_OPTION)
        {
            this.setTitle("The ABACO System");
        }
    }

    public void exit()
    {
        // Exits only after closeCurrentProject has saved or discarded the project; a cancel or a
        // failed save keeps the program running.
        int ret=closeCurrentProject();

        if (ret==JOptionPane.YES_OPTION || ret==JOptionPane.NO_OPTION)
        {
            System.exit(0);
        }
    }

    public void copy()
    {
        // Acts on the selected internal frame, cast to DesktopWindow; with no frame selected
        // nothing happens. paste, cut and selectAll follow the same pattern.
        DesktopWindow currentFrame=(DesktopWindow)windows.getSelectedFrame();

        if (currentFrame!=null)
        {
            currentFrame.copy();
        }
    }

    public void paste()
    {
        DesktopWindow currentFrame=(DesktopWindow)windows.getSelectedFrame();

        if (currentFrame!=null)
        {
            currentFrame.paste();
        }
    }

    public void cut()
    {
        DesktopWindow currentFrame=(DesktopWindow)windows.getSelectedFrame();

        if (currentFrame!=null)
        {
            currentFrame.cut();
        }
    }

    public void undo()
    {
        DesktopWindow currentFrame=(DesktopWindow)windows.getSelectedFrame();

        if (currentFrame==null)
            return;

        // A frame without an undo manager leaves the menu labels untouched.
        UndoManager now=currentFrame.getUndoManager();

        if (now!=null)
        {
            try
            {
                now.undo();
            }
            catch (CannotUndoException cnu)
            {
                JOptionPane.showMessageDialog(windows,"Unable to undo: "+cnu,"Error",JOptionPane.ERROR_MESSAGE);
            }

            // Runs even after a failed undo, so the Undo and Redo items always reflect the
            // manager's current state.
            updateUndo(now);
        }
    }

    public void redo()
    {
        DesktopWindow currentFrame=(DesktopWindow)windows.getSelectedFrame();

        if (currentFrame==null)
            return;

        UndoManager now=currentFrame.getUndoManager();

        if (now!=null)
        {
            try
            {
                now.redo();
            }
            catch (CannotRedoException cnu)
            {
                JOptionPane.showMessageDialog(windows,"Unable to redo: "+cnu,"Error",JOptionPane.ERROR_MESSAGE);
            }

            // Same as in undo: labels are refreshed whether or not the redo succeeded.
            updateUndo(now);
        }
    }

    /**
     * Static, so code without an Interface reference can refresh the Edit menu. It needs the
     * "undo" and "redo" keys registered by jbInit; otherwise the lookup returns null and the cast
     * call throws.
     */
    public static void updateUndo(UndoManager now)
    {
        if (now.canUndo())
        {
            ((JMenuItem) reflections.get("undo")).setEnabled(true);
            ((JMenuItem) reflections.get("undo")).setText(now.getUndoPresentationName());
        }
        else
        {
            ((JMenuItem) reflections.get("undo")).setEnabled(false);
            ((JMenuItem) reflections.get("undo")).setText("Undo ");
        }

        if (now.canRedo())
        {
            ((JMenuItem) reflections.get("redo")).setEnabled(true);
            ((JMenuItem) reflections.get("redo")).setText(now.getRedoPresentationName());
        }
        else
        {
            ((JMenuItem) reflections.get("redo")).setEnabled(false);
            ((JMenuItem) reflections.get("redo")).setText("Redo ");
        }
    }

    public void selectAll()
    {
        DesktopWindow currentFrame=(DesktopWindow)windows.getSelectedFrame();

        if (currentFrame!=null)
        {
            currentFrame.selectAll();
        }
    }

    public void newProject()
    {
        // A cancel keeps the current project; on any other result closeCurrentProject has already
        // closed its windows and cleared prj.
        if (closeCurrentProject()==JOptionPane.CANCEL_OPTION)
            return;
        if (prj!=null)
        {
            projectTree.removeAll();
            windows.closeAllWindows();
        }
        prj=new Project();

        // The two lists together enable seven project items, the same seven that open enables.
        String []a=new String[]{"export","save project","close","compile"};
        String []b=new String[]{"new specification","save project as","remove specification"};
        enableItens(getMenuItens(a));
        enableItens(getMenuItens(b));
        setTitle("The ABACO System - New Project");
        this.repaint();
    }

    public void newSpecification()
    {
        // Menu entry point; the empty string stands for no parent specification.
        newSpecification("");
    }

    public void newSpecification(String parentSpec)
    {
        if (prj==null)
            return;

        // Cancelling the dialog returns null and a blank or all-space name is ignored, so no
        // project change happens in either case.
        String specName=JOptionPane.showInputDialog(windows,"Type specification name");

        if (specName==null)
            return;

        specName=specName.trim();

        if (specName.length()==0)
            return;

        prj.newSpecification(specName);

        // The name is added to the project, then to the tree, and then opened in an editor.
        projectTree.insertItem(specName);

        openSpecification(specName);
    }

    /**
     * Returns the open SpecificationEditor whose project is this same prj object (identity, not
     * equality) and whose name matches, or null.
     */
    SpecificationEditor findEditor(String specName)
    {
        JInternalFrame[] frames=windows.getAllFrames();

        for (int i=0;i<frames.length;i++)
        {
            if (frames[i] instanceof SpecificationEditor)
            {
                SpecificationEditor editor=(SpecificationEditor)frames[i];

                if (editor.sourceProject()==prj && editor.specificationName().equals(specName))
                {
                    return editor;
                }
            }
        }
        return null;
    }

    public void openSpecification(String specName)
    {
        if (prj==null) return;

        SpecificationEditor editor=findEditor(specName);
        // check if windows already has a spec editor with the same project and name
        if (editor!=null)
        {
            // set selected
            try
            {
                // A vetoed selection is ignored; the existing editor is still used and no second
                // one is made.
                editor.setSelected(true);
            }
            catch (PropertyVetoException pve)
            {
            }
            return;
        }

        // make sure that prj contains specName
        if (!prj.containsSpecification(specName)) return;

        editor=new SpecificationEditor(specName,prj);

    }

    public void search()
    {
        // Search needs an open project and a selected window; replace below needs only the
        // project.
        if (prj==null || windows.getSelectedFrame()==null) return;
        if (searchDialog!=null)
        {
            searchDialog.setVisible(true);
        }
    }

    public void replace()
    {
        if (prj==null) return;
        if (replaceDialog!=null)
        {
            replaceDialog.setVisible(true);
        }
    }

    public void removeSpecification()
    {
        // remove the selected specification from the project
        // and its name from the project hierarchy

        if (prj==null) return;

        // Works on the tree selection and does nothing when nothing is selected.
        String specName=projectTree.getSelection();

        if (specName==null)
            return;

        // close specName editor
        DesktopWindow editor=findEditor(specName);

        // The editor is disposed before the specification is removed, so no editor stays open for
        // a name that no longer exists.
        if (editor!=null)
            editor.dispose();

        prj.removeSpecification(specName);
        projectTree.removeItem(specName);
        // Clearing the selection keeps the removed name from being used by a later Delete or
        // Compile.
        projectTree.setSelectionPath(null);
    }

    // removes the specification together with the specifications it includes

    public void removeRecursivelySpecification(String specName)
    {
        // The name comes from the tree popup; the project and the tree each remove it with its
        // included specifications.
        if (prj==null) return;

        if (specName==null)
            return;

        DesktopWindow editor=findEditor(specName);

        if (editor!=null)
            editor.dispose();

        prj.removeSpecificationRecursive(specName);
        projectTree.removeItemRecursively(specName);
        projectTree.setSelectionPath(null);
    }


    public void cascadeWindows()
    {
        DesktopWindow.cascade(windows);
    }

    public void compile()
    {
        // Compiles the specification selected in the tree in a new CompilerWindow on the desktop;
        // no selection means no window.
        String specName=projectTree.getSelection();

        if (specName==null)
            return;

        // compiler window...
        new CompilerWindow(windows,prj,specName);

    }

    public void exportProject()
    {
        // Exports the selected specification through Exporter; it needs both an open project and a
        // selection.
        String selectedSpec=projectTree.getSelection();

        if (prj==null || selectedSpec==null) return;

        Exporter.exportProject(prj,selectedSpec);
    }

    public void pageSetup()
    {
        // The file menu is repainted before the work moves to another thread, so its area is
        // redrawn first.
        fileMenu.repaint();
        new Thread()
        {
            public void run()
            {
                Paper tmPaper=pageFormat.getPaper();
                PageSetupDialog settings=null;

                URL pageSetupURL=ClassLoader.getSystemResource("br/evveza/abaco/pageSetup.xml");
                PrinterJob pj=PrinterJob.getPrinterJob();

                // settings is always null at this point, so every call creates a new dialog.
                if (settings==null) settings=new PageSetupDialog(getInterface());

                settings.setPageFormat(pageFormat);
                settings.setVisible(true);
                // The new format replaces the field; print and printPreview read it when they
                // start.
                pageFormat=settings.getNewPageFormat();
            }
        }.start();
    }

    public void print()
    {
        SpecificationEditor editor=(SpecificationEditor)windows.getActiveSpecEditor();

        if (editor==null)
            return;

        // The text is taken on the calling thread before the print thread starts, so later edits
        // do not change this job.
        final String text=editor.getTextArea().getText();
        fileMenu.repaint();

        // print in a new thread
        new Thread()
        {
            public void run()
            {
                try
                {

                    SpecificationPrinter printDoc=new SpecificationPrinter(text);
                    PrinterJob pjob=PrinterJob.getPrinterJob();

                    // Page size in points truncated to ints; for example US Letter gives a 612 by
                    // 792 image.
                    int pageWidth=(int)pageFormat.getWidth();
                    int pageHeight=(int)pageFormat.getHeight();
                    int i=0;

                    Book book=new Book();


                    try
                    {
                        // render pages until the first missing one to count them
                        while (true)
                        {
                            BufferedImage img=new BufferedImage(pageWidth,pageHeight,BufferedImage.TYPE_INT_RGB);
                            Graphics g=img.getGraphics();

                            g.setColor(Color.white);
                            g.fillRect(0,0,pageWidth,pageHeight);

                            int what=printDoc.print(g,pageFormat,i);

                            if (what==Printable.PAGE_EXISTS)
                            {
                                i++;
                            }
                            else
                            {
                                // total number of pages
                                printDoc.setNumberOfPages(i);

                                printDoc.showPrintStatus(true);

                                // The book gets i pages, all with the same page format.
                                book.append(printDoc,pageFormat,i);

                                pjob.setPageable(book);

                                // If the user cancels the print dialog, nothing is printed and no
                                // message is shown.
                                if (pjob.printDialog())
                                {
                                    // The wait cursor stays until the finally block below.
                                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                    pjob.print();

                                    if (printDoc.getPrintStatusDialog()!=null)
                                        printDoc.getPrintStatusDialog().dispose();

                                    JOptionPane.showMessageDialog(null,"Printing completed successfully","Info",JOptionPane.INFORMATION_MESSAGE);
                                }

                                i=0;
                                // The loop ends after the one job, whether or not it printed.
                                break;
                            }
                            // Runs after each page that exists, so the previous offscreen image
                            // can be collected before the next one is made.
                            System.gc();
                        }
                    }
                    catch(PrinterException pe)
                    {
                        if (printDoc.getPrintStatusDialog()!=null)
                            printDoc.getPrintStatusDialog().dispose();

                        JOptionPane.showMessageDialog(null,pe.getMessage(),"Info",JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                finally
                {
                    // Restores the cursor on every exit from the thread, including exceptions not
                    // caught above.
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }.start();
    }

    public void printPreview()
    {
        SpecificationEditor editor=(SpecificationEditor)windows.getActiveSpecEditor();

        if (editor==null)
            return;

        // pageFormat is a member variable

        final PageFormat pF=pageFormat;

        final String text=editor.getTextArea().getText();

        // print in a new thread
        new Thread()
        {
            public void run()
            {
                fileMenu.repaint();
                SpecificationPrinter printDoc=new SpecificationPrinter(text);
                new PrintPreview(printDoc,pF);
            }
        }.start();
    }

    public void closeAll()
    {
        // Closing all windows is allowed only while a project is open.
        if (prj==null)
            return;

        windows.closeAllWindows();
    }

    /**
     * Returns CANCEL_OPTION when the user cancels or saving fails. Every other path returns YES_OPTION,
     * including when there was no project at all.
     */
    public int closeCurrentProject()
    {
        // asks user to save project. If yes, then save

        int ret=JOptionPane.NO_OPTION;

        // The save question appears only for a changed project; an unchanged one closes without
        // any prompt.
        if (prj==null)
            return JOptionPane.YES_OPTION;

        // check if prj has unsaved changes

        if (prj.isChanged())
        {
            ret=JOptionPane.showConfirmDialog(windows,"Do you want save changes in this project?","Warning",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);

            // NO skips saving and falls through to the close below; YES saves first.
            if (ret==JOptionPane.YES_OPTION)
            {
                try
                {
                    prj.saveProject();

                    String []a=new String[]{"export","compile","save project","save project as","close","remove specification","new specification"};
                    disableItens(getMenuItens(a));
                }
                catch (Exception ex)
                {
                    String errorMessage="Impossible save project "+ex.getMessage();
                    JOptionPane.showMessageDialog(windows,errorMessage,"Error",JOptionPane.ERROR_MESSAGE);
                    // When the save fails, nothing is closed and prj stays as it was.
                    return JOptionPane.CANCEL_OPTION;
                }
            }
            else if (ret==JOptionPane.CANCEL_OPTION)
            {
                return JOptionPane.CANCEL_OPTION;
            }
        }

        // close windows and delete prj and delete project tree
        windows.closeAllWindows();
        prj=null;
        projectTree.removeAll();
        repaint();

        String []a=new String[]{"export","save project","save project as","close","remove specification","new specification"};
        // Project items are disabled again until open or newProject enables them.
        disableItens(getMenuItens(a));

        return JOptionPane.YES_OPTION;
    }

    public void setLabel(String message)
    {
        labelMessage.setText(message);
    }

    public void setHelpMessage(String msg)
    {
        helpMessage.setText(msg);
    }

    /**
     * Holds the most recently constructed window; the constructor sets it before anything else.
     */
    static Interface currInterface=null;

    public static Interface getInterface()
    {
        return currInterface;
    }


    public JMenu getWindowMenu()
    {
        return windowMenu;
    }

    public OpenedWindows getPane()
    {
        return windows;
    }

    /**
     * Uses a plain JMenuItem, so its enabled state is set only by the flag here or by enableItens
     * and disableItens, never by adding listeners.
     */
    public void buildMenuItem(
            JMenu menu,
            String key,
            String desc,
            String keystroke,
            boolean enabled,
            ActionListener listener)
    {

        JMenuItem item = new JMenuItem(desc);
        menu.add(item);
        item.setEnabled(enabled);
        // The key is stored as given, while getMenuItem lowercases its argument, so only
        // all-lowercase keys can be found through it.
        reflections.put(key, item);

        if (keystroke!=null)
            item.setAccelerator(KeyStroke.getKeyStroke(keystroke));

        if (listener!=null)
            item.addActionListener(listener);
    }


    public JMenuItem getMenuItem(String key)
    {
        // Returns null for a key that was never registered.
        return (JMenuItem) reflections.get(key.toLowerCase());
    }

    public JMenuItem[] getMenuItens(String[] keys)
    {
        JMenuItem[] items=new JMenuItem[keys.length];
        for (int i=0;i<items.length;i++)
        {
            // Unknown keys give null entries, which enableItens and disableItens skip.
            items[i]=(JMenuItem) reflections.get(keys[i].toLowerCase());
        }

        return items;
    }

    public void enableItens(JMenuItem[] itens)
    {
        for (int i=0;i<itens.length;i++)
        {
            if (itens[i]!=null) itens[i].setEnabled(true);
        }
    }

    public void disableItens(JMenuItem[] itens)
    {
        for (int i=0;i<itens.length;i++)
        {
            if (itens[i]!=null) itens[i].setEnabled(false);
        }

    }
}
