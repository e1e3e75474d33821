package br.evveza.abaco.ParserGen.parser;

/**
 * a shift action.
 */
class ShiftAction extends ParserAction
{
    // a shift action is defined by the incoming state
    final int state;

    ShiftAction(int state, Production production)
    {
        super (production);
        this.state = state;
    }

    ShiftAction (int state, Production production, boolean debug, StringBuffer log)
    {
        super (production, debug, log);
        this.state = state;
    }

    /**
     * @param obj a object.
     * @return <code>true</code> if obj is equal to this (shift) action.
     */
    public boolean equals (Object obj)
    {
        if (obj != null && obj instanceof ShiftAction)
        {
            // The production is ignored, so two shifts to the same state count as duplicates in
            // hasAction.
            return (this.state == (((ShiftAction)obj).state));
        }
        return false;
    }

    public int getPrecedence ()
    {
        // A shift competes with its production's shift precedence, which can differ from the
        // reduce precedence.
        return production.getShiftPrecedence ();
    }


    public String print ()
    {
        return "shift " + state + " " + production;
    }


    public String toString ()
    {
        return "s" + state;
    }
}
