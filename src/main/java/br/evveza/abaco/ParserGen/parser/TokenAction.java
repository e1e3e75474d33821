package br.evveza.abaco.ParserGen.parser;

import br.evveza.abaco.ParserGen.lexer.LexicalErrorException;

import java.io.Serializable;

/**
 * Perform an action for a token.
 */
public interface TokenAction extends Serializable
{
    /**
     * execute this action for a lexema.
     */
    public Object act (String lexema, int line, int startPos) throws LexicalErrorException;
}
