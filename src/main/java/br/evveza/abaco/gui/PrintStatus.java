/*
 * A non-modal dialog, owned by the main window and centred on it, that shows which page is
 * printing. Its Cancel button tells the given SpecificationPrinter to cancel and changes the text
 * to Cancelling...
 */
package br.evveza.abaco.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Tells which page is being printed; Cancel stops the printing after the current page.
 */
public class PrintStatus extends JDialog {
    private JLabel label = new JLabel();

    public PrintStatus(int pageIndex, int numberOfPages, final SpecificationPrinter printer) {
        // false makes the dialog non-modal, so the owner window keeps taking input while it shows.
        super(Interface.getInterface(), "Printing", false);
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Page indexes start at zero, so index 0 of 3 reads "Printing page 1 of 3...".
        setLabel("Printing page " + (pageIndex + 1) + " of " + numberOfPages + "...");
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                printer.setCancelledPrintState();
                setLabel("Cancelling...");
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(cancel);
        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(260, 110);
        setLocationRelativeTo(getOwner());
    }

    /**
     * Replaces the whole message; the Cancel handler uses it too.
     */
    public void setLabel(String text) {
        label.setText(text);
    }
}
