package native_code.IO;

import br.evveza.abaco.gui.DesktopWindow;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AbacoIOConsole extends DesktopWindow {
        // Singleton console
        static AbacoIOConsole singleTom = null;
        /**
         * Created lazily on first use; every IO evaluator writes to this one shared window.
         */
        static AbacoIOConsole getConsole(){
                // a console closed by the user is replaced by a new one
                if (singleTom ==null || singleTom.isClosed())
                        singleTom = new AbacoIOConsole();
                return singleTom;
        }

        private JTextArea console = new JTextArea();

        private AbacoIOConsole(){
                super("IO", true, true, true, true);
                getContentPane().add(new JScrollPane(console));
        }
        
        /**
         * This method does not cause a new line to be append to the
         * end of the string.
         */
        void print(String str) {
                // Appends by replacing the whole text with the old text plus str, adding no
                // separator.
                console.setText(console.getText() + str) ;
        }
        
        /**
         * This method causes a new line to be append to the end of
         * the string.
         */
        void println(String str) {
                // Same as print, followed by a single newline.
                console.setText(console.getText() + str + "\n");
        }
        
        void clearScreen()
        {
                console.setText("");
        }
}
