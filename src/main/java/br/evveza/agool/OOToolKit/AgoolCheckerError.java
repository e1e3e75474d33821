/*
 * Unchecked error describing a checker problem, with a line and column that are -1 when unknown,
 * and optionally the exception behind an unexpected failure; getDescription joins these into one
 * readable string.
 */
package br.evveza.agool.OOToolKit;

public class AgoolCheckerError extends Error {
    private int line;
    private int position;
    private Exception exc;
    
    public AgoolCheckerError(String message) {
        super(message);
        this.line = -1;
        this.position = -1;
    }
    
    public AgoolCheckerError (String message, int line, int position) {
        super(message);
        this.line = line;
        this.position = position;
    }
    
    public AgoolCheckerError (Exception exc) {
        super("Unexpected Error");
        this.exc = exc;
        this.line = -1;
        this.position = -1;
    }
    
    public AgoolCheckerError(Exception exc, int line, int position) {
        super("Unexpected Error");
        this.exc = exc;
        this.line = line;
        this.position = position;
    }
    
    /**
     * True only when an exception was passed in and it was not null.
     */
    public boolean unexpected () {
    return (this.exc != null);
    }
    
    public int getLine () {
        return  this.line;
    }
    
    public int getPosition () {
        return this.position;
    }
    
    public String getDescription () {
        String descr;
        if (this.exc == null) {
            descr = "Checker Error";
        } else {
            descr = "Unexpected Error";
        }
        if (this.line != -1) {
            descr += " (line " + this.line;
            if (this.position != -1) {
                descr += ", column " + this.position;
            }
            descr += ")";
        }
        descr += ": ";
        if (this.exc == null) {
            descr += this.getMessage();
        } else {
            descr += this.exc.getMessage();
        }
        return descr;
    }
    
    public Exception getException () {
        return this.exc;
    }
    
}
