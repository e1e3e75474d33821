package br.evveza.abaco.ParserGen.parser;

import java.io.Serializable;

/**
 * interface to define a semantic action to the parser.
 */
public interface SemanticAction extends Serializable
{
    /**
     * a synthesize operation, executed when a production is reduced.
     * @param params the values of the right side symbols of the production.
     * @return the value of the left side symbol.
     */
    public Object act (Object[] params);
}
