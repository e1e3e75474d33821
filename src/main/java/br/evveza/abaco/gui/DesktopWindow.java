/*
 * Serves as the base internal frame of the desktop: each window built from it registers in a
 * shared static list and gets a Window menu entry, and dispose takes both away. The Window menu
 * keeps two fixed items at indices 0 and 1, a separator at 2 while any window is open, and one
 * entry per window from index 3, so a window's list position plus 3 is its menu index. A frame
 * listener enables editing menu items to suit the active window and carries the maximised state
 * across activations through the static maximized flag. Subclasses override the empty editing
 * hooks.
 */
package br.evveza.abaco.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.BadLocationException;
import javax.swing.undo.UndoManager;

/** 
 * base internal frame of the desktop; keeps the Window menu in step with the open windows
 */
@SuppressWarnings("serial")
public class DesktopWindow extends JInternalFrame {
    /**
     * Registered windows in menu order; each window's windowMenuPosition is its index here.
     */
    static Vector existingWindows = new Vector();
    static JInternalFrame oldActivated = null;

    /** 
     * inner class
     * <p>Window menu entry that selects its window
     */
    static class WindowMenuItem extends JMenuItem implements ActionListener {
        DesktopWindow target;

        /**
         * The entry takes the window's title as it is when the window registers.
         */
        WindowMenuItem(DesktopWindow t) {
            super(t.getTitle());
            addActionListener(this);
            target = t;
        }

        public void actionPerformed(ActionEvent evt) {
            try {
                target.setSelected(true);
            } catch (Exception ex) {
            }
            ;
        }
    }

