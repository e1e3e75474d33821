/*
 * A read-only result window: an AbacoTextEditor in a scroll pane, whose text setValue replaces.
 */
package br.evveza.abaco.gui;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ActionEvaluatorResult extends DesktopWindow
{
    private JTextArea edt = new AbacoTextEditor();
    private JScrollPane srcPan = new JScrollPane(edt);
    
    public ActionEvaluatorResult()
    {
        super("Result", true,true,true,true);
        getContentPane().add(srcPan);
        edt.setEditable(false);
    }
    void setValue(String text)
    {
        edt.setText(text);
    }
}
