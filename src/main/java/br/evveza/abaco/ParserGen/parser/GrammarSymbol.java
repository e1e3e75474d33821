package br.evveza.abaco.ParserGen.parser;

import java.io.Serializable;

/**
 * a symbol of a grammar: the common part of terminal and non-terminal symbols.
 */
public abstract class GrammarSymbol implements Serializable
{
    /**
     * the name of this symbol.
     */
    public String name;

    /**
     * the slot of this symbol in the grammar's terminal or non-terminal array.
     */
    public int index;

    /**
     * creates a grammar symbol.
     * @param name the name of this symbol.
     * @param index its slot in the grammar.
     */
    protected GrammarSymbol (String name, int index)
    {
        this.name = name;
        this.index = index;
    }

    /**
     * the name of this symbol.
     */
    public String getName ()
    {
        return name;
    }
}
