package br.evveza.abaco.ParserGen.parser;

/**
 * <br>Action that denotes an error in the input
 * <br>ClassName:ErrorAction
 *	
 */

class ErrorAction extends ParserAction{
	
	public ErrorAction() {}

	public boolean equals(Object obj){
		return (obj != null) && (obj instanceof ErrorAction);
	}

	public int getPrecedence(){
		// Smallest int value, so every other action ranks at least as high.
		return Integer.MIN_VALUE;
	}

	public String print() {
		return "error";
	}
	
	public String toString() {
		return "err";
	}
}
