/*
 * An AWT applet, also runnable from main in its own frame, in which the user edits term text in a
 * text area and presses buttons to have an AbacoExecutionEngine parse it and print it back. start
 * builds the widgets once and creates the engine. createActionButtons either adds one Evaluate
 * button or builds up to five labelled buttons from page parameters and loads the initial text.
 * actionPerformed wraps the text in the pressed button's template, parses and prints it, and
 * records each result in a linked history that the two arrow buttons walk.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.Term;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JOptionPane;

public class GuiApplet extends Applet implements ActionListener {
  AbacoExecutionEngine spec;
  Panel pan;
  TextArea text;
  /**
   * tools[i] and actions[i] belong together: index i is both the button and its template, and a
   * null template means the text is evaluated as typed.
   */
  Button tools[] = new Button[5];
  String actions[] = new String[5];
  Button bttPrev,bttNext;
  /**
   * Doubly linked history node. Creating one links it after p and replaces p's forward link, so
   * entries that were ahead of p can no longer be reached with the next button.
   */
  class StringStack {
    StringStack prev, next;
    String text;
    StringStack(String s, StringStack p) {
      text = s;
      prev = p;
      next = null;
      if (prev != null)
	prev.next = this;
    }
  }
  StringStack currStack = null;
  
  public void actionPerformed(ActionEvent ev) {
    Object src = ev.getSource();
    if (src == bttPrev) {
      if (currStack != null && currStack.prev != null) {
	currStack = currStack.prev;
	text.setText(currStack.text);
      }
    } else if (src == bttNext) {
      if (currStack != null && currStack.next != null) {
	currStack = currStack.next;
	text.setText(currStack.text);
      }
    } else {
      for (int i = 0 ; i < tools.length; i++)
	if (src != null && src == tools[i]) {
	  // The current edits are saved into the present history node before evaluation, so going back
	  // returns to what was typed, even if evaluation fails.
	  String text = this.text.getText();
	  if (currStack != null)
	    currStack.text = text;
	  try {
	    if (actions[i] != null) {
	      // The template's first underscore marks where the text goes. With "f _ x", pos is 2 and
	      // the text becomes "f " + " ( \n " + text + "\n ) " + " x". A template without an
	      // underscore stops here without evaluating.
	      int pos = actions[i].indexOf('_');
	      if (pos < 0)
		return;
	      text = actions[i].substring(0,pos) + 
		" ( \n " + text + "\n ) ";
	      if (pos < actions[i].length()-1)
		text += actions[i].substring(pos+1);
	    }
	    // Any failure in parsing or printing is reported in a dialog and adds no history node, so
	    // the text area keeps the user's text.
	    Term term = spec.parse(text);
	    text = spec.print(term);
	    currStack = new StringStack(text,currStack);
	    this.text.setText(text);
	  } catch (Exception e) {
	    message("Error: "+e);
	  }
	  // Only the first matching button is handled.
	  break;
	}
    }
  }
  
  void message(String st) {
    JOptionPane.showMessageDialog(this,st,"System Message",
				  JOptionPane.ERROR_MESSAGE);
  }
  boolean independentWindow = false;
  
  void setStandAlone() {
    independentWindow = true;
  }
  
  /**
   * Turns the escapes \n, \r, \t and \\ in a page parameter into the characters they name; for
   * "a\nb" the result is a, a newline, then b.
   */
  String removeCoding(String input) {
    StringBuffer buf = new StringBuffer();
    char bytes[] = input.toCharArray();
    for (int i = 0; i < bytes.length; i++) {
      if (                    bytes[i] == '\\' && i+1 < bytes.length) {
        i++;
	if (                   bytes[i] == 'n')
	  buf.append('\n');
        else if ( bytes[i] == 'r')
	  buf.append('\r');
	else if ( bytes[i] == 't' )
	  buf.append('\t');
	else if (                   bytes[i] == '\\')
	  buf.append('\\');
	else {
	  // Any other escape is kept: stepping back lets the next loop pass append the following
	  // character itself, so "\x" stays as typed. A backslash at the very end is copied as is by
	  // the outer test.
	  i--;
	  buf.append('\\');
	}
      }
      else
	buf.append((char) bytes[i]);
    }
    return buf.toString();
  }
  
  void createActionButtons() {
    // Standalone mode reads no page parameters, so only an Evaluate button with a null template is
    // made.
    if (independentWindow) {
      tools[0] = new Button("Evaluate");
      actions[0] = null;
      pan.add(tools[0],BorderLayout.CENTER);
      tools[0].addActionListener(this);
    } else {
      // Lots of work to create and configure buttons
      for (int i = 0; i < tools.length; i++) {
	String label = getParameter("label"+i);
	String action = getParameter("action"+i);
	// A missing label leaves slot i empty even when an action is given.
	if (label == null) {
	  tools[i] = null;
	  actions[i] = null;
	}
	else {
	  tools[i] = new Button(label);
	  actions[i] = action;
	  pan.add(tools[i],BorderLayout.CENTER);
	  tools[i].addActionListener(this);
	}
      }
      String param = getParameter("Contents");
      if (param != null) {
	param = removeCoding(param);
	text.setText(param);
      }
      // ContentsURL, resolved against the document base, is read after Contents and so replaces it
      // when both load.
      param = getParameter("ContentsURL");
      if (param != null) {
	InputStream in = null;
	try {
	  in = new URL(getDocumentBase(),param).openStream();
	  StringBuffer buf = new StringBuffer();
	  int nextChar = in.read();
	  // Each byte becomes one char with no charset decoding, and reading stops at end of stream or
	  // at the first zero byte. Any exception is swallowed before setText, leaving the text area
	  // unchanged.
	  while (nextChar > 0) {
	    buf.append((char)nextChar);
	    nextChar = in.read();
	  }
	  text.setText(buf.toString());
	} catch (Exception e) {
	} finally {
	  if (in != null)
	    try {
	      in.close();
	    } catch (Exception e) {
	    }
	}
      }
    }
  }
  
  Font fixedFont = new Font("Monospaced",Font.PLAIN,12);
  
  public void init() {
    System.out.println("Inited");
  }
  
  public void start() {
    System.out.println("Started");
    // start can run again when the applet is restarted; the widgets and engine are built only on
    // the first call.
    if (text != null)
      return;
    currStack = new StringStack("",null);
    setLayout(new BorderLayout());
    text = new TextArea();
    text.setFont(fixedFont);
    add(text,BorderLayout.CENTER);
    pan = new Panel();
    bttPrev = new Button("<<--");
    bttPrev.setFont(fixedFont);
    bttPrev.addActionListener(this);
    bttNext = new Button("-->>");
    bttNext.setFont(fixedFont);
    bttNext.addActionListener(this);
    pan.add(bttPrev,BorderLayout.CENTER);
    // The text area must exist before createActionButtons, which may fill it, and the action
    // buttons are added between the two arrow buttons.
    createActionButtons();
    pan.add(bttNext,BorderLayout.CENTER);
    add(pan,BorderLayout.SOUTH);
    spec = AbacoExecutionEngine.createEngine();
    spec.createParser();
  }
  
  /**
   * setStandAlone must come before start so that createActionButtons takes the Evaluate-only path;
   * init is not called here.
   */
  public static void main(String args[]) {
    Frame f = new Frame("teste");
    GuiApplet a = new GuiApplet();
    a.setStandAlone();
    a.start();
    f.add(a);
    f.setSize(600,400);
    f.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
	System.exit(0);
      }
    });
    f.show(true);
  }
}