    /** 
     * adds the window to the Window menu, after the two fixed items and a separator
     * @param w       
     */
    static void insertWindow(DesktopWindow w) {
        JMenu windowMenu = Interface.getInterface().getWindowMenu();
        // The first registered window enables the two fixed items and adds the separator that
        // removeWindow takes away when the list empties.
        if (existingWindows.size() == 0) {
            windowMenu.getItem(0).setEnabled(true);
            windowMenu.getItem(1).setEnabled(true);
            windowMenu.addSeparator();
        }
        existingWindows.addElement(w);
        w.windowMenuPosition = existingWindows.size() - 1;
        JMenuItem mi = new WindowMenuItem(w);
        windowMenu.add(mi);
        // Only the first ten positions get accelerators, Alt+0 to Alt+9, because VK_0 to VK_9 are
        // consecutive key codes; position 3 maps to Alt+3.
        if (w.windowMenuPosition < 10) {
            mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0 + w.windowMenuPosition, KeyEvent.ALT_MASK));
        }
    }

    /** 
     * @param w       
     */
    static void removeWindow(DesktopWindow w) {
        // A window already removed has position -1, so a second dispose returns here without
        // touching the menu.
        if (w.windowMenuPosition == -1) {
            return;
        }
        JMenu windowMenu = Interface.getInterface().getWindowMenu();
        int windowMenuPosition = w.windowMenuPosition;
        w.windowMenuPosition = -1;
        existingWindows.remove(windowMenuPosition);
        // The window's menu entry sits three places after its list index.
        windowMenu.remove(windowMenuPosition + 3);
        // Later windows shift down one place, so their positions and accelerators are renumbered;
        // removing index 1 of three windows moves the former index 2 to position 1, at menu item 4
        // with Alt+1.
        for (int i = windowMenuPosition; i < existingWindows.size(); i++) {
            DesktopWindow w1 = (DesktopWindow) existingWindows.elementAt(i);
            w1.windowMenuPosition = i;
            if (w1.windowMenuPosition < 10) {
                windowMenu.getItem(i + 3)
                        .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0 + i, KeyEvent.ALT_MASK));
            }
        }
        // After the last window goes, the fixed items are disabled and the separator at index 2 is
        // removed.
        if (existingWindows.size() == 0) {
            windowMenu.getItem(0).setEnabled(false);
            windowMenu.getItem(1).setEnabled(false);
            windowMenu.remove(2);
        }
    }

    /** 
     * index of this window in existingWindows, -1 once removed
     */
    private int windowMenuPosition = -1;
    /**
     * Maximised state handed from the last deactivated window to the next one activated while
     * cascade windows is disabled.
     */
    static boolean maximized = true;

    public DesktopWindow(String t, boolean b, boolean b1, boolean b2, boolean b3) {
        super(t, b, b1, b2, b3);
        // Registration comes right after the superclass constructor so the menu entry can read the
        // title.
        insertWindow(this);
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameIconified(InternalFrameEvent e) {
                JInternalFrame w1 = (JInternalFrame) e.getSource();
                Interface.getInterface().disableItens(Interface.getInterface().getMenuItens(new String[] {"copy",
                        "paste", "cut", "select all", "search", "replace"}));
            }

            public void internalFrameDeactivated(InternalFrameEvent e) {
                try {
                    // Records whether the frame losing focus was maximised so the next activation
                    // can match it.
                    maximized = ((JInternalFrame) e.getSource()).isMaximum();
                    Interface.getInterface().disableItens(Interface.getInterface().getMenuItens(new String[] {"copy",
                            "paste", "cut", "select all", "search", "replace"}));
                } catch (Exception ex) {
                }
            }

            public void internalFrameActivated(InternalFrameEvent e) {
                // A disabled cascade windows item selects the branch that applies the recorded
                // maximised state to the newly active frame.
                if (!Interface.getInterface().getMenuItem("cascade windows").isEnabled()) {
                    JInternalFrame w1 = (JInternalFrame) e.getSource();
                    try {
                        w1.setMaximum(maximized);
                    } catch (Exception ex) {
                    }
                    ;
                    w1.setEnabled(false);
                    w1.setEnabled(true);
                    // The flag goes back to true, so later activations maximise unless a
                    // deactivation records otherwise.
                    maximized = true;
                    w1.requestFocus();
                } else {
                    ((JInternalFrame) e.getSource()).setEnabled(true);
                }
                JInternalFrame theWindow = (JInternalFrame) e.getSource();
                // Debugger and evaluator result windows get no editing items, help windows get
                // only copy, search and select all, and any other window gets the full set.
                if (theWindow instanceof ActionDebugger || theWindow instanceof ActionEvaluatorResult) {
                    Interface.getInterface().disableItens(Interface.getInterface().getMenuItens(new String[] {"copy",
                            "paste", "cut", "select all", "search", "replace"}));
                } else {
                    if (theWindow instanceof HelpMenu) {
                        Interface.getInterface().disableItens(Interface.getInterface().getMenuItens(new String[] {
                                "paste", "cut", "replace"}));
                        Interface.getInterface().enableItens(Interface.getInterface().getMenuItens(new String[] {
                                "copy", "search", "select all"}));
                    } else {
                        Interface.getInterface().enableItens(Interface.getInterface().getMenuItens(new String[] {
                                "copy", "paste", "cut", "select all", "search", "replace"}));
                    }
                }
            }

            public void internalFrameClosing(InternalFrameEvent e) {
                // dispose removes the window from the Window menu list before the editing items
                // are disabled.
                dispose();
                Interface.getInterface().disableItens(Interface.getInterface().getMenuItens(new String[] {"copy",
                        "paste", "cut", "select all", "search", "replace"}));
            }
        });
        setSize(300, 200);
        setVisible(true);
        // The window is added to the application's desktop pane, so the Interface singleton must
        // exist before any window is built.
        Interface.getInterface().getPane().add(this);
        Interface.getInterface().getPane().moveToFront(this);
    }

    public void dispose() {
        removeWindow(this);
        super.dispose();
    }

    /** 
     * arranges all open windows in a cascade over the given area
     * @param openedWindows       
     */
    public static void cascade(OpenedWindows openedWindows) {
        Dimension t = openedWindows.getSize();
        int px = 0, py = 0, cp = 0;
        int menos = 25;
        // With no registered windows the loop below does nothing.
        int numIniciado = existingWindows.size();
        Double auxiliar = new Double(t.getWidth());
        Double auxiliar1 = new Double(t.getHeight());
        // Every window gets the same size, the area shrunk by one 25-pixel step per extra window,
        // so the last offset window still fits; an 800x600 area with three windows gives 750x550
        // windows at (0,0), (25,25) and (50,50).
        int tamanhoL = auxiliar.intValue() - (numIniciado - 1) * menos;
        int tamanhoA = auxiliar1.intValue() - (numIniciado - 1) * menos;
        for (int i = 0; i < numIniciado; i++) {
            DesktopWindow curWindow = (DesktopWindow) existingWindows.elementAt(i);
            if (i != 0) {
                px += menos;
                py += menos;
            }
            try {
                // A maximised or iconified window is restored first so it takes part in the
                // cascade as a normal frame.
                if (curWindow.isMaximum()) {
                    curWindow.setMaximum(false);
                } else if (curWindow.isIcon()) {
                    curWindow.setIcon(false);
                } else if (curWindow.isSelected()) {
                    curWindow.setSelected(false);
                }
            } catch (PropertyVetoException ex) {
            }



            curWindow.setLocation(px, py);
            curWindow.setSize(tamanhoL, tamanhoA);
            // When under 25 pixels of width remain, x restarts at the column start cp, which moves
            // 25 further on each wrap and goes back to the start when it too runs out.
            if (t.getWidth() - px < menos) {
                if (t.getWidth() - cp < menos) {
                    cp = 0;
                    px = 0;
                    cp += menos;
                } else {
                    px = cp;
                    cp += menos;
                }
            }
            // y simply restarts at 0 once under 25 pixels of height remain.
            if (t.getHeight() - py < menos) 
                py = 0;
            try {
                // Each window is selected in turn, so the last one ends up selected.
                curWindow.setSelected(true);
            } catch (PropertyVetoException ex) {
            }
        }
    }

    /**
     * Editing hooks that do nothing here; subclasses holding text, such as Console, override them.
     */
    public void copy() {
    }

    public void cut() {
    }

    public void paste() {
    }

    public void selectAll() {
    }

    /**
     * The default accessors report no selection, no undo manager and no value.
     */
    public String getSelectedText() {
        return null;
    }

    public UndoManager getUndoManager() {
        return null;
    }

    public String getValue() {
        return null;
    }

    /** 
     * @throws javax.swing.text.BadLocationException always
     */
    public String getValue(int d, int d1) throws BadLocationException {
        throw new BadLocationException("", 0);
    }

    public void selectText(int res, int res1) {
    }

    public void replaceTextSelection(String str) {
    }

    /**
     * The caret position defaults to 0 and setting it is ignored.
     */
    public int getCaretPosition() {
        return 0;
    }

    /**
     * @param i
     */
    public void setCaretPosition(int i) {
    }
}
