/*
 * A Swing component pinned at 40 by 20 pixels, since its preferred, minimum and maximum sizes
 * match; setText only prints to standard output.
 */
package doc.manual;

import java.awt.Dimension;

import javax.swing.JComponent;

public class DisplayImage extends JComponent {

	public void setText(String text) {
		System.out.println("SetText");
	}

	public Dimension getPreferredSize() {
		return new Dimension(40, 20);
	}

	public Dimension getMinimumSize() {
		return new Dimension(40, 20);
	}

	public Dimension getMaximumSize() {
		return new Dimension(40, 20);
	}
}
