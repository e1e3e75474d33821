/*
 * A modal Replace dialog that works on the selected desktop window through DesktopWindow's caret,
 * selection and getValue calls. find scans forward one position at a time. At each position it
 * compares a slice as long as the word under the Match Case rule and, for whole words, asks the
 * search dialog whether the neighbouring characters are separators. It returns -1 once getValue
 * throws BadLocationException. Find Next selects the hit after the caret; Replace swaps the
 * selection only if it still matches, then finds the next; Replace All restarts from the start of
 * the text.
 */
package br.evveza.abaco.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * Janela de substituicao de palavras na janela filha selecionada, com as opcoes de procura da
 * janela de busca.
 *
 * @see br.evveza.abaco.gui.SearchDialog
 */
public class ReplaceDialog extends JDialog {

    JTextField findWhat = new JTextField(20);
    JTextField replaceWith = new JTextField(20);
    JCheckBox matchCase = new JCheckBox("Match Case");
    JCheckBox wholeWord = new JCheckBox("Match Whole Word Only");
    private JButton findNext = new JButton("Find Next");
    private JButton replace = new JButton("Replace");
    private JButton replaceAll = new JButton("Replace All");
    private JButton cancel = new JButton("Cancel");
    /**
     * The main window: it supplies the desktop pane and the search dialog whose separator rule
     * whole-word matching shares.
     */
    private Interface window;

    public ReplaceDialog(Interface frame) {
        super(frame, "Replace", true);
        window = frame;

        JPanel fields = new JPanel(new GridLayout(4, 1));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel line = new JPanel(new BorderLayout());
        line.add(new JLabel("Find what: "), BorderLayout.WEST);
        line.add(findWhat, BorderLayout.CENTER);
        fields.add(line);
        line = new JPanel(new BorderLayout());
        line.add(new JLabel("Replace with: "), BorderLayout.WEST);
        line.add(replaceWith, BorderLayout.CENTER);
        fields.add(line);
        fields.add(matchCase);
        fields.add(wholeWord);

        JPanel buttons = new JPanel(new GridLayout(4, 1, 5, 5));
        buttons.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));
        buttons.add(findNext);
        buttons.add(replace);
        buttons.add(replaceAll);
        buttons.add(cancel);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.EAST);

        findNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                findNext();
            }
        });
        replace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                replace();
            }
        });
        replaceAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                replaceAll();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        pack();
        setLocationRelativeTo(frame);
    }

    /** The selected window, when its text may be changed. */
    private DesktopWindow editableWindow() {
        // A read-only specification editor gives null, so Replace and Replace All do nothing
        // there; other selected windows, or none, pass through.
        DesktopWindow w = (DesktopWindow) window.getPane().getSelectedFrame();
        if (w instanceof SpecificationEditor && !((SpecificationEditor) w).isEditable())
            return null;
        return w;
    }

    /** Selects the next occurrence after the caret; tells when there is none. */
    public boolean findNext() {
        DesktopWindow w = (DesktopWindow) window.getPane().getSelectedFrame();
        String word = findWhat.getText();
        if (w == null || word.equals("")) return false;
        int from = w.getCaretPosition();
        int at = find(w, word, from);
        if (at < 0) {
            // On a miss the caret goes back to where the search began.
            w.setCaretPosition(from);
            JOptionPane.showMessageDialog(this, "String " + word + " not found", "Replace result", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        w.selectText(at, at + word.length());
        return true;
    }

    /** Replaces the selected occurrence, then selects the next one. */
    public void replace() {
        DesktopWindow w = editableWindow();
        if (w == null) return;
        String selected = w.getSelectedText();
        // Only a selection equal to the word under the Match Case rule is replaced; otherwise the
        // click just moves on to the next hit.
        if (selected != null && matches(selected, findWhat.getText()))
            w.replaceTextSelection(replaceWith.getText());
        findNext();
    }

    /** Replaces every occurrence and tells how many there were. */
    public int replaceAll() {
        DesktopWindow w = editableWindow();
        String word = findWhat.getText();
        // An empty word returns 0 with no message, as does a missing or read-only window.
        if (w == null || word.equals("")) return 0;
        int count = 0;
        // Each new scan starts just past the inserted text, so a replacement that contains the
        // word is not replaced again. For example, replacing a with aa in "a a" hits 0, resumes at
        // 2 and hits 3, then resumes at 5, past the end, for 2 replacements.
        for (int at = find(w, word, 0); at >= 0; at = find(w, word, at + replaceWith.getText().length())) {
            w.selectText(at, at + word.length());
            w.replaceTextSelection(replaceWith.getText());
            count++;
        }
        JOptionPane.showMessageDialog(this, count + " ocurrences replaced.", "Replace result", JOptionPane.INFORMATION_MESSAGE);
        return count;
    }

    private boolean matches(String text, String word) {
        return matchCase.isSelected() ? text.equals(word) : text.equalsIgnoreCase(word);
    }

    /** The first position from the given one where the word stands, as the options ask; -1 if none. */
    int find(DesktopWindow w, String word, int from) {
        // The loop has no bound of its own: it ends only on a match or when getValue throws
        // BadLocationException, which gives -1.
        for (int at = from; ; at++) {
            try {
                // With Match Whole Word Only, the characters at at-1 and at+length must both
                // separate words; a hit at 0 checks position -1, which counts as a separator.
                if (matches(w.getValue(at, word.length()), word) && (!wholeWord.isSelected()
                        || (separated(w, at - 1) && separated(w, at + word.length()))))
                    return at;
            } catch (BadLocationException e) {
                return -1;
            }
        }
    }

    /** Whether the character at the position separates words; outside the text counts as one. */
    private boolean separated(DesktopWindow w, int position) {
        try {
            // With the catch below, positions before the start and past the end count as
            // separators, so a word at either end of the text can match whole.
            return position < 0 || window.searchDialog.isSeparator(w.getValue(position, 1).charAt(0));
        } catch (BadLocationException e) {
            return true;
        }
    }
}
