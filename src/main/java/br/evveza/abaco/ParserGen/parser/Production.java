package br.evveza.abaco.ParserGen.parser;

import java.io.Serializable;

/**
 * a grammar production.
 */
public class Production implements Serializable
{
    public final static int LEFT_ASSOCIATIVE = 1, RIGHT_ASSOCIATIVE = 2, ANY_ASSOCIATIVE = 3, NON_ASSOCIATIVE = 4;
    public final static int DEFAULT_ASSOCIATIVITY = ANY_ASSOCIATIVE;
    /**
     * the default semantic action. Only constructs a object.
     */
    private static SemanticAction DEFAULT_ACTION = new SemanticAction ()
    {
        // Returns a fresh Object each time, so default values are distinct and carry no data.
        public Object act (Object[] objects)
        {
            return new Object ();
        }
    };

    /**
     * the grammar of which this production is part.
     */
    private BNFGrammar grammar;
    /**
     * The left side of the rule.
     * a production has the form A -> a, where A is the given left side and a a (possibly empty)
     * list of terminal and/or non terminal symbols.
     */
    private NonTerminalSymbol leftSide;
    /**
     * the right side of the rule (a array of symbols).
     */
    private GrammarSymbol[] rightSide;
    /**
     * semantic action of the production rule, executed on reduce operations.
     */
    private SemanticAction action;
    /**
     * precedence of reduce operation.
     */
    private int reducePrecedence;
    /**
     * precedence of shift operation.
     */
    private int shiftPrecedence;
    /**
     * the associativity of this production.
     */
    private int associativity = DEFAULT_ASSOCIATIVITY;
    /**
     * an array of LR items. An item has the form A -> a.b , where A -> a b is this production.
     */
    final LRItem[] items;
    /**
     * the index of this production.
     */
    final int index;

    /***********************************************************
     * <h1>  Constructors </h1>
     ************************************************************/
    
    /**
     * create a production with an empty right side.
     *
     * @param grammar The language grammar.
     * @param leftSide left side of the rule, a nom-terminal symbol.
     * @param index the index of the rule.
     */
    Production (BNFGrammar grammar, NonTerminalSymbol leftSide, int index)
    {
        // Even an empty right side yields one item, with the dot at position 0.
        this (grammar, leftSide, new GrammarSymbol [0], index, 0, DEFAULT_ASSOCIATIVITY);
    }

    Production (BNFGrammar grammar, NonTerminalSymbol leftSide, GrammarSymbol[] rightSide, int index, int priority, int associativity)
    {
        this.grammar = grammar;
        this.leftSide = leftSide;
        this.rightSide = rightSide;
        this.index = index;
        this.action = DEFAULT_ACTION;

        // constroi o array de items dessa producao
        this.items = new LRItem [rightSide.length + 1];
        // One item per dot position, each linked to the next. A ::= b c gives 3 items.
        for (int i = 0; i < items.length; i ++)
        {
            items [i] = new LRItem (this, i);
            if (i > 0)
            {
                items [i-1].next = items [i];
            }
        }

        // passa a precedencia para o dobro do valor passado pelo usuario (excluso o 0)
        // permitindo explicitar a associatividade com os valores +0 e -1:
        priority += priority;

        // The doubled priority keeps different user priorities apart. Priority 3 becomes 6:
        // left-associative gives shift 5 and reduce 6, so when a shift and a reduce of this
        // production tie on priority, the reduce is higher. Right-associative gives shift 6 and
        // reduce 5. Other values give 6 for both.
        if (associativity == LEFT_ASSOCIATIVE)
        {
            setPrecedence (priority - 1, priority);
        }
        else if (associativity == RIGHT_ASSOCIATIVE)
        {
            setPrecedence (priority, priority - 1);
        }
        else
        {
            setPrecedence (priority);
        }
        this.associativity = associativity;
    }

    /**
     * class constructor (full initialization).
     * @param leftSide left side of the rule, a non-terminal symbol.
     * @param rightSide right side of a rule, an array of GrammarSymbols.
     * @param index the index of the rule.
     * @param priority the priority of the rule.
     */
    Production (BNFGrammar grammar, NonTerminalSymbol leftSide, GrammarSymbol[] rightSide, int index, int priority)
    {
        // Associativity 0 matches no constant, so it takes the else branch like ANY_ASSOCIATIVE,
        // but getAssociativity returns 0.
        this (grammar, leftSide, rightSide, index, priority, 0);
    }

