package br.evveza.abaco.ParserGen.parser;

/**
 * Exception thrown when a error is found while creating a parser.
 */
public class ParserGenerationException extends RuntimeException
{
    /**
     * Unchecked, so it can leave table construction without throws clauses.
     */
    public ParserGenerationException ()
    {
        super ();
    }

    public ParserGenerationException (String message)
    {
        super (message);
    }
}
