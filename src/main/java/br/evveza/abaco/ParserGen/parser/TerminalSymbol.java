package br.evveza.abaco.ParserGen.parser;

import br.evveza.abaco.ParserGen.lexer.RegExp;

/**
 * a terminal symbol.
 */
public class TerminalSymbol extends GrammarSymbol
{
    /**
     * the default token action. Always return the lexema of the token.
     */
    private static TokenAction DEFAULT_ACTION = new TokenAction ()
    {
        public Object act (String lexema, int line, int startPos)
        {
            // Unless setAction is called, shifted values are the lexeme Strings.
            return lexema;
        }
    };

    /**
     * Shared instances with no regular expression and id 0.
     */
    public static TerminalSymbol EOF = new TerminalSymbol ("$", null, 0);
    public static TerminalSymbol BLANK = new TerminalSymbol ("BLANK", null, 0);
    public static TerminalSymbol COMMENT = new TerminalSymbol ("COMMENT", null, 0);

    /**
     * annotated token action.
     */
    private TokenAction action;

    /**
     * the regular expression of this terminal symbol.
     */
    private RegExp regularExpression;
    /**
     * priority of this token.
     */
    private int priority;

    /**
     * set a priority for this terminal.
     */
    public void priority (int p)
    {
        this.priority = p;
    }

    /**
     * get the priority of this terminal.
     */
    public int priority ()
    {
        return priority;
    }

    /**
     * creates a terminal symbol without a regular expression.
     * @param name the name of this terminal symbol.
     */
    TerminalSymbol (String name, int id)
    {
        // The regular expression stays null until setRegularExpression is called.
        super (name, id);
        action = DEFAULT_ACTION;
    }

    /**
     * create a terminal symbol corresponding to a grammar terminal.
     * @param name the name of this terminal symbol
     * @param regularExpression a regular expression associated to this symbol.
     */
    TerminalSymbol (String name, RegExp regularExpression, int id)
    {
        super (name, id);
        this.regularExpression = regularExpression;
        action = DEFAULT_ACTION;
    }

    /**
     * the name of this terminal symbol.
     */
    public String toString ()
    {
        return name;
    }

    /**
     * hash code of the name.
     */
    public int hashCode ()
    {
        // Uses only the name, consistent with equals.
        return name.hashCode ();
    }

    /**
     * assign a action to this terminal.
     */
    public void setAction (TokenAction action)
    {
        this.action = action;
    }

    /**
     * get the action assigned with this terminal symbol.
     */
    public TokenAction getAction ()
    {
        return action;
    }

    public RegExp getRegularExpression ()
    {
        return regularExpression;
    }

    /**
     * assign a grammar regular expression to this terminal.
     */
    public void setRegularExpression (RegExp regularExpression)
    {
        this.regularExpression = regularExpression;
    }

    /**
     * verify if the parameter is equals to this (terminal symbol).
     * @param obj a grammar terminal symbol.
     * @return <code>true</code> if the given object is equal (by string comparison) to this object.
     */
    public boolean equals (Object obj)
    {
        boolean ret = false;

        if (obj instanceof TerminalSymbol)
        {
            // Terminals with the same name are equal regardless of id, regular expression,
            // priority or action.
            if (((TerminalSymbol)obj).name.equals(this.name))
            {
                ret = true;
            }
        }

        return ret;
    }
}
