/*
 * A step-through debugger window for one action. The constructor parses the text on a copy of the
 * engine, prints it while recording term positions in actionLocation, registers itself as the
 * interpreter's listener and runs "perform _" on a background thread. Each startPerformance or
 * endPerformance callback for a located term highlights that term (cyan on start, green or red on
 * end), shows its income and outcome, then parks the calling thread in performWait. The Step
 * button calls performNext, which wakes the parked thread. The incomes stack pairs each end with
 * the income shown at its start.
 */
package br.evveza.abaco.gui;

import br.evveza.abaco.ActionInterpreter.Interpreter;
import br.evveza.abaco.ActionInterpreter.InterpreterListener;
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.TermLocation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

public class ActionDebugger extends DesktopWindow implements InterpreterListener
{
    AbacoExecutionEngine engine;
    Interpreter interpreter;
    Term action;
    
    TermLocation actionLocation = new TermLocation();
    
    String text = null;
    JEditorPane edtAction = new JEditorPane();
    JEditorPane edtIncome = new JEditorPane();
    JEditorPane edtOutcome = new JEditorPane();
    DefaultHighlighter selected = new DefaultHighlighter();
    JSplitPane pane2, pane1;
    JButton bttStep = new JButton("Step");
    JPanel panButton = new JPanel();
    
    Stack incomes = new Stack();
    
    /**
     * True only while a thread is parked in performWait. A Step press while nothing is parked does
     * nothing.
     */
    boolean waited = false;
    synchronized void performWait()
    {
        waited = true;
        try
        {
            // An exception during the wait, such as an interrupt, just ends the wait.
            wait();
        }
        catch (Exception e)
        {}
        waited = false;
    }
    
    /**
     * Set by the background thread after run returns. After that, Step only reports an error.
     */
    boolean endOfPerformance = false;
    synchronized void performNext()
    {
        if (endOfPerformance)
            JOptionPane.showMessageDialog(Interface.getInterface().getPane(),
            "Performance Already Finished", "Error", JOptionPane.ERROR_MESSAGE);
        else
        {
            if (waited)
                notify();
        }
    }
    
    
    public void startPerformance(Term action, String income) 
    {
        // Positions of -1 mean the term has no place in the printed text. Such a term is not
        // highlighted and does not pause execution.
        int pos1 = actionLocation.getBegin(action);
        int pos2 = actionLocation.getEnd(action);
        if ((pos1 != -1) && (pos2 != -1))
        {
            selected.removeAllHighlights();
            try
            {
                selected.addHighlight(pos1, pos2, new DefaultHighlighter.DefaultHighlightPainter(Color.cyan));
            }
            catch (BadLocationException e)
            {
            }
            
            edtIncome.setText("Income:\n\n" + income);
            edtOutcome.setText("");
            // Pushed only for located terms. endPerformance pops under the same condition, so the
            // stack stays balanced as long as begin and end positions agree for a term between its
            // start and end.
            incomes.push(income);
            performWait();
        }
        else
        {
            edtAction.select(0,0);
            edtIncome.setText("");
        }
        
    }
    
    public void endPerformance(Term action, String outcome, boolean success) 
    {
        int pos1 = actionLocation.getBegin(action);
        int pos2 = actionLocation.getEnd(action);
        if ((pos1 != -1) && (pos2 != -1))
        {
            selected.removeAllHighlights();
            try
            {
                // Green marks success and red marks failure.
                selected.addHighlight(pos1, pos2, new DefaultHighlighter.DefaultHighlightPainter((success)?Color.green:Color.red));
            }
            catch (BadLocationException e)
            {
            }
            
            // Shows the income pushed by the matching startPerformance, which is the most recent
            // one still open.
            edtIncome.setText("Income:\n\n" + incomes.pop());
            edtOutcome.setText(outcome);
            performWait();
        }
        else
        {
            edtAction.select(0,0);
            edtIncome.setText("");
        }
        
    }
    
    
    public ActionDebugger(AbacoExecutionEngine engine, String textAction)
    {
        super("Action Debugger", true, true, true, true);
        this.engine = engine.copy();
        // The interpreter is read from the copied engine's "abaco.ActionInterpreter" property, so
        // the listener is set on the copy's interpreter.
        interpreter = (Interpreter) this.engine.getProperty("abaco.ActionInterpreter");
        try
        {
            action = this.engine.parse(textAction).copy();
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            // On a parse error the window is disposed and construction stops before the thread
            // starts.
            dispose();
            return;
        }
        
        // print fills actionLocation with each term's begin and end offsets in the shown text,
        // which the callbacks use for highlighting.
        String aux = this.engine.print(action, actionLocation);
        edtAction.setText(aux);
        interpreter.setListener(this);
        
        
        System.out.println("Action = \n" + aux + "\n Locations = \n" + actionLocation);
        
        edtAction.setEditable(false);
        edtIncome.setEditable(false);
        edtOutcome.setEditable(false);

        pane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
        false,
        new JScrollPane(edtIncome),
                new JScrollPane(edtOutcome));
        pane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
        false,            
        new JScrollPane(edtAction),
        pane2          					
        );
        setSize(600,400);
        pane1.setDividerLocation(300);
        pane2.setDividerLocation(200);
        getContentPane().add(pane1, BorderLayout.CENTER);
        getContentPane().add(panButton, BorderLayout.SOUTH);
        panButton.add(bttStep);
        bttStep.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    performNext();
                }
            }
        );
        edtAction.setHighlighter(selected);
        
        // Runs the action off the calling thread, so the callbacks can block in performWait while
        // the window stays responsive to Step.
        Thread newThread = new Thread()
        {
            public void run()
            {
                ActionDebugger.this.engine.run(ActionDebugger.this.engine.getOperator("perform _"), action);
                endOfPerformance = true;
            }
        };
        newThread.start();
    }
    /**
     * Closing the window unregisters it and releases a parked interpreter thread, which then runs
     * the action to its end without pausing.
     */
    public void dispose()
    {
        interpreter.setListener(null);
        synchronized (this)
        {
            notify();
        }
        super.dispose();
    }
    
}
