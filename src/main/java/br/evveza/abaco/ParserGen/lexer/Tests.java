/*
 * Keeps one shared LexicalProcessor in a static field.
 */
package br.evveza.abaco.ParserGen.lexer;

public class Tests extends Exception
{
	static LexicalProcessor p = new LexicalProcessor();
}
