package br.evveza.abaco.ParserGen.parser;

import java.io.Serializable;

/**
 * Perform an action to parse a token. 
 */
abstract class ParserAction implements Serializable 
{
    
    /***********************************************************
     * <h1>  Constructors </h1>
     ***********************************************************/

    ParserAction () {}

    ParserAction (Production production)
    {
        this.production = production;
    }

    ParserAction (Production production, boolean debug, StringBuffer log)
    {
        this.production = production;
        this.debug = debug;
        this.log = log;
    }

    /**
     * corresponding rule to this action.
     */
    protected Production production;
    /**
     * the number of this or's action.
     */
    private int length = 1;
    /**
     * Actions in one table entry form a linked "or" list with the newest at the head. Only the
     * head's length counts the whole list.
     */
    private ParserAction nextAction;

    /************************************************************
     ************* debug information *********************
     ************************************************************/

    private boolean debug;
    private StringBuffer log;

    /**
     * get the number of actions in this or's action.
     * @return the number of actions.
     */
    public int getLength ()
    {
        return length;
    }

    /***********************************************************
     * <h1>  Instance methods </h1>
     ************************************************************/

    /**
     * verify if this or's action contains a specific action.
     */
    public boolean hasAction (ParserAction action)
    {
        boolean result = false;
        for (ParserAction a = this; a != null; a = a.nextAction)
        {
            if (a.equals (action))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * transform an or's action to an array of actions.
     */
    public ParserAction[] toArray ()
    {
        // The head is the newest action and is stored last, so the array is in insertion order.
        // Adding A then B gives the list B -> A and the array [A, B].
        ParserAction[] array = new ParserAction[length];
        ParserAction a = this;
        for (int i = length-1; i >= 0; i --)
        {
            array [i] = a;
            a = a.nextAction;
        }
        return array;
    }

    /**
     * add actions when more than one entry was found.
     */
    ParserAction addAction (int state, TerminalSymbol symbol, ParserAction newAction)
    {
    	// The higher precedence wins outright: if the new action wins, the existing list is
    	// dropped; if it loses, it is dropped. On a tie the new action is prepended. The caller
    	// must keep the returned head.
    	ParserAction addAction=null;
        // Verifica precedencia de operadores (para shift redude, por exemplo)
        int a1 = getPrecedence ();
        int a2 = newAction.getPrecedence ();
        // caso da nova acao ter produçao de maior prioridade
        if (a2 > a1)
        {
            addAction = newAction;
        }
        // caso da nova acao ter produçao de menor prioridade
        else if (a2 < a1)
        {
            addAction = this;
        }
        // caso precedencia em conflito
        else
        {
            // Logs only when debug and a log were given through the three-argument constructor.
            if (debug && log != null)
            {
                log.append ("<<CONFLICT>>\n");
                log.append ("State: " + state + '\n');
                // log o token
                log.append ("Symbol: " + symbol.name + '\n');
                // log a acao causadora do conflito e a regra gramatical
                log.append ("Previous action: " + this + ", Rule: " + production + '\n');
                log.append ("New action: " + newAction + " Rule: " + newAction.production + '\n');
                // imprime a precedencia de conflito das duas acoes
                log.append ("Previous actions's precedence = " + a1 + '\n');
                log.append ("New actions's precedence = " + a2 + '\n');
                // explica um pouco melhor
                log.append ("It is not possible to solve the ambiguity.\n\n");
            }
            // verifica se a producao é associativa sintatitamente para gerar erro caso nao seja
            // e assim interromper a criacao do parser.
            if (newAction.production.getAssociativity () == Production.NON_ASSOCIATIVE)
            {
                // procura acao com a mesma producao na lista de acoes
                ParserAction action = this.findActionWithProduction (newAction.production);
                // caso a nova acao seja shift e a antiga reduce ou vice-versa
                if ((newAction instanceof ShiftAction && action instanceof ReduceAction) ||
                (newAction instanceof ReduceAction && action instanceof ShiftAction))
                {
                    // Reached only when a listed action for the same production is of the opposite
                    // kind. If none is found, action is null and both instanceof tests fail.
                    String message = "Shift-Reduce conflict envolving non-associative production " +
                    newAction.production.toString () + " between the actions " +
                    newAction.print () + " and " + action.print ();
                    if (debug && log != null)
                    {
                        log.append (message);
                    }
                    throw new ParserGenerationException (message);
                }
            }
            // a nova acao é introduzida na lista de acoes
            newAction.nextAction = this;
            // Entries further down keep the length they had when they were the head.
            newAction.length = length + 1;
            addAction = newAction;
        }
        return addAction;
    }

    /**
     * get next action.
     */
    ParserAction getNextAction ()
    {
        return nextAction;
    }

    /**
     * find the first action of this or's action that has the given production.
     */
    private ParserAction findActionWithProduction (Production otherProduction)
    {
        // Returns null if no listed action has the production.
        ParserAction a = this;
        for (; a != null; a = a.nextAction)
        {
            if (a.production.equals (otherProduction))
            {
                break;
            }
        }
        return a;
    }

    /***********************************************************
     * <h1>  Abstract methods </h1>
     ************************************************************/

    /**
     * compare two actions.
     */
    abstract public boolean equals (Object obj);

    /**
     * transform this action to a readable string.
     */
    abstract public String print ();

    /**
     * transform this action to a short string.
     */
    abstract public String toString ();

    /**
     * get the associated precedence of this action.
     */
    abstract public int getPrecedence ();
}
