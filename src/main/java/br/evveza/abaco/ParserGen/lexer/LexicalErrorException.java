/*
 * Compiler error for text the lexer could not match, built from the remaining input or from a
 * token's text and position.
 */
package br.evveza.abaco.ParserGen.lexer;

import br.evveza.abaco.ParserGen.CompilerException;

public class LexicalErrorException extends CompilerException
{
	public LexicalErrorException(Token token)
	{
		this(token.text, token.line, token.startPos);
	}
	public LexicalErrorException(String source)
	{
		// Input longer than 20 characters is cut to its first 19 plus " ...".
		super("Lexical Error starting in: " + (source.length()<=20?source:(source.substring(0,19) + " ...")));
	}
        
	public LexicalErrorException(String source, int line, int position)
	{
		super("Lexical error near " + source + " at line " + line + ", position " + position);
	}
	public String toString()
	{
		return getMessage();
	}
}