    /**
     * class constructor (full initialization).
     * @param leftSide left side of the rule, a non-terminal symbol.
     * @param rightSide right side of a rule, an array of GrammarSymbols.
     * @param index the index of the rule.
     */
    Production (BNFGrammar grammar, NonTerminalSymbol leftSide, GrammarSymbol[] rightSide, int index)
    {
        // Priority 0 makes both precedences 0.
        this (grammar, leftSide, rightSide, index, 0, 0);
    }

    /**
     * assign a semantic action to this rule.
     * @param action semantic action.
     */
    public void setSemanticAction (SemanticAction action)
    {
        this.action = action;
    }


    /**
     * assign a precedence for reduce and shift actions of the rule.
     * @param precedence precedence.
     */
    public void setPrecedence (int precedence)
    {
        this.shiftPrecedence = this.reducePrecedence = precedence;
    }

    /**
     * assign a precedence for shift and reduce actions of the rule.
     * @param shiftPrecedence precedence of shift operation.
     * @param reducePrecedence precedence of reduce operation.
     */
    public void setPrecedence (int shiftPrecedence, int reducePrecedence)
    {
        this.shiftPrecedence = shiftPrecedence;
        this.reducePrecedence = reducePrecedence;
    }

    /**
     * Same value as getReducePrecedence.
     */
    public int getPrecedence ()
    {
        return reducePrecedence;
    }

    /**
     * get precedence for shift operations with this production.
     * @return shift precedence level.
     */
    public int getShiftPrecedence ()
    {
        return shiftPrecedence;
    }

    /**
     * get precedence for reduce operations with this production.
     * @return reduce precedence level.
     */
    public int getReducePrecedence ()
    {
        return reducePrecedence;
    }

    /**
     * get the left non-terminal symbol of this rule.
     * @return left side of this rule.
     */
    public NonTerminalSymbol getLeftSide ()
    {
        return leftSide;
    }

    /**
     * get the the right side symbols of this rule.
     * @return the right side symbols of this rule.
     */
    public GrammarSymbol[] getRightSide ()
    {
        return rightSide;
    }

    /**
     * get the first terminal symbol of the right side, or null if there is none.
     */
    public TerminalSymbol getRigthMostTerminalSymbol ()
    {
        TerminalSymbol ts = null;

        for (int i = 0; i < this.rightSide.length; i++)
        {
            GrammarSymbol gs = this.rightSide[i];

            if (gs instanceof TerminalSymbol)
            {
                ts = (TerminalSymbol) gs;
                break;
            }
        }

        return ts;
    }

    /**
     * get the assigned semantic action to this rule.
     * @return semantic action assigned for the generator.
     */
    public SemanticAction getSemanticAction ()
    {
        return action;
    }

    /**
     * get the grammar (BNF notation).
     * @return the grammar of this object.
     */
    public BNFGrammar getGrammar ()
    {
        return grammar;
    }

    public String toString ()
    {
        StringBuffer s = new StringBuffer (leftSide.toString ());
        s.append (" ::= ");
        if (rightSide.length != 0)
        {
            for (int i = 0; i < rightSide.length; i ++)
            {
                s.append (' ');
                s.append (rightSide [i].toString ());
            }
        }
        else
        {
            s.append ("-empty-");
        }
        return s.toString ();
    }

    /**
     * compares the left side and the identity of each symbol of the right side.
     */
    public boolean equals (Object obj)
    {
        // Compares symbols by identity and ignores index, semantic action, precedence and
        // associativity.
        if (obj != null && obj instanceof Production)
        {
            Production p = (Production) obj;
            if (leftSide != p.leftSide)
            {
                return false;
            }
            if (rightSide.length != p.rightSide.length)
            {
                return false;
            }
            for (int i = 0; i < rightSide.length; i++)
            {
                if (rightSide [i] != p.rightSide [i])
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public int getAssociativity ()
    {
        return associativity;
    }
}
