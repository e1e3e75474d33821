package br.evveza.abaco.ParserGen.parser;

/**
 * a reduce action.
 */
class ReduceAction extends ParserAction
{
    ReduceAction (Production p)
    {
        super (p);
    }

    ReduceAction (Production p, boolean debug, StringBuffer log)
    {
        super (p, debug, log);
    }

    /**
     * @param obj a object.
     * @return <code>true</code> if obj is equal to this (reduce) action.
     */
    public boolean equals (Object obj)
    {
        if (obj != null && obj instanceof ReduceAction)
        {
            // Equal only for the same Production object, unlike Production.equals, which compares
            // symbols.
            return (this.production == ((ReduceAction)obj).production);
        }
        return false;
    }

    public int getPrecedence ()
    {
        // A reduce competes with its production's reduce precedence.
        return production.getReducePrecedence ();
    }

    public String print ()
    {
        return "reduce [ " + production + " ]";
    }

    public String toString ()
    {
        return "r" + production.index;
    }
}
