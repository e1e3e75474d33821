/*
 * Shows help pages in an internal window with back, index and forward buttons and an optional OK
 * button. Pages load into a read-only JEditorPane from classpath resources or from clicked links.
 * backwardPages and forwardPages hold visited URLs as stacks whose top indexes are kept in
 * indexLastBackwardPage and indexLastForwardPage, and setSelectionOnButtons enables each arrow
 * only when its stack is non-empty. Each time a page loads, buildTitle reads it again to set the
 * window title. Links on the abaco-cgi host are not loaded; instead they run an InternalCGI class
 * named in the link.
 */
package br.evveza.abaco.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class URLBrowser extends DesktopWindow implements HyperlinkListener, ActionListener{

  private JEditorPane edtContents = new JEditorPane();
  private JPanel panButtons = new JPanel();
  private JPanel panText = new JPanel();

  private ImageIcon prev = new ImageIcon(ClassLoader.getSystemResource("br/evveza/abaco/icons/StepBack16.gif"));
  private ImageIcon next = new ImageIcon(ClassLoader.getSystemResource("br/evveza/abaco/icons/StepForward16.gif"));
   
  JButton buttonPrev = new JButton(prev);
  JButton buttonNext = new JButton(next);
  JButton buttonIndex = new JButton("Index");
  JButton buttonOK = new JButton("OK");
  
  Vector forwardPages = new Vector();
  Vector backwardPages = new Vector();
  
  URL urlCorrente = null;
  URL urlIndex = null;
  
  /**
   * Index of the top of backwardPages, or -1 when it is empty; every add and remove on the stack
   * updates it. The forward index below works the same way.
   */
  int indexLastBackwardPage = -1;
  int indexLastForwardPage = -1;
  
  public void hyperlinkUpdate(HyperlinkEvent e) {

    // Only clicks are acted on; entering or leaving a link is ignored.
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

      URL url = e.getURL();      

      // links of the form http://abaco-cgi/<class>/<params> name an internal CGI class
      if (url.toString().startsWith("http://abaco-cgi/")){
        
        try{
           String urlAsString = url.toString().substring(17);
           int pos = urlAsString.indexOf("/");
           String cgiName = "";
           String cgiParams = "";
           if (pos  == -1)
             cgiName = urlAsString;
           else{
             cgiName = urlAsString.substring(0,pos);
             cgiParams = urlAsString.substring(pos);
           }
           // The class is loaded by name and must have a no-argument constructor and implement
           // InternalCGI; any failure is only printed to stderr and the page stays as it was.
           InternalCGI cgi = (InternalCGI) Class.forName(cgiName).newInstance();
           cgi.act(this, cgiParams);
           
        }catch (Exception exception){
          System.err.println("Can't Open : " + url);

        }
      } else {
        try {

          // Following a link pushes the current page onto the back stack and discards the forward
          // history, as a web browser does.
          backwardPages.add(urlCorrente);
          forwardPages.clear();
          indexLastForwardPage = -1;
          edtContents.setPage(url);
          urlCorrente = url;
          String title = buildTitle();
          if (!title.equals(""))
            setTitle(title);

          show();          
          indexLastBackwardPage++;

          setSelectionOnButtons();

        } catch (Exception exception) {
          System.err.println("Can't Open : " + url);
        }
      }
    }
  }

  public URLBrowser(String contents, String title, boolean showNavButtons, boolean showOkButton){

    super(title, true, true, true, false);
    edtContents.setEnabled(true);
    edtContents.setEditable(false);
    edtContents.addHyperlinkListener(this);

    try{
      
      // contents is a classpath resource name; if it cannot be loaded the window is disposed, but
      // the rest of the layout below is still built.
      urlCorrente = ClassLoader.getSystemResource(contents);
      edtContents.setPage(urlCorrente);
      title = buildTitle();
      
      if (!title.equals(""))
        setTitle(title);
      setSelected(true);
      setSize(600,500);
      
      
    } catch (Exception exception){
      System.err.println("Can't Open : " + contents);
      exception.printStackTrace();
      dispose();

    }

    getContentPane().add(new JScrollPane(edtContents), BorderLayout.CENTER);

    if (showNavButtons){

      panButtons.add(buttonPrev);
      panButtons.add(buttonIndex);
      panButtons.add(buttonNext);
      buttonPrev.addActionListener(this);
      buttonIndex.addActionListener(this);
      buttonNext.addActionListener(this);
      setSelectionOnButtons();
      getContentPane().add(panButtons, BorderLayout.NORTH);
    }
    if (showOkButton){

      JPanel panOK = new JPanel();
      JPanel panTemp = new JPanel();
      panOK.add(buttonOK);
      buttonOK.addActionListener(this);
      getContentPane().add(panOK, BorderLayout.SOUTH);
    }

  }

  private void setSelectionOnButtons(){

    if (indexLastBackwardPage < 0){
      buttonPrev.setEnabled(false);
    } else {
      buttonPrev.setEnabled(true);
    }
    if (indexLastForwardPage < 0){
      buttonNext.setEnabled(false);
    } else {
      buttonNext.setEnabled(true);
    }

  }

  // the title is taken from a tag of the form <ABACO title>
  private String buildTitle() throws IOException{

    InputStream  in;
    int aux;
    String str = "";
    String title = "";
    StringBuffer myContent = new StringBuffer();
    // Reads the current page again byte by byte and collects the text of each tag. A tag starting
    // with ABACO gives the text after that word and its following space, so <ABACO Help Index>
    // yields Help Index. If several such tags appear, the last one wins; with none the result is
    // empty and callers keep the current title.
    in=urlCorrente.openStream();
    while((aux=in.read())!=-1)
    {
      if ((char)aux == '<'){

        do{
          aux = in.read();
          str = str + (char) aux;
        }while ((char)aux != '>' && aux != -1);

        if (str.startsWith("ABACO")){
          // str holds the tag text including the closing '>', hence length()-1.
          title = str.substring(6,str.length()-1);
        }
        str = "";
     }
    }
    in.close();
    return title;
  }

  public void actionPerformed(ActionEvent e){

    // OK closes the window; Index reloads doc/helpContents.html and empties both histories, so
    // both arrows become disabled.
    if (e.getSource() == buttonOK){

      dispose();
    } else if (e.getSource() == buttonIndex){

      try {

        forwardPages.clear();
        backwardPages.clear();
        edtContents.setPage(ClassLoader.getSystemResource("doc/helpContents.html"));
        indexLastBackwardPage = -1;
        indexLastForwardPage = -1;
        urlCorrente = ClassLoader.getSystemResource("doc/helpContents.html");
        String title = buildTitle();
        if (!title.equals(""))
          setTitle(title);
        setSelectionOnButtons();

      } catch (Exception exception){
        System.err.println("Can't Open : " + exception.getMessage());
      }
    } else if (e.getSource() == buttonPrev){

      // Back pops the top of the back stack and pushes the current page onto the forward stack;
      // setPage runs first, so a page that fails to load leaves both stacks unchanged.
      if (indexLastBackwardPage >= 0){
        try {

          edtContents.setPage((URL)backwardPages.get(indexLastBackwardPage));
          forwardPages.add(urlCorrente);
          indexLastForwardPage++;
          urlCorrente = (URL)backwardPages.get(indexLastBackwardPage);
          backwardPages.remove(indexLastBackwardPage);
          indexLastBackwardPage--;
          String title = buildTitle();
          if (!title.equals(""))
            setTitle(title);
          show();
          setSelectionOnButtons();

        } catch (Exception exception){
          System.err.println("Can't Open : " + urlCorrente);
        }
      }
    } else if (e.getSource() == buttonNext){

      // Forward mirrors Back: it pops the forward stack and pushes the current page onto the back
      // stack, again loading the page before touching either stack.
      if (indexLastForwardPage >= 0){
        try {

          edtContents.setPage((URL)forwardPages.get(indexLastForwardPage));
          backwardPages.add(urlCorrente);
          indexLastBackwardPage++;
          urlCorrente = (URL)forwardPages.get(indexLastForwardPage);
          forwardPages.remove(indexLastForwardPage);
          indexLastForwardPage--;
          String title = buildTitle();
          if (!title.equals(""))
            setTitle(title);
          show();
          setSelectionOnButtons();

        } catch (Exception exception){
          System.err.println("Can't Open : " + urlCorrente);
        }
      }
    }
  }
}
