/*
 * Renders each page of a Printable into an off-screen white image, calling print with growing page
 * indexes until it stops answering PAGE_EXISTS. The pages then show as half-size thumbnails in a
 * gray, scrollable, left-aligned flow inside a frame that opens itself. A PrinterException ends
 * the loop and puts its message after the pages already drawn.
 */
package br.evveza.abaco.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the pages of a printable on screen, at half their size, as they would be printed.
 */
public class PrintPreview extends JFrame {

    public PrintPreview(Printable target, PageFormat pageFormat) {
        super("Print Preview");
        // Page sizes are truncated to whole pixels; a 612.0 x 792.0 page gives a 612 x 792 image
        // and a 306 x 396 thumbnail.
        int width = (int) pageFormat.getWidth(), height = (int) pageFormat.getHeight();
        JPanel pages = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
        pages.setBackground(Color.gray);
        try {
            // the printer lays its text out again only after it answers NO_SUCH_PAGE
            for (int i = 0; ; i++) {
                BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics g = img.getGraphics();
                g.setColor(Color.white);
                // The page starts white because a new RGB image is all black and the printable may
                // draw only its text.
                g.fillRect(0, 0, width, height);
                int result = target.print(g, pageFormat, i);
                g.dispose();
                // A page is added only on PAGE_EXISTS; any other answer ends the preview without a
                // thumbnail for that index.
                if (result != Printable.PAGE_EXISTS)
                    break;
                JLabel page = new JLabel(new ImageIcon(img.getScaledInstance(width / 2, height / 2, Image.SCALE_SMOOTH)));
                page.setBorder(BorderFactory.createLineBorder(Color.black));
                pages.add(page);
            }
        } catch (PrinterException e) {
            pages.add(new JLabel(e.getMessage()));
        }
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(pages), BorderLayout.CENTER);
        setSize(700, 600);
        setVisible(true);
    }
}
