/*
 * Shows slash-separated item paths as a sorted tree and acts as its own TreeModel over inner Node
 * objects. insertItem and the remove methods walk the path tokens through Node.get, which creates
 * missing nodes. Each Node change fires model events to the listener chain held in lt, a
 * TreeModelMulticast built by addTreeModelListener. Nodes with a fullPath are items. Nodes without
 * one are grouping folders: they are drawn without an icon and pruned when they lose their last
 * child. Selection and mouse events become AbacoTreeListener calls, and the right-click popup
 * depends on the kind of node under the pointer.
 */
package br.evveza.abaco.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class AbacoTreeViewer extends JTree implements ActionListener,
		TreeSelectionListener, MouseListener,
		TreeModel
{
	/**
	 * A binary chain of listeners: each event goes to l1 and then l2, and either side may itself
	 * be a chain.
	 */
	static class TreeModelMulticast implements TreeModelListener
	{
		TreeModelListener l1, l2;
		/**
		 * Returns the chain with l removed, collapsing nodes that end up with one side. For
		 * M(M(a,b),c) and remove(b), the inner node returns a and the outer builds M(a,c). It
		 * returns this when nothing changed.
		 */
		TreeModelListener remove(TreeModelListener l)
		{
			TreeModelListener aux1, aux2;
			if (l1 instanceof TreeModelMulticast)
				aux1 = ((TreeModelMulticast) l1).remove(l);
			else
				aux1 = l1;
			if (l2 instanceof TreeModelMulticast)
				aux2 = ((TreeModelMulticast) l2).remove(l);
			else
				aux2 = l2;
			if (aux1 == l)
				return aux2;
			if (aux2 == l)
				return aux1;
			if ((aux1 != l1) || (aux2 != l2))
				return new TreeModelMulticast(aux1, aux2);
			else
				return this;
		}
		TreeModelMulticast(TreeModelListener l1, TreeModelListener l2)
		{
			this.l1 = l1;
			this.l2 = l2;
		}
		public void treeNodesChanged(TreeModelEvent e) { 
			l1.treeNodesChanged(e); 
			l2.treeNodesChanged(e); 
		}
		public void treeNodesInserted(TreeModelEvent e) { 
			l1.treeNodesInserted(e); 
			l2.treeNodesInserted(e); 
		}
		public void treeNodesRemoved(TreeModelEvent e) { 
			l1.treeNodesRemoved(e); 
			l2.treeNodesRemoved(e); 
		}
		public void treeStructureChanged(TreeModelEvent e)
		{
			l1.treeStructureChanged(e);
			l2.treeStructureChanged(e);
		}
	}

	/**
	 * Head of the listener chain; null when no listener is registered.
	 */
	TreeModelListener lt = null;

	public void addTreeModelListener(TreeModelListener l2)
	{
		if (lt != null)
			lt = new TreeModelMulticast(lt, l2);
		else
			lt = l2;
		// Sends a structure-changed event for the whole tree to every registered listener, the new
		// one included.
		updateList();
	}

	public void removeTreeModelListener(TreeModelListener l)
	{
		if (lt instanceof TreeModelMulticast)
			lt = ((TreeModelMulticast) lt).remove(l);
		else if (lt == l)
			lt = null;
	}

	public Object getChild(Object parent, int index)
	{
		return ((Node) parent).childs.elementAt(index);
	}

	public int getChildCount(Object parent)
	{
		return ((Node) parent).childs.size();
	}

	/**
	 * Compares children by identity and returns -1 when child is not under parent.
	 */
	public int getIndexOfChild(Object parent, Object child)
	{
		int i;
		for (i = 0; i < ((Node) parent).childs.size(); i++)
			if (((Node) parent).childs.elementAt(i) == child)
				return i;
		return -1;
	}

	public Object getRoot()
	{
		return mainNode;
	}

	public boolean isLeaf(Object node)
	{
		// A node with no children counts as a leaf, so an item becomes a folder once something is
		// inserted under it.
		return ((Node) node).childs.size() == 0;
	}

	public void valueForPathChanged(TreePath path, Object newValue)
	{
	}

	class Node
	{
		/**
		 * Null only for the root.
		 */
		Node parent;

		Vector childs = new Vector();

		String label;

		/**
		 * Full slash path of an item. It is null for grouping nodes, and the root uses "", which
		 * stops upward pruning at the root.
		 */
		private String fullPath;

		/**
		 * The whole path from the root to this node. It is reused as the event path for changes to
		 * this node's children.
		 */
		TreePath nodePath;

		Node(Node father, String s, String fullPath)
		{
			parent = father;
			label = s;
			this.fullPath = fullPath;
			if (father != null)
			{
				// Copies the parent's path and appends this node, so a node must be built after
				// its parent has a nodePath.
				Object[] vet = father.nodePath.getPath();
				Object[] nodes = new Object[vet.length + 1];
				int i;
				for (i = 0; i < vet.length; i++)
					nodes[i] = vet[i];
				nodes[vet.length] = this;
				nodePath = new TreePath(nodes);
			}
			else
				nodePath = new TreePath(this);
		}

		/* Returns the child with the given label, creating it in sorted position if missing */
		Node get(String text)
		{
			int j;
			for (j = 0; j < childs.size(); j++)
			{
				Node aux = ((Node) childs.elementAt(j));
				int i;
				// Children stay sorted by String.compareTo. Inserting "B" into [A, C] meets C
				// first with a positive result, so B goes in at index 1 and that index is
				// reported.
				if ((i = aux.label.compareTo(text)) == 0)
					return aux;
				else if (i > 0)
				{
					aux = new Node(this, text, null);
					childs.insertElementAt(aux, j);
					if (lt != null)
						lt.treeNodesInserted(new TreeModelEvent(this, nodePath,
								new int[]
								{ j }, new Object[]
								{ aux }));
					return aux;
				}
			}
			Node aux = new Node(this, text, null);
			childs.addElement(aux);
			if (lt != null)
			{
				// An empty node only ever gains its first child on this append path. The node
				// itself is reported as changed first, because it stops being a leaf.
				if (childs.size() == 1)
					lt.treeNodesChanged(new TreeModelEvent(this, nodePath));
				lt.treeNodesInserted(new TreeModelEvent(this, nodePath,
						new int[]
						{ childs.size() - 1 }, new Object[]
						{ aux }));
			}
			return aux;
		}

		void setFullPath(String s)
		{
			fullPath = s;
			if (lt != null)
				lt.treeNodesChanged(new TreeModelEvent(this, nodePath));
		}
		
		String fullPath()
		{
			return fullPath;
		}
		
		/**
		 * After removing the child, a node that is now empty and has no fullPath removes itself
		 * from its parent. The cascade climbs until it meets a node with a fullPath, at the latest
		 * the root.
		 */
		void remove(Node nodo)
		{
			int i;
			for (i = 0; i < childs.size(); i++)
				if (childs.elementAt(i) == nodo)
				{
					childs.remove(nodo);
					if (lt != null)
						lt.treeNodesRemoved(new TreeModelEvent(this, nodePath,
								new int[]
								{ i }, new Object[]
								{ nodo }));
					if ((fullPath == null) && (childs.size() == 0))
						parent.remove(this);
				}
		}
		
		public String toString()
		{
			return label;
		}
	}

	Node mainNode;

	/**
	 * True after construction or removeAll. The next insertItem then sends a full structure
	 * change, not just incremental events.
	 */
	boolean firstInsertion = true;

	/**
	 * For "C/C/Opcao 4", this creates or finds C, then C under it, then Opcao 4, and only that
	 * last node gets the fullPath "C/C/Opcao 4". StringTokenizer drops empty tokens, so repeated
	 * slashes collapse.
	 */
	void insertItem(String path)
	{
		StringTokenizer tok = new StringTokenizer(path, "/");
		Node aux = this.mainNode;
		while (tok.hasMoreTokens())
			aux = aux.get(tok.nextToken());
		aux.setFullPath(path);
		if (firstInsertion)
			updateList();
		firstInsertion = false;
	}
	
	void removeItem(String path)
	{
		// Clears the selection first if it is the item being removed.
		if (path.equals(getSelection()))
			tree.setSelectionPath(null);
		StringTokenizer tok = new StringTokenizer(path, "/");
		Node aux = this.mainNode;
		// get creates any nodes missing along the path. For an absent path they are inserted and
		// then pruned again by the removal below.
		while (tok.hasMoreTokens())
			aux = aux.get(tok.nextToken());
		// A node with children stays in the tree as a grouping node and only loses its item
		// status.
		if (aux.childs.size() > 0)
			aux.setFullPath(null);
		else
			aux.parent.remove(aux);
	}
	
	/**
	 * Removes the node and its whole subtree, then prunes parents left empty and without a
	 * fullPath.
	 */
	void removeItemRecursively(String path)
	{
		String selection = getSelection();
		
		// Clears the selection when the selected item path starts with the removed path.
		if ((selection != null) && (selection.startsWith(path)))
			tree.setSelectionPath(null);
			
		StringTokenizer tok = new StringTokenizer(path, "/");
		Node aux = this.mainNode;
		while (tok.hasMoreTokens())
			aux = aux.get(tok.nextToken());
		aux.parent.remove(aux);
	}
	
	/**
	 * Replaces the root with a fresh empty one and tells listeners to reload. The next insertion
	 * then sends a full refresh again.
	 */
	public void removeAll()
	{
		mainNode = new Node(null, "", "");
		updateList();
		firstInsertion = true;
	}
	
	/**
	 * Always this viewer, set in the constructor.
	 */
	JTree tree = null;

	/**
	 * Only one handler is kept. addAbacoTreeListener replaces any earlier one.
	 */
	AbacoTreeListener eventHandler;

	void updateList()
	{
		if (lt != null)
			lt.treeStructureChanged(new TreeModelEvent(this, new TreePath(
					mainNode)));
	}
	
	void addAbacoTreeListener(AbacoTreeListener l)
	{
		eventHandler = l;
	}
	
	static int numero = 0;
	/**
	 * Nodes without a fullPath get no icon, so folders are drawn as text only and items keep the
	 * icon set in the constructor.
	 */
	static class  MyCellRenderer extends  DefaultTreeCellRenderer  
	{ 
		private final AbacoTreeViewer viewer;
		private Icon specificationNode;
		
		MyCellRenderer(AbacoTreeViewer viewer) {
			this.viewer = viewer;
			specificationNode = new ImageIcon(
					ClassLoader.getSystemResource("br/evveza/abaco/icons/spec.gif"));
		}
		
		public  Component  getTreeCellRendererComponent (  JTree  tree,
				Object  value,
				boolean  sel,
				boolean  expanded,
				boolean  leaf,
				int  row,
				boolean  hasFocus)  
		{ 
			// Lets the default renderer fill the label first, then overrides only the icons.
			Component aux = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus); 
			if (value instanceof Node)
				if (((Node)value).fullPath == null)
				{
					setIcon(null);
					setDisabledIcon(null);
				}
			
			return aux;
		} 
	}
	
	/**
	 * The dummy argument is not read.
	 */
	AbacoTreeViewer(boolean dummy)
	{
		super();
		mainNode = new Node(null, "","");
		tree = this;
		tree.setModel(null);
		// Installing this object as the model makes JTree register its own listener through
		// addTreeModelListener, so it goes into the lt chain.
		tree.setModel(this);
		DefaultTreeCellRenderer a = new MyCellRenderer(this);
		ImageIcon aux = new ImageIcon(ClassLoader.getSystemResource("br/evveza/abaco/icons/spec.gif"));
		a.setLeafIcon(aux);
		a.setOpenIcon(aux);
		a.setClosedIcon(aux);
		tree.setCellRenderer(a);
		// The root, with its empty label, is hidden, and its children appear as top-level rows
		// with expand handles.
		tree.setRootVisible(false);
		tree.addTreeSelectionListener(this);
		tree.addMouseListener(this);
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.setShowsRootHandles(true);
	}

	/**
	 * Demo window. It tries the Windows look and feel and keeps the default if that fails, fills
	 * the tree with sample paths and menu entries, and prints each callback. Its Delete and Insert
	 * actions call back into the viewer.
	 */
	public static void main(String args[]) throws Exception
	{
		try
		{
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception e)
		{
		}
		JFrame fr = new JFrame("Teste");
		
		final AbacoTreeViewer view = new AbacoTreeViewer(true);
		view.insertItem("A/Opcao 1");
		view.insertItem("A/Opcao 2");
		view.insertItem("C/C/Opcao 4");
		view.insertItem("C/Opcao 3");
		view.insertItem("A/Opcao 5");
		view.insertItem("B/WOpcao 1");
		view.insertItem("C/WOpcao 2");
		view.insertItem("A/WOpcao 4");
		view.insertItem("B/WOpcao 3");
		view.insertItem("A/WOpcao 5");
		view.insertItem("C/AOpcao 1");
		view.insertItem("A/AOpcao 2");
		view.insertItem("B/AOpcao 4");
		view.insertItem("A/AOpcao 3");
		view.insertItem("B/AOpcao 5");
		view.insertMenuItem("Delete", true, true, false);
		view.insertMenuItem("Delete Recursive", false, true, false);
		view.insertMenuItem("Insert", true, true, true);
		view.insertMenuItem("Save", true, true, true);
		view.addAbacoTreeListener(new AbacoTreeListener()
		{
			public void selected(String s)
			{
				System.out.println("Selecionado " + s);
			}
			public void doubleSelected(String s)
			{
				System.out.println("Duplo Selecionado " + s);
			}
			public void actionMenu(String action, String item)
			{
				System.out.println("Action=" + action);
				if (action.equals("Delete"))
					view.removeItem(item);
				else if (action.equals("Insert"))
				{
					view.insertItem(item + "L");
				}
			}
		});
		fr.getContentPane().add(new JScrollPane(view), BorderLayout.CENTER);
		fr.setSize(500,400);
		fr.show(true);
	}

	/**
	 * Returns the fullPath of the selected node, which is null both with no selection and with a
	 * grouping node selected.
	 */
	String getSelection()
	{
		TreePath p = tree.getSelectionPath();
		if (p == null)
			return null;
		return ((AbacoTreeViewer.Node) p.getLastPathComponent()).fullPath;
	}
	
	public void valueChanged(TreeSelectionEvent e)
	{
		// The new lead path is the one entering the selection; only item nodes are reported.
		TreePath p = e.getNewLeadSelectionPath();
		if (p == null)
			return;
		AbacoTreeViewer.Node aux = (AbacoTreeViewer.Node) (p
				.getLastPathComponent());
		if ((aux.fullPath != null) && (eventHandler != null))
			eventHandler.selected(aux.fullPath);
	}

	/**
	 * A right click picks the popup by what is under the pointer: empty space gives menuCase3, a
	 * grouping node menuCase2, an item with children menuCase4, and a childless item menuCase1. A
	 * double click reports the selected item.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		{
			TreePath p = tree.getClosestPathForLocation(e.getX(), e.getY());
			JPopupMenu men = null;
			if (p != null)
			{
				// getClosestPathForLocation returns the nearest row even for clicks below the
				// rows, so a click outside that row's bounds counts as empty space.
				if (!tree.getPathBounds(p).contains(e.getX(), e.getY()))
					p = null;
			}
			if (p == null)
			{
				men = menuCase3;
				tree.setSelectionPath(null);
			} else
			{
				tree.setSelectionPath(p);
				AbacoTreeViewer.Node aux = (AbacoTreeViewer.Node) (p
						.getLastPathComponent());
				if (aux.fullPath == null)
					men = menuCase2;
				else if (aux.childs.size() > 0)
					men = menuCase4;
				else
					men = menuCase1;
			}
			// A menu stays null if insertMenuItem never added an entry for that case, and then
			// nothing is shown.
			if (men != null)
				men.show(tree, e.getX(), e.getY());
		} else if (e.getClickCount() == 2)
		{
			if ((eventHandler != null) && (getSelection() != null))
				eventHandler.doubleSelected(getSelection());
		}
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * Created on first use by insertMenuItem.
	 */
	JPopupMenu menuCase1 = null, menuCase2 = null, menuCase3 = null,
			menuCase4 = null;

	/**
	 * caso1 adds to the childless-item menu, caso2 to the grouping-node menu and caso3 to the
	 * empty-space menu. menuCase4, used for items with children, gets every entry that has caso1
	 * or caso2. In main, "Delete Recursive" (false, true, false) therefore shows on folders and on
	 * items with children.
	 */
	void insertMenuItem(String item, boolean caso1, boolean caso2,
			boolean caso3)
	{
		if (caso1)
		{
			if (menuCase1 == null)
				menuCase1 = new JPopupMenu();
			menuCase1.add(item).addActionListener(this);
		}
		if (caso2)
		{
			if (menuCase2 == null)
				menuCase2 = new JPopupMenu();
			menuCase2.add(item).addActionListener(this);
		}
		if (caso3)
		{
			if (menuCase3 == null)
				menuCase3 = new JPopupMenu();
			menuCase3.add(item).addActionListener(this);
		}
		if (caso2 || caso1)
		{
			if (menuCase4 == null)
				menuCase4 = new JPopupMenu();
			menuCase4.add(item).addActionListener(this);
		}
	}

	/**
	 * Sends the menu item's action command, which for these items is their text, with the selected
	 * node's path rebuilt from labels. This works for grouping nodes too, and the path is null
	 * when nothing is selected.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String path = null;
		TreePath p = tree.getSelectionPath();
		if (p != null)
		{
			Object[] vet = p.getPath();
			// Labels are joined with "/" after the root's "", so A then Opcao 1 gives
			// "A/Opcao 1".
			path = ""; 
			int i;
			for (i = 0; i < vet.length; i++)
				if (vet[i].toString().length() > 0)
					path += (path.length() > 0 ? "/" : "") + vet[i].toString();
		}
		if (eventHandler != null)
			eventHandler.actionMenu(e.getActionCommand(), path);
	}
}
