/*
 * Shows an HTML page in a read-only editor pane inside an internal frame, with back and forward
 * buttons for history. When a link is clicked, the old page goes onto the back list. The back and
 * forward buttons move the current page between the two lists. Each index field mirrors the size
 * of its list minus one, and -1 means the list is empty. urlCorrente holds the page now shown.
 * Every move calls setPage first, so if a load fails, the history and current page stay as they
 * were.
 */
package br.evveza.abaco.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class  OpenAbacoHP extends JInternalFrame implements HyperlinkListener, ActionListener{
	 
	JEditorPane edtContents  = new JEditorPane();

	JPanel panelEditor = new JPanel();

	JPanel panelButtons = new JPanel();

	private ImageIcon left  = new ImageIcon(ClassLoader.getSystemResource("br/evveza/abaco/gui/StepBack16.gif"));

	private ImageIcon right = new ImageIcon(ClassLoader.getSystemResource("br/evveza/abaco/gui/StepForward16.gif"));

	private JButton buttonForward = new JButton (right);

	private JButton buttonBackward = new JButton(left);

	/**
	 * Used as a stack; the last element is the page the forward button restores.
	 */
	Vector forwardPages = new Vector();

	/**
	 * Used as a stack; the last element is the page the back button restores.
	 */
	Vector backwardPages = new Vector();

	/**
	 * Stays null if the starting page fails to load.
	 */
	URL urlCorrente = null;

	int indexLastBackwardPage = -1;

	int indexLastForwardPage = -1;


	public OpenAbacoHP(String strURL, String strTitle) {
		super(strTitle, true, true, true, false);
		getContentPane().setLayout (new BorderLayout());

		edtContents.setEnabled(true);
		edtContents.setEditable(false);
		edtContents.addHyperlinkListener(this);

		try {
			// If either this load or the URL building throws, the frame is disposed, but the rest
			// of the constructor still builds the panels and shows the frame.
			edtContents.setPage(strURL);	

			urlCorrente = new CreateURL(strURL).getURL();	

		}
		catch(Exception ex) {
			System.err.println("Can't Open : " + strURL);
			dispose();
		}

		JScrollPane scrollPane  = new JScrollPane(edtContents);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		scrollPane.setSize(400, 240);

		getContentPane().add(scrollPane, "Center");

		panelButtons.add(buttonBackward);
		panelButtons.add(buttonForward);

		panelButtons.setSize(400, 60);

		buttonBackward.addActionListener(this);
		buttonForward.addActionListener(this);
		getContentPane().add (panelButtons, "South");

		setSize (400, 300);
		setVisible(true);
	}

	public void hyperlinkUpdate(HyperlinkEvent linkEvt) {
		// Only clicks (ACTIVATED) navigate; ENTERED and EXITED events from hovering are ignored.
		if(linkEvt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			URL url = linkEvt.getURL();
			try {

				// The page being left becomes the top of the back stack once the new one loads.
				edtContents.setPage(url);
				backwardPages.add(urlCorrente);

				urlCorrente = url;

				// For example, after visiting A then B then C, backwardPages is [A, B], this index
				// is 1, and urlCorrente is C.
				indexLastBackwardPage++;
				System.out.println("URLCORRENTE:" + urlCorrente);

			}
			catch(Exception ex) {
				System.err.println("Can't Open : " + urlCorrente);
			}
		}
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == buttonBackward)
		{
			if (indexLastBackwardPage >=0)
			{
				try
				{
					// Going back from C in that example shows B. C moves to forwardPages at index
					// 0, and backwardPages becomes [A] at index 0.
					edtContents.setPage((URL)backwardPages.get(indexLastBackwardPage));
					forwardPages.add(urlCorrente);				
					indexLastForwardPage++;
					urlCorrente = (URL)backwardPages.get(indexLastBackwardPage);
					backwardPages.remove(indexLastBackwardPage);
					indexLastBackwardPage--;

					System.out.println("FORWARD:" + forwardPages.get(indexLastForwardPage));
					System.out.println("URLCORRENTE:" + urlCorrente);
				}
				catch(Exception ex) {
					System.err.println("Can't Open : " + urlCorrente);
				}
			}			
		}
		else
		{
			if (evt.getSource() == buttonForward)
			{				
				if (indexLastForwardPage >=0)
				{
					try
					{
						// The forward step mirrors the back step: the current page is pushed onto
						// the back list, and the top of the forward list becomes current.
						edtContents.setPage((URL)forwardPages.get(indexLastForwardPage));
						backwardPages.add(urlCorrente);
						indexLastBackwardPage++;
						urlCorrente = (URL)forwardPages.get(indexLastForwardPage);
						forwardPages.remove(indexLastForwardPage);
						indexLastForwardPage--;

						System.out.println("BACKWARD:" + backwardPages.get(indexLastBackwardPage));
						System.out.println("URLCORRENTE:" + urlCorrente);
					}
					catch(Exception ex) {
						System.err.println("Can't Open : " + urlCorrente);
					}
				}
			}
		}


	}


}
