/*
 * Does the part of an applet host for GuiApplet: hands it the parameters of an applet tag and a document
 * base, then calls init and start. Run beside the build:
 *   java -cp target/runtime.jar examples/AppletExample.java
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletExample {
    public static void main(String[] args) throws Exception {
        final Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("label0", "Perform");
        parameters.put("action0", "perform _");
        parameters.put("label1", "Evaluate");
        parameters.put("action1", "_");
        parameters.put("Contents", "give 1\\n then give sum ( it , 2 )");
        final URL documentBase = new File("examples").toURI().toURL();

        GuiApplet applet = new GuiApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return documentBase; }
            public URL getCodeBase() { return documentBase; }
            public String getParameter(String name) { return parameters.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        Frame frame = new Frame("GuiApplet");
        frame.add(applet);
        frame.setSize(600, 400);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { System.exit(0); }
        });
        applet.init();
        applet.start();
        frame.setVisible(true);
    }
}
