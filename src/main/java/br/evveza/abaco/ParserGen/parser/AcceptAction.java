package br.evveza.abaco.ParserGen.parser;

/**
 * <br>Action that denotes the acceptance of the input
 * <br>ClassName:AcceptAction
 *	
 */

class AcceptAction extends ParserAction{
	
	public AcceptAction() {}

	public boolean equals(Object obj){
		return (obj != null) && (obj instanceof AcceptAction);
	}
	
	/**
	 * Largest int value, so no other action can rank above it.
	 */
	public int getPrecedence(){
		return Integer.MAX_VALUE;
	}
	
	public String print() {
		return "accept";
	}
	
	public String toString() {
		return "acc";
	}
}
