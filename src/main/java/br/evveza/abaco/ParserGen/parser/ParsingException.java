package br.evveza.abaco.ParserGen.parser;

import br.evveza.abaco.ParserGen.CompilerException;
import br.evveza.abaco.ParserGen.lexer.Token;

/**
 * Report a parsing error.
 */
public class ParsingException extends CompilerException
{
    /**
     * create an error message.
     * @param errorToken the token containing the error.
     */
    ParsingException (Token errorToken)
    {
        super ("Parsing Error at: " +
            (errorToken.getValue ().equals ("") ? "" : " \"" + errorToken.getValue () + "\"") +
            " at position " + errorToken.getStartPos ()  +
            (errorToken.getLine () >= 0 ? " of line " + errorToken.getLine ()  : "") +
        '.');
    }

    /**
     * The message is used as given after the prefix.
     */
    ParsingException (String message)
    {
        super ("Parsing Error at: " + message);
    }

    /**
     * create an error message.
     * @param errorToken the token containing the error.
     * @param message the error message.
     */
    ParsingException (Token errorToken, String message)
    {
        // Unlike the one-argument token constructor, this one reports the start position plus one.
        // The quoted value is omitted when empty, and the line is shown only when it is 0 or more.
        super ("Unexpected token" +
            (errorToken.getValue ().equals ("") ? "" : " \"" + errorToken.getValue () + "\"") +
            " at position " + (errorToken.getStartPos () + 1) +
            (errorToken.getLine () >= 0 ? " of line " + errorToken.getLine () : "") + ": " + message);
    }
}
