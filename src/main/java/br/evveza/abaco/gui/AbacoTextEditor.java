/*
 * A text area with two key bindings: Alt+T types "~", and Alt+Enter starts a new line with the
 * leading indentation of the caret's line. When an editor is told it gained focus, it stores
 * itself in the static currEditor. The static sCopy, sCut, sPaste and sSelectAll act on that
 * editor, so one shared menu can work on whichever editor holds focus.
 */
package br.evveza.abaco.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class AbacoTextEditor extends JTextArea implements FocusListener
{
	ActionListener tildeListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			AbacoTextEditor.this.replaceSelection("~");
		}
	};

	/* Inserts a line break keeping the indentation of the current line */
	ActionListener enterListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			String aux = getText();
			int i = getCaretPosition(), j, k;
			// Walks back from the caret to the character after the previous newline, so j ends at
			// the start of the caret's line (0 on the first line).
			for (j = i; j > 0; j--)
				if (aux.charAt(j - 1) == '\n')
					break;
			// Skips spaces, tabs and '|' characters, so a line such as "  | x" yields the prefix "
			// | ".
			for (k = j; k < aux.length(); k++)
				if ((aux.charAt(k) == ' ') || (aux.charAt(k) == '\t')
						|| (aux.charAt(k) == '|'))
					continue;
				else
					break;
			// Caps the prefix at the caret: pressing Alt+Enter inside the indentation copies only
			// the part before the caret.
			if (k > i)
				k = i;
			if (j > k)
				AbacoTextEditor.this.replaceSelection("\n");
			else
				AbacoTextEditor.this.replaceSelection("\n" + aux.substring(j, k));
		}
	};

	AbacoTextEditor()
	{
		registerKeyboardAction(tildeListener, KeyStroke.getKeyStroke("alt T"), WHEN_FOCUSED);
		registerKeyboardAction(enterListener, KeyStroke.getKeyStroke("alt ENTER"), WHEN_FOCUSED);
	}

	/**
	 * Shared by every instance. It is null while no editor has focus, and the static actions then
	 * do nothing.
	 */
	static AbacoTextEditor currEditor = null;
	
	public void focusGained(FocusEvent e)
	{
		System.out.println("Focus");
		currEditor = this;
	}

	public void focusLost(FocusEvent e)
	{
		currEditor = null;
	}
	
	public static void sCopy()
	{
		if (currEditor != null)
			currEditor.copy();
	}

	public static void sCut()
	{
		if (currEditor != null)
			currEditor.cut();
	}
	
	public static void sPaste()
	{
		if (currEditor != null)
			currEditor.paste();
	}
	
	public static void sSelectAll()
	{
		if (currEditor != null)
			currEditor.selectAll();
	}
}
