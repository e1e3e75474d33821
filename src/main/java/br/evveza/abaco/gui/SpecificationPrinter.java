/*
 * Prints a block of text page by page through the Printable callback and draws a page number in
 * the footer of each page. The constructor loads the text into an off-screen JTextPane. On the
 * first print call a PrintView is laid out from that pane's root view at the imageable size, and
 * each call then asks it to paint one page of paragraphs. The status dialog and the cancel flag
 * are shared with that dialog, which calls setCancelledPrintState. setNumberOfPages and
 * showPrintStatus are meant to be called before printing starts.
 */
package br.evveza.abaco.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;

import javax.swing.JTextPane;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.BoxView;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.StyleContext;
import javax.swing.text.View;

public class SpecificationPrinter implements Printable {

  private PrintView m_printView = null;
  private JTextPane m_monitor;
  private DefaultStyledDocument m_doc = new DefaultStyledDocument(new StyleContext());
  private int numberOfPages;
  private boolean showPrintStatus = false;
  private PrintStatus printStatus = null;
  private boolean cancelledPrint = false;

  public SpecificationPrinter(String specToPrint) {

    m_monitor = new JTextPane();
    m_monitor.setDocument(m_doc);
    m_monitor.setText(specToPrint);
  }

  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {

    int pageWidth = (int)pageFormat.getImageableWidth();
    // space below the imageable area, used for the page number
    double footerHeight = (int) (pageFormat.getHeight() - (pageFormat.getImageableY() + pageFormat.getImageableHeight()));
    // The page number is right-aligned by allowing 14 units per digit plus a 30-unit margin: with
    // an imageable width of 468 and page 12, posx is 468 - 28 - 30 = 410.
    int posx = pageWidth - (Integer.toString(pageIndex +1).length() *14) - 30;

    pageFormat.getPaper().setImageableArea(pageFormat.getImageableX(),
                                              pageFormat.getImageableY(),
                                              pageFormat.getImageableWidth(),
                                              pageFormat.getImageableHeight() + footerHeight);
    int pageHeight =  (int)pageFormat.getImageableHeight();


    // Moves the origin to the top-left of the imageable area and clips to it, so the body cannot
    // paint into the footer strip.
    graphics.translate((int)pageFormat.getImageableX(),
                                  (int)pageFormat.getImageableY());
    graphics.setClip(0,0,pageWidth, pageHeight);

    boolean morePages = true;

    // The view is built once per print run and reused for every page because it remembers where
    // the previous page ended; it is cleared again when the last page is reported.
    if (m_printView == null) {

      BasicTextUI btui = (BasicTextUI)m_monitor.getUI();
      View root = btui.getRootView(m_monitor);
      m_printView = new PrintView(this, m_doc.getDefaultRootElement(),
                                root, pageWidth, pageHeight);
    }

    if (this.showPrintStatus){

      if (printStatus == null){
        printStatus = new PrintStatus(pageIndex,this.numberOfPages, this);
        printStatus.setVisible(true);

      } else {
        printStatus.setLabel("Printing page " + (pageIndex+1) + " of " + numberOfPages + "...");
      }
    }

    morePages = m_printView.paintPage(graphics, pageHeight, pageIndex);

    // This is checked after the page is painted, so a cancel takes effect on the next callback and
    // aborts the whole job through PrinterAbortException.
    if (this.cancelledPrint){
      throw new PrinterAbortException("Printing cancelled successful!");
    }

    // Moves the origin to the bottom of the imageable area and clips to the footer strip; with a
    // footer of 72 the number's baseline lands 42 units below the body.
    graphics.translate(0, pageHeight);
    graphics.setClip(0,0,pageWidth, (int) footerHeight);


    graphics.setColor(Color.black);
    graphics.setFont(new Font("Courier New", Font.PLAIN, 14));
    graphics.drawString(Integer.toString(pageIndex + 1), posx, (int) footerHeight - 30);

    System.gc();
    pageFormat.getPaper().setImageableArea(pageFormat.getImageableX(),
                                                pageFormat.getImageableY(),
                                                pageFormat.getImageableWidth(),
                                                pageFormat.getImageableHeight() - footerHeight);

    // Only a false result from the view ends the job, and resetting m_printView lets the same
    // printer run again from the first page.
    if (morePages)
      return PAGE_EXISTS;
    m_printView = null;
    return NO_SUCH_PAGE;
  }


  public void setNumberOfPages(int numberOfPages){
    this.numberOfPages = numberOfPages;
  }

  public void showPrintStatus(boolean value){
    this.showPrintStatus = value;
  }

  public void setCancelledPrintState(){
    this.cancelledPrint = true;
  }

  public PrintStatus getPrintStatusDialog(){
    return this.printStatus;
  }

  /**
   * A vertical box view over the document's root element whose children are stacked top to bottom;
   * it tracks which children fill the current page, so a page break always falls between children.
   */
  static class PrintView extends BoxView {

    private final SpecificationPrinter printer;
    protected int m_firstOnPage;
    protected int m_lastOnPage;
    protected int m_pageIndex;

    public PrintView(SpecificationPrinter printer, Element elem, View root,
                      int width, int height) {
      super(elem, View.Y_AXIS);
      this.printer = printer;
      m_firstOnPage = 0;
      m_lastOnPage = 0;
      m_pageIndex = 0;
      // Attaching to the pane's root view lets this view create its children through the pane's
      // view factory, and layout then sizes them to the page width.
      setParent(root);
      setSize(width, height);
      layout(width, height);
    }

    public boolean paintPage(Graphics g, int pageHeight, int pageIndex) {
      // State moves forward only when a higher page index arrives, so repeated calls for the same
      // index, which the printing system may make, repaint the same children. Page k starts at the
      // child after the last one drawn on page k-1, and the result is false once no child remains.
      if (pageIndex > m_pageIndex) {
        m_firstOnPage = m_lastOnPage + 1;
        if (m_firstOnPage >= getViewCount())
          return false;
          m_pageIndex = pageIndex;
      }


      // Children are drawn relative to the top of the page's first child. With children 100 high
      // and a page of 250, page 0 draws children 0 and 1, because child 2 would end at 300 > 250.
      // Page 1 then starts at child 2 with yMin 200, shifted up to 0.
      int yMin = getOffset(Y_AXIS, m_firstOnPage);
      int yMax = yMin + pageHeight;
      Rectangle rc = new Rectangle();
      for (int k = m_firstOnPage; k < getViewCount(); k++) {
        rc.x = getOffset(X_AXIS, k);
        rc.y = getOffset(Y_AXIS, k);
        rc.width = getSpan(X_AXIS, k);
        rc.height = getSpan(Y_AXIS, k);

        if ((rc.y + rc.height) > yMax) {
          break;
        }
        m_lastOnPage = k;
        rc.y -= yMin;
        paintChild(g, rc, k);
      }


      // Returns true whenever the page had a starting child, even if none of its children fit.
      return true;
    }
  }

}
