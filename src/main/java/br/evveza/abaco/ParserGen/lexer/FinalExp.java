/*
 * Marks the end of a token rule: it carries the TerminalSymbol to emit, matches empty, and serves
 * as its own first and last position.
 */
package br.evveza.abaco.ParserGen.lexer;

import br.evveza.abaco.ParserGen.parser.TerminalSymbol;

class FinalExp extends RegExp 
{
	TerminalSymbol tokenType;
	FinalExp(TerminalSymbol tokenType)
	{
            label = "token<" + tokenType + ">";
            vazio = true;
            first = new RegExp [] {this};
            last = first;
            this.tokenType = tokenType;
	}
	public String toString ()
	{
		return tokenType.toString();
	}
	
}
