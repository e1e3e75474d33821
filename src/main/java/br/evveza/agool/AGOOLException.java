/*
 * Checked exception carrying either a wrapped exception with its message or an array of checker
 * errors; the getter for whichever was not given returns null.
 */
package br.evveza.agool;

import br.evveza.agool.OOToolKit.AgoolCheckerError;

public class AGOOLException extends Exception {
	
	private Exception exception;
	private AgoolCheckerError[] errors;
	
	public AGOOLException (Exception e) {
		super(e.getMessage());
		this.exception = e;
	}
	
	public AGOOLException (AgoolCheckerError[] errors)
	{
		super ("Checker Error");
		this.errors = errors;
	}
	
	public Exception getException ()
	{
		return  this.exception;
	}
	
	public AgoolCheckerError[] getCheckerErrors ()
	{
		return  this.errors;
	}
}
