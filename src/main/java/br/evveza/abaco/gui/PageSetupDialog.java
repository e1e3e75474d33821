/*
 * Modal dialog that edits a java.awt.print PageFormat in place: paper from a fixed table of four
 * sizes in millimeters, one of three orientations, and four margins typed in millimeters.
 * setPageFormat stores the caller's object and fills the controls from it through setParameters,
 * converting points to millimeters. OK calls getParameters, which converts back to points and
 * writes the orientation and a new Paper into that same object; the dialog closes only when all
 * four margins parse. Each change of orientation, paper or margin text redraws a scaled preview
 * through paintPageView. setPageFormat has to run before OK is pressed, since getParameters writes
 * into pageFormat.
 */
package br.evveza.abaco.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PageSetupDialog extends JDialog {
    
    /**
     * The object under edit, held by reference: OK changes it directly, Cancel leaves it as it
     * was, and getNewPageFormat hands back this same object.
     */
    private PageFormat pageFormat;
    /**
     * Paper name to a two-element array {width, height} in millimeters, in portrait. The combo box
     * lists the names in this table's key order, not in the order of the put calls.
     */
    private Hashtable paperTypesAndSizes = new Hashtable();
    private JComboBox paperTypes;
    private ImageIcon portraitIcon = new ImageIcon(ClassLoader.getSystemResource("br/evveza/abaco/icons/portrait.gif"));
    private ImageIcon landscapeIcon = new ImageIcon(ClassLoader.getSystemResource("br/evveza/abaco/icons/landscape.gif"));
    private ImageIcon reverseLandscapeIcon = new ImageIcon(ClassLoader.getSystemResource("br/evveza/abaco/icons/reverse_landscape.gif"));
    private JLabel orientationIcon = new JLabel(portraitIcon);
    private JRadioButton portrait = new JRadioButton("Portrait", true);
    private JRadioButton landscape = new JRadioButton("Landscape");
    private JRadioButton reverseLandscape = new JRadioButton("Reverse Landscape");
    private ButtonGroup btnGroup = new ButtonGroup();
    private JLabel paper = new JLabel("Paper: ");
    private JLabel leftLabel = new JLabel("Left ");
    private JLabel rightLabel = new JLabel("Right ");
    private JLabel topLabel = new JLabel("Top ");
    private JLabel bottomLabel = new JLabel("Bottom ");
    private JTextField left = new JTextField(20);
    private JTextField right = new JTextField(20);
    private JTextField top = new JTextField(20);
    private JTextField bottom = new JTextField(20);
    private JButton ok = new JButton("OK");
    private JButton cancel = new JButton("Cancel");
    /**
     * Preview label; each repaint puts a freshly drawn icon on it.
     */
    private JLabel pageView = new JLabel();
    
    /**
     * Records the last orientation whose listener ran: the landscape listener stores 0, portrait 1
     * and reverse landscape 2. It starts at 1, matching the Portrait button selected first.
     */
    private int previousOrientation = 1;
    
    /**
     * Written by each getParameters call; true only when all four margins parsed. The OK button
     * reads it to decide whether to close.
     */
    private boolean marginsValid;
    
    /**
     * Builds the controls, wires the listeners that keep preview and margins in step, and lays
     * everything out. The controls hold no page data until setPageFormat runs.
     */
    public PageSetupDialog(JFrame owner) {
        
        super(owner, "Page Setup", true);
        
        // Three of these joined make a blank entry at the end of the paper list, which widens the
        // combo box.
        String spacer = "         ";
        
        btnGroup.add(portrait);
        // Item listeners run on deselection as well as selection. The isSelected check keeps the
        // icon from changing on deselection, and previousOrientation limits the margin rotation to
        // a move away from landscape.
        portrait.addItemListener(new ItemListener() {
            
            public void itemStateChanged(ItemEvent ie) {
                if (portrait.isSelected()) {
                    orientationIcon.setIcon(portraitIcon);
                }
                
                // Quarter turn from landscape to portrait. With left 10, right 20, top 30 and
                // bottom 40, the result is top 10, left 40, bottom 20 and right 30. Each setText
                // also fires the margin listeners, which repaint the preview.
                if (previousOrientation == 0) {
                    String LRMargin = left.getText();
                    String RRMargin = right.getText();
                    String TRMargin = top.getText();
                    String BRMargin = bottom.getText();
                    
                    top.setText(LRMargin);
                    left.setText(BRMargin);
                    bottom.setText(RRMargin);
                    right.setText(TRMargin);
                }
                
                pageView.setIcon(paintPageView(paperTypes.getSelectedItem()));
                
                previousOrientation = 1;
            }
        });
        btnGroup.add(landscape);
        // Rotates the margins only when the last listener to run was portrait or reverse
        // landscape. Portrait and reverse landscape hand over their margin texts to each other
        // unchanged.
        landscape.addItemListener(new ItemListener() {
            
            public void itemStateChanged(ItemEvent ie) {
                if (landscape.isSelected()) {
                    orientationIcon.setIcon(landscapeIcon);
                }
                
                // Inverse of the portrait turn. With left 10, right 20, top 30 and bottom 40, the
                // result is left 30, top 20, bottom 10 and right 40, and the portrait listener
                // turns these back into the first values.
                if ((previousOrientation == 1) || (previousOrientation == 2)) {
                    String LPMargin = left.getText();
                    String RPMargin = right.getText();
                    String TPMargin = top.getText();
                    String BPMargin = bottom.getText();
                    
                    left.setText(TPMargin);
                    top.setText(RPMargin);
                    bottom.setText(LPMargin);
                    right.setText(BPMargin);
                }
                
                pageView.setIcon(paintPageView(paperTypes.getSelectedItem()));
                
                previousOrientation = 0;
            }
        });
        btnGroup.add(reverseLandscape);
        reverseLandscape.addItemListener(new ItemListener() {
            
            public void itemStateChanged(ItemEvent ie) {
                if (reverseLandscape.isSelected()) {
                    orientationIcon.setIcon(reverseLandscapeIcon);
                }
                
                // Same turn as the one in the portrait listener, applied when the last listener to
                // run was landscape.
                if (previousOrientation == 0) {
                    String LRMargin = left.getText();
                    String RRMargin = right.getText();
                    String TRMargin = top.getText();
                    String BRMargin = bottom.getText();
                    
                    top.setText(LRMargin);
                    left.setText(BRMargin);
                    bottom.setText(RRMargin);
                    right.setText(TRMargin);
                }
                
                pageView.setIcon(paintPageView(paperTypes.getSelectedItem()));
                
                previousOrientation = 2;
            }
        });
        // Sizes in millimeters, width first and portrait; setParameters and paintPageView swap
        // them for the other orientations.
        double[] usLetter = new double[2];
        usLetter[0] = 215.9;
        usLetter[1] = 279.4;
        paperTypesAndSizes.put("US Letter", usLetter);
        double[] usLegal = new double[2];
        usLegal[0] = 215.9;
        usLegal[1] = 355.6;
        paperTypesAndSizes.put("US Legal", usLegal);
        double[] a4 = new double[2];
        a4[0] = 210;
        a4[1] = 297;
        paperTypesAndSizes.put("A4", a4);
        double[] b5 = new double[2];
        b5[0] = 182;
        b5[1] = 257.1;
        paperTypesAndSizes.put("B5", b5);
        // JComboBox selects its first item on construction, so the initial preview uses whichever
        // name the key set yields first. The padding is added last, so paper names fill every
        // index but the final one.
        paperTypes = new JComboBox(paperTypesAndSizes.keySet().toArray());
        paperTypes.addItem(spacer + spacer + spacer);
        paperTypes.addItemListener(new ItemListener() {
            
            public void itemStateChanged(ItemEvent ie) {
                // The padding entry only widens the list: picking it goes back to the entry before it.
                if (paperTypes.getSelectedIndex() == paperTypes.getItemCount() - 1) {
                    // Selecting the previous entry fires this listener again, and that second call
                    // repaints. The return keeps the padding, which has no size in the table, away
                    // from paintPageView.
                    paperTypes.setSelectedIndex(paperTypes.getItemCount() - 2);
                    return;
                }
                pageView.setIcon(paintPageView(paperTypes.getSelectedItem()));
            }
        });
        pageView.setBorder(BorderFactory.createMatteBorder(1, 1, 2, 2, Color.black));
        Container paperPnl = new JPanel();
        GridBagLayout g1 = new GridBagLayout();
        GridBagConstraints c1 = new GridBagConstraints();
        paperPnl.setLayout(g1);
        c1.gridx = 0;
        c1.gridy = 0;
        c1.insets = new Insets(10, 0, 5, 10);
        c1.anchor = GridBagConstraints.WEST;
        g1.setConstraints(paper, c1);
        paperPnl.add(paper);
        c1.gridx = 0;
        c1.gridy = 1;
        c1.insets = new Insets(5, 0, 10, 10);
        c1.anchor = GridBagConstraints.WEST;
        c1.fill = GridBagConstraints.HORIZONTAL;
        g1.setConstraints(paperTypes, c1);
        paperPnl.add(paperTypes);
        Container orientation = new JPanel();
        orientation.setLayout(new GridLayout(3, 1));
        orientation.add(portrait);
        orientation.add(landscape);
        orientation.add(reverseLandscape);
        JPanel orientationPnl = new JPanel();
        orientationPnl.setBorder(BorderFactory.createTitledBorder("Orientation"));
        GridBagLayout g2 = new GridBagLayout();
        GridBagConstraints c2 = new GridBagConstraints();
        orientationPnl.setLayout(g2);
        c2.gridx = 0;
        c2.gridy = 0;
        c2.insets = new Insets(10, 10, 10, 10);
        c2.anchor = GridBagConstraints.CENTER;
        g2.setConstraints(orientationIcon, c2);
        orientationPnl.add(orientationIcon);
        c2.gridx = 1;
        c2.gridy = 0;
        c2.insets = new Insets(10, 10, 10, 10);
        c2.anchor = GridBagConstraints.CENTER;
        g2.setConstraints(orientation, c2);
        orientationPnl.add(orientation);
        JPanel marginsPnl = new JPanel();
        // Two rows of label and field pairs: left and top on the first, right and bottom on the
        // second.
        marginsPnl.setLayout(new GridLayout(2, 4, 30, 20));
        // Any edit of a margin repaints the preview.
        DocumentListener repaintView = new DocumentListener() {
            
            public void insertUpdate(DocumentEvent de) {
                pageView.setIcon(paintPageView(paperTypes.getSelectedItem()));
            }
            
            public void removeUpdate(DocumentEvent de) {
                pageView.setIcon(paintPageView(paperTypes.getSelectedItem()));
            }
            
            // Plain text fields send no attribute changes, so only inserts and removals need a
            // repaint. setText fires a removal then an insert, so each programmatic change
            // repaints twice.
            public void changedUpdate(DocumentEvent de) {
            }
        };
        marginsPnl.add(leftLabel);
        marginsPnl.add(left);
        left.getDocument().addDocumentListener(repaintView);
        marginsPnl.add(topLabel);
        marginsPnl.add(top);
        top.getDocument().addDocumentListener(repaintView);
        marginsPnl.add(rightLabel);
        marginsPnl.add(right);
        right.getDocument().addDocumentListener(repaintView);
        marginsPnl.add(bottomLabel);
        marginsPnl.add(bottom);
        bottom.getDocument().addDocumentListener(repaintView);
        marginsPnl.setBorder(new CompoundBorder(new TitledBorder("Margins (in milimeters)"),
                new EmptyBorder(10, 10, 10, 10)));
        marginsPnl.setPreferredSize(new Dimension(406, 110));
        marginsPnl.setMinimumSize(new Dimension(406, 110));
        Container buttonPnl = new JPanel();
        buttonPnl.setLayout(new GridLayout(1, 2, 10, 0));
        buttonPnl.add(ok);
        ok.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                // Parses and writes into pageFormat. When a margin is not a number, marginsValid
                // comes back false and the dialog stays open for correction.
                getParameters();
                if (marginsValid) {
                    setVisible(false);
                }
            }
        });
        buttonPnl.add(cancel);
        cancel.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                // Hides without touching pageFormat.
                setVisible(false);
            }
        });
        Container leftContainer = new JPanel();
        GridBagLayout g3 = new GridBagLayout();
        GridBagConstraints c3 = new GridBagConstraints();
        leftContainer.setLayout(g3);
        c3.gridx = 0;
        c3.gridy = 0;
        c3.insets = new Insets(0, 3, 0, 10);
        c3.anchor = GridBagConstraints.WEST;
        g3.setConstraints(paperPnl, c3);
        leftContainer.add(paperPnl);
        c3.gridx = 0;
        c3.gridy = 1;
        c3.insets = new Insets(0, 0, 0, 10);
        c3.anchor = GridBagConstraints.WEST;
        g3.setConstraints(orientationPnl, c3);
        leftContainer.add(orientationPnl);
        JPanel pageViewContainer = new JPanel();
        pageViewContainer.setBorder(BorderFactory.createTitledBorder("View"));
        GridBagLayout g4 = new GridBagLayout();
        GridBagConstraints c4 = new GridBagConstraints();
        pageViewContainer.setLayout(g4);
        c4.gridx = 0;
        c4.gridy = 0;
        c4.insets = new Insets(10, 10, 10, 10);
        c4.anchor = GridBagConstraints.CENTER;
        g4.setConstraints(pageViewContainer, c4);
        pageView.setIcon(paintPageView(paperTypes.getSelectedItem()));
        pageViewContainer.setPreferredSize(new Dimension(176, 186));
        pageViewContainer.setMinimumSize(new Dimension(176, 186));
        pageViewContainer.add(pageView);
        Container con = new JPanel();
        GridBagLayout g5 = new GridBagLayout();
        GridBagConstraints c5 = new GridBagConstraints();
        con.setLayout(g5);
        c5.gridx = 0;
        c5.gridy = 0;
        c5.insets = new Insets(5, 10, 5, 0);
        c5.anchor = GridBagConstraints.WEST;
        g5.setConstraints(leftContainer, c5);
        con.add(leftContainer);
        c5.gridx = 1;
        c5.gridy = 0;
        c5.insets = new Insets(5, 0, 5, 10);
        c5.anchor = GridBagConstraints.NORTH;
        c5.fill = GridBagConstraints.BOTH;
        g5.setConstraints(pageViewContainer, c5);
        con.add(pageViewContainer);
        c5.gridx = 0;
        c5.gridy = 1;
        c5.gridwidth = 2;
        c5.insets = new Insets(5, 10, 5, 10);
        c5.anchor = GridBagConstraints.WEST;
        c5.fill = GridBagConstraints.BOTH;
        g5.setConstraints(marginsPnl, c5);
        con.add(marginsPnl);
        c5.gridx = 0;
        c5.gridy = 2;
        c5.gridwidth = 2;
        c5.insets = new Insets(5, 0, 5, 0);
        c5.anchor = GridBagConstraints.CENTER;
        c5.fill = GridBagConstraints.NONE;
        g5.setConstraints(buttonPnl, c5);
        con.add(buttonPnl);
        getContentPane().add(con);
        setSize(470, 430);
        setResizable(false);
        // Centers on the owner using the nominal 470 by 430 size. The pack call below then sizes
        // the dialog to its layout, so the centering is approximate.
        setLocation(owner.getX() + (owner.getWidth() - 470) / 2,
                owner.getY() + (owner.getHeight() - 430) / 2);
        pack();
    }
    
    /**
     * Fills the controls from pageFormat, which must be set. PageFormat reports width, height and
     * imageable box in the oriented page, so these margins are the ones seen on the turned page.
     * One point is 0.3528 mm; for example, 72 points gives 25.4 mm.
     */
    private void setParameters() {
        // points (1/72 inch) to millimeters
        double lMargin = pageFormat.getImageableX() * 0.35277777777777775;
        double tMargin = pageFormat.getImageableY() * 0.35277777777777775;
        double rMargin = (pageFormat.getWidth() - pageFormat.getImageableWidth() -
                pageFormat.getImageableX()) * 0.35277777777777775;
        double bMargin = (pageFormat.getHeight() - pageFormat.getImageableHeight() -
                pageFormat.getImageableY()) * 0.35277777777777775;
        int orientation = pageFormat.getOrientation();
        double paperHeight;
        double paperWidth;
        
        if (orientation == PageFormat.PORTRAIT) {
            paperHeight = pageFormat.getHeight() * 0.35277777777777775;
            paperWidth = pageFormat.getWidth() * 0.35277777777777775;
        } else {
            // For landscape, the oriented width is the paper's height, so the two are swapped back
            // to portrait to match the table. An A4 page turned to landscape reports a width of
            // 842 points, which gives a height of about 297 mm.
            paperHeight = pageFormat.getWidth() * 0.35277777777777775;
            paperWidth = pageFormat.getHeight() * 0.35277777777777775;
        }
        
        // The radio button is selected before the margins are written, so the rotation done by the
        // item listeners does not reach these texts.
        if (orientation == PageFormat.PORTRAIT) {
            portrait.setSelected(true);
        } else if (orientation == PageFormat.LANDSCAPE) {
            landscape.setSelected(true);
        } else {
            reverseLandscape.setSelected(true);
        }
        
        // Written in Double's default string form with no rounding, so values read back from
        // points may show many decimals.
        left.setText(lMargin + "");
        top.setText(tMargin + "");
        right.setText(rMargin + "");
        bottom.setText(bMargin + "");
        // First entry whose width and height both round to the same whole millimeter is selected.
        // US Letter at 612 by 792 points gives 215.9 by 279.4 mm, which round to 216 and 279 and
        // match. With no match, the previous paper stays selected. Selecting fires the combo
        // listener, which repaints.
        Enumeration e = paperTypesAndSizes.keys();
        
        while (e.hasMoreElements()) {
            Object obj = e.nextElement();
            double[] size = (double[]) paperTypesAndSizes.get(obj);
            
            if ((Math.round(size[0]) == Math.round(paperWidth)) &&
                    (Math.round(size[1]) == Math.round(paperHeight))) {
                paperTypes.setSelectedItem(obj.toString());
                break;
            }
        }
    }
    
    /**
     * Public, so callers can run it directly; the OK button depends on the marginsValid flag it
     * sets. Trimming lets surrounding spaces pass the parse.
     */
    public void getParameters() {
        try {
            // millimeters to points (1/72 inch)
            double lMargin = Double.parseDouble(left.getText().trim()) * 2.834645669291339;
            double tMargin = Double.parseDouble(top.getText().trim()) * 2.834645669291339;
            double rMargin = Double.parseDouble(right.getText().trim()) * 2.834645669291339;
            double bMargin = Double.parseDouble(bottom.getText().trim()) * 2.834645669291339;
            double[] size = (double[]) paperTypesAndSizes.get(paperTypes.getSelectedItem());
            // The Paper is built in portrait dimensions with the typed margins, turned into the
            // portrait frame, as its imageable area. The orientation is applied separately through
            // PageFormat.
            Paper myPaper = new Paper();
            double pW = size[0] * 2.834645669291339;
            double pH = size[1] * 2.834645669291339;
            int myOrientation;
            
            if (portrait.isSelected()) {
                myOrientation = PageFormat.PORTRAIT;
            } else if (landscape.isSelected()) {
                myOrientation = PageFormat.LANDSCAPE;
            } else {
                myOrientation = PageFormat.REVERSE_LANDSCAPE;
            }
            // Maps the margins typed for the turned page onto portrait paper edges. In landscape,
            // with left 10, top 20, right 30 and bottom 40, the paper gets left 20, top 30, right
            // 40 and bottom 10.
            if (myOrientation == PageFormat.LANDSCAPE) {
                double l = lMargin;
                lMargin = tMargin;
                tMargin = rMargin;
                rMargin = bMargin;
                bMargin = l;
            } else if (myOrientation == PageFormat.REVERSE_LANDSCAPE) {
                double l = lMargin;
                lMargin = bMargin;
                bMargin = rMargin;
                rMargin = tMargin;
                tMargin = l;
            }
            // The imageable size is what is left of the paper after the mapped margins.
            double iW = pW - lMargin - rMargin;
            double iH = pH - tMargin - bMargin;
            myPaper.setSize(pW, pH);
            myPaper.setImageableArea(lMargin, tMargin, iW, iH);
            
            // Every parse happens before these two calls. When any field is not a number,
            // pageFormat keeps its old values and OK leaves the dialog open.
            pageFormat.setOrientation(myOrientation);
            pageFormat.setPaper(myPaper);
            marginsValid = true;
            
        } catch (NumberFormatException ex) {
            // The error text comes straight from the parse exception. The dialog has no parent, so
            // it centers on the screen.
            marginsValid = false;
            JOptionPane.showMessageDialog(null, ex.
                    getMessage(), "Internal Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Draws a small page image at 2.2 mm per pixel. A4 in portrait becomes 95 by 135 pixels, and a
     * 25.4 mm margin becomes 11 pixels. Any orientation other than portrait swaps width and
     * height, so both landscapes look the same.
     */
    private Icon paintPageView(Object obj) {
        double[] size = (double[]) paperTypesAndSizes.get(obj);
        double scaleFactor = 2.2;
        int pageWidth;
        int pageHeight;
        int leftMargin = 0;
        int topMargin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;
        int areaX = 0;
        int areaY = 0;
        int areaWidth;
        int areaHeight;
        
        if (portrait.isSelected()) {
            pageWidth = (int) (size[0] / scaleFactor);
            pageHeight = (int) (size[1] / scaleFactor);
        } else {
            pageWidth = (int) (size[1] / scaleFactor);
            pageHeight = (int) (size[0] / scaleFactor);
        }
        
        // Margins are parsed untrimmed, in the order left, right, top, bottom. When one fails, it
        // and the ones after it stay 0, while those parsed before it keep their values. A
        // half-typed or empty field therefore still draws.
        try {
            leftMargin = (int) (Double.parseDouble(left.getText()) / scaleFactor);
            rightMargin = (int) (Double.parseDouble(right.getText()) / scaleFactor);
            topMargin = (int) (Double.parseDouble(top.getText()) / scaleFactor);
            bottomMargin = (int) (Double.parseDouble(bottom.getText()) / scaleFactor);
        } catch (NumberFormatException ex) {
        }
        areaHeight = pageHeight - topMargin - bottomMargin;
        areaWidth = pageWidth - leftMargin - rightMargin;
        
        BufferedImage buf = new BufferedImage(pageWidth, pageHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = buf.createGraphics();
        g.setColor(Color.white);
        g.fillRect(areaX, areaY, pageWidth, pageHeight);
        g.setColor(Color.black);
        
        // text lines inside the printable area
        for (int i = topMargin; i <= (pageHeight - bottomMargin); i += 8) {
            // A margin pair as large as the page leaves no area, so no lines are drawn and the
            // page stays blank.
            if ((areaWidth <= 0) || (areaHeight <= 0)) {
                break;
            }
            
            if (i == topMargin) {
                g.drawLine(leftMargin + 10, i, (pageWidth - rightMargin), i);
            } else {
                g.drawLine(leftMargin, i, (pageWidth - rightMargin), i);
            }
        }
        g.drawImage(buf, null, areaX, areaY);
        System.gc();
        
        return new ImageIcon(buf);
    }
    
    /**
     * The same object given to setPageFormat, changed only by a successful OK or getParameters
     * call. It is null until setPageFormat runs.
     */
    public PageFormat getNewPageFormat() {
        return pageFormat;
    }
    
    /**
     * Keeps the reference rather than a copy and loads its margins, orientation and paper into the
     * controls.
     */
    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
        setParameters();
    }
}
