/*
 * Runs a table-driven LR parse over a token array and builds its result through semantic actions,
 * with two ways to handle table conflicts and tokens that match several terminals. The constructor
 * gathers each production's semantic action and builds the LRTable once. parse then dispatches
 * either to a depth-first search that records choice points and restores them on error, or to a
 * breadth-first pass that advances every live configuration one token at a time and returns all
 * accepted values. Both keep the parse stack as an immutable linked list of ParserStackElement, so
 * configurations share their lower parts. The log is filled only by the backtracking search when
 * debug is set, and is written to a file after each parse.
 */
package br.evveza.abaco.ParserGen.parser;

import br.evveza.abaco.ParserGen.CompilerException;
import br.evveza.abaco.ParserGen.lexer.Token;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Generates a parser using the input grammar.
 */
public class Parser implements Serializable
{
    /**
     * parsing process identifiers.
     */
    public static final byte BACKTRACKING_PARSING = 1, PSEUDO_PARALELL_PARSING = 2;
    /**
     * Upper bound on choice points restored by backtrackingParse; once the count passes it, the
     * search stops and reports the furthest failing token instead of running on.
     */
    public static final int MAX_BACKTRACKS = 20000000;
    /**
     * LR parsing table.
     */
    private LRTable table;
    /**
     * the input grammar.
     */
    private BNFGrammar grammar;
    /**
     * Read by handle.index during reduces, so each production's index has to match its position in
     * the array from getAllProductions.
     */
    private SemanticAction [] semActions;
    /**
     * create a log registering important parser actions.
     */
    private StringBuffer log = new StringBuffer();

    /************************************************************
     ************* debug information *********************
     ************************************************************/

    private final static boolean DEBUG = true;

    /**
     * Relative names, so the files land in the process working directory and each save replaces
     * the previous one.
     */
    private static final String PARSER_FILE = "PARSER.TXT",
    LANGUAGE_FILE = "LANGUAGE.TXT";

    /**
     * constructor without debug information.
     * @param grammar the language grammar.
     */
    public Parser (BNFGrammar grammar)
    {
    	this (grammar,false);
    }
    
    /**
     * Constructor.
     * @param grammar the language grammar.
     */
    public Parser (BNFGrammar grammar, boolean debug)
    {
        // The augmented start production is taken before building the table and is passed to
        // LRTable as its starting rule.
        Production augmentedProduction = grammar.augment ();
        Production[] productions = grammar.getAllProductions ();
        int numProductions = productions.length;
        semActions = new SemanticAction [numProductions];
        for (int i = 0; i < numProductions; i ++)
        {
            semActions [i] = productions [i].getSemanticAction ();
        }
        // Debug here controls the table's own conflict logging, which getGrammarLog later reads.
        table = new LRTable (grammar,augmentedProduction, debug);
        this.grammar=grammar;
        if (debug) {
            saveGrammarLog ();
        }
    }

    /***********************************************************
     * <h1> Gettters </h1>
     ************************************************************/

    public String getLog ()
    {
        return log.toString ();
    }

    /**
     * Returns the table's log, not this parser's parse log.
     */
    public String getGrammarLog ()
    {
        return table.getLog ();
    }

    public void saveGrammarLog ()
    {
        save (LANGUAGE_FILE, getGrammarLog ());
    }

    /***********************************************************
     * <h1> Analysis methods </h1>
     ************************************************************/

    /**
     * Creates the appropriated parse tree represented by an object.
     */
    public Object parse (Token[] sentence,
    byte parsingProcess, boolean debug)
    throws CompilerException
    {
        Object result = null;
        // A null or empty sentence skips parsing and the log save entirely and yields null.
        if (sentence != null && sentence.length > 0)
        {
            try
            {
                if (parsingProcess == BACKTRACKING_PARSING)
                {
                    result = this.backtrackingParse (sentence, debug);
                }
                else
                    if (parsingProcess == PSEUDO_PARALELL_PARSING)
                {
                    result = this.paralellParse (sentence);
                }
                else
                {
                    throw new IllegalArgumentException ("parametro parsingProcess invalido");
                }
            }
            finally
            {
                // In finally so the debug trace is written even when the parse throws, which is
                // when it is most useful.
                saveParserLog ();
            }
        }
        return result;
    }

    /**
     * Depth-first LR parse: at each ambiguous point it takes the first option and pushes a
     * BacktrackingState; an ErrorAction or a BacktrackingAction reduce makes it resume from the
     * newest choice point with an untried option. It returns the accept value, or throws
     * ParsingException when no option remains or the backtrack limit is passed.
     */
    public Object backtrackingParse (Token[] sentence, boolean debug)
    throws CompilerException
    {
        // move control
        boolean accepted = false;
        boolean backtrack = false;
        int backtracks = 0;
        // Cleared here so the log holds only this parse's trace.
        log.setLength (0);
        int currentToken = 0;
        // Bottom of every stack; it has no value or symbol, and a reduce reads its state to find
        // the goto.
        ParserStackElement top = new ParserStackElement (LRTable.FIRST_STATE, null, null);
        Object result = null;

        // indice do token errado mais longe analisado
        int furthestError = -1;

        //stack to store backtracking historic
        BacktrackingState []backtrackingStack = new BacktrackingState [10000];
        // -1 means no choice point is recorded.
        int backTrackingStackLength = -1;

        TerminalSymbol symbol = null;
        String lexema = null;
        // Reused as the buffer for getActionEntry; the returned array is the table entry's action
        // list, and a length above one marks a conflict the table kept.
        ParserAction[] nextAction = new ParserAction[1];
        ParserAction actionToApply = null;

        // true when a new symbol must be taken from the current token (start or after a shift)
        boolean shiftOrReduce = true;

        while (! accepted && backtracks <= MAX_BACKTRACKS)
        {
            if (backtrack)
            {
                // try the next action based on the length of the initially expected table entry
                boolean findNewEntry = false;
                // Pops choice points from the newest down until one still has an untried action,
                // first within the current terminal's entry and then with the token's next
                // matching terminal.
                while (! findNewEntry && backTrackingStackLength >= 0)
                {
                    BacktrackingState backState = backtrackingStack [backTrackingStackLength];
                    if (backState.nextAction < backState.actions.length)
                    {
                        findNewEntry = true;
                        symbol = backState.terminals [backState.nextTerminal];
                        // Restoring only the saved top is enough, since stack elements are never
                        // changed and later pushes just hang new elements above it.
                        top = backState.top;
                        currentToken = backState.sentenceIndex;
                        lexema = backState.lexema;
                        actionToApply = backState.actions [backState.nextAction];
                        backState.nextAction ++;

                        if (debug)
                        {
                            log.append ("Level " + backTrackingStackLength +
                            " - Trying action: " + actionToApply.print ());
                        }
                    }
                    else
                    {
                        // try the next action based on the first matching of the initially expected table entry
                        backState.nextTerminal ++;
                        if (backState.nextTerminal < backState.terminals.length)
                        {
                            // try reamining terminals
                            findNewEntry = true;
                            symbol = backState.terminals [backState.nextTerminal];
                            top = backState.top;
                            currentToken = backState.sentenceIndex;
                            lexema = backState.lexema;
                            nextAction = table.getActionEntry (top.state, symbol, nextAction);
                            backState.actions = nextAction;
                            actionToApply = nextAction [0];
                            backState.nextAction = 1;
                        }
                        else
                        {
                            // Exhausted choice point; dropping it lets the outer loop fall back to
                            // the one below.
                            backtrackingStack [backTrackingStackLength] = null;
                            backTrackingStackLength --;
                        }
                    }
                }
                if (! findNewEntry)
                {
                    // Builds the error text from the furthest token that reached an ErrorAction,
                    // appending token values until the text reaches 20 characters or the sentence
                    // ends; with furthestError 2 and values "x","=","1" after it, the text is "x =
                    // 1 " plus " ..." if tokens remain.
                    StringBuffer context = new StringBuffer ();
                    if (furthestError < 0)
                    {
                        furthestError = 0;
                    }
                    while (furthestError < sentence.length && context.length () < 20)
                    {
                        context.append (sentence [furthestError ++].getValue ());
                        context.append (" ");
                    }
                    if (furthestError < sentence.length)
                    {
                        context.append (" ...");
                    }
                    throw new ParsingException (context.toString ());
                }
                backtrack = false;
                // Counts every restored option, whether it came from an action conflict or a
                // different terminal matching.
                backtracks ++;
                if (debug)
                {
                    log.append ("<< Backtrack >>\n");
                }
            }
            else
                // analise normal do parser
            {
                // recupera lex
                TerminalSymbol[] v = sentence [currentToken].getMatchings ();

                // after a reduce the previous symbol is kept
                if (shiftOrReduce)
                {
                    // After a reduce the same token is looked up again in the new state with the
                    // terminal already chosen, which may be a later matching picked by
                    // backtracking.
                    symbol = v [0];
                }

                // recupera texto lexema
                lexema = sentence[currentToken].getValue ();

                int state = top.state;

                nextAction = table.getActionEntry (state, symbol, new ParserAction [1]);
                actionToApply = nextAction [0];

                // A choice point is recorded before the first action of the terminal matching in
                // use is applied.
                if (nextAction.length > 1 || v.length > 1)
                {
                    backTrackingStackLength ++;
                    backtrackingStack [backTrackingStackLength] = new BacktrackingState (
                        currentToken, nextAction, v, lexema, top);
                    // Records which matching is in use by identity, so backtracking moves on only
                    // to matchings after it.
                    for (int k = 0; k < v.length; k ++)
                    {
                        if (v [k] == symbol)
                        {
                            backtrackingStack [backTrackingStackLength].nextTerminal = k;
                            break;
                        }
                    }

                    if (debug)
                    {
                        // logging de estado ambiguo
                        log.append ("\n<<Ambiguity - Level " + backTrackingStackLength + ">>\n");
                        for (int j = 0; j < nextAction.length; j++)
                        {
                            log.append ("Action " + j + ": " + nextAction [j].print ());
                        }
                        log.append ("\n\n");
                    }
                }
            }

            if (debug)
            {
                log.append (">> Symbol: " + symbol + '\n' +
                ">> Text: " + lexema + '\n' +
                "   => Action: " + actionToApply.print () + '\n');
            }

            //##################################################################
            // PROCESSAMENTO LR
            //##################################################################

            if (actionToApply instanceof ShiftAction) // EMPILHA
            {
                // The pushed value comes from the terminal's TokenAction, which by default returns
                // the lexema unchanged.
                int shiftState = ((ShiftAction) actionToApply).state;
                top = new ParserStackElement (shiftState,
                symbol.getAction ().act (lexema,
                sentence [currentToken].getLine (),
                sentence [currentToken].getStartPos ()),
                top,
                symbol);
                // avanca posicao no buffer
                currentToken ++;
                // Only a shift moves to a new token, so the next loop takes that token's first
                // matching.
                shiftOrReduce = true;
            }
            else if (actionToApply instanceof ReduceAction) // REDUCAO
            {
                Production handle = ((ReduceAction) actionToApply).production;

                // deconstroi pilha
                int length = handle.getRightSide ().length;
                // Pops the handle right to left but fills values left to right; for E ::= E + T
                // with T on top, values becomes [E, +, T].
                Object[] values = new Object [length];
                ParserStackElement current = top;
                for (int j = 0; j < length; j ++)
                {
                    values [length - j - 1] = current.value;
                    current = current.next;
                }
                NonTerminalSymbol leftSide = handle.getLeftSide ();
                // The state below the handle picks the goto; for an empty right side nothing is
                // popped and the goto uses the top's own state.
                int goOnState = current.state;

                /********** SEMANTIC ACTION *******/
                SemanticAction action = semActions [handle.index];

                // The semantic action runs before the goto element is pushed; this is the same
                // object held in action above.
                top = new ParserStackElement (table.getGotoEntry (goOnState, leftSide),
                semActions [handle.index].act (values), current, leftSide);
                // a backtracking action forces a backtrack
                if (action instanceof BacktrackingAction)
                {
                    // The reduce still runs its semantic action, but the pushed result is then
                    // dropped as the search goes back to the newest choice point.
                    backtrack = true;
                }
                shiftOrReduce = false;
            }
            else if (actionToApply instanceof ErrorAction) // ERROR
            {
                if (currentToken > furthestError)
                {
                    // Keeps the furthest error token for the messages, since errors on abandoned
                    // paths can occur before it.
                    furthestError = currentToken;
                }
                backtrack = true;
                shiftOrReduce = false;
            }
            else if (actionToApply instanceof AcceptAction) // ACCEPT
            {
                accepted = true;
                // The value of the goto element from the reduce just before accept.
                result = top.value;
            }
        }
        if (backtracks > MAX_BACKTRACKS)
        {
            // Uses the furthest error token, or the first token if no ErrorAction was ever
            // reached.
            throw new ParsingException (sentence [Math.max (furthestError, 0)], "Backtracks limits reached!!!");
        }

        return result;
    }

    /**
     * Breadth-first LR parse: every configuration is tried with every terminal matching and every
     * action of each entry, so the live configurations form a set that advances one token per
     * outer loop. It returns the value of each configuration that reached AcceptAction, in the
     * order found.
     */
    public Object[] paralellParse (Token [] sentence)
    throws CompilerException
    {
        // elements to be analysed with the current token
        ParserStackElement[] stack = new ParserStackElement [10000];
        // elements shifted for the next token
        ParserStackElement[] oldStack =new ParserStackElement [10000];
        // accepted results
        Object[] news = new Object [5000];
        // current token index
        int $j = 0;
        // top of the shifted elements
        int $sp = 0;
        // Number of accepted results stored in news.
        int $n = 0;
        oldStack[0]=new ParserStackElement (LRTable.FIRST_STATE, null, null);
        // Ends when no configuration shifted the last token read, either because all failed or all
        // ended in accept.
        while ($sp >= 0)
        {
            ParserStackElement[] t=stack;
            stack = oldStack;
            // Swaps the buffers so the configurations shifted on the previous token become the
            // work list and the emptied one collects new shifts.
            oldStack = t;
            int SP = $sp;
            $sp = -1;
            TerminalSymbol [] symbolMatchings = sentence[$j].getMatchings ();
            String value = sentence[$j].getValue();
            // Advanced before processing, so shifts read the token at $j - 1.
            $j++;
            ParserAction [] action = new ParserAction [1];
            while (SP >= 0)
            {
                ParserStackElement current = stack [SP];
                SP -= 1;
                    for (int aux = 0; aux < symbolMatchings.length; aux ++)
                    {
                        TerminalSymbol symbol = symbolMatchings[aux];
                        // The action array is reused as the buffer for each lookup; an ErrorAction
                        // matches none of the branches below, so that configuration is simply
                        // dropped.
                        action = table.getActionEntry (current.state, symbol, action);

                        for (int k=0; k < action.length; k++)
                        {
                            ParserAction a = action[k];
                            if (a instanceof ShiftAction)
                            {
                                int shiftState = ((ShiftAction) a).state;
                                $sp++;
                                
                                // Shifted configurations wait in oldStack until the next token is
                                // read.
                                oldStack[$sp] = new ParserStackElement (shiftState,
                                    symbol.getAction ().act (value,
                                        sentence [$j - 1].getLine (),
                                        sentence [$j - 1].getStartPos ()),
                                        current,
                                        symbol);
                            }
                            else if (a instanceof ReduceAction) 
                            {
                                Production handle = ((ReduceAction) a).production;
                                ParserStackElement current1 = current;
                                //EXTRACT WORDS FOR REDUCE
                                int length = handle.getRightSide ().length;
                                Object[] values = new Object [length];
                                for (int j = 0; j < length; j ++)
                                {
                                    values [length - j - 1] = current1.value;
                                    current1 = current1.next;
                                }
                               
                                NonTerminalSymbol leftSide = handle.getLeftSide();
                                int goOnState = table.getGotoEntry (current1.state, leftSide);
                                
                                /********** SEMANTIC ACTION *******/
                                Object semanticResult = semActions [handle.index].act (values);
                                
                                // The reduced configuration goes back onto the current work list,
                                // so it is processed again with the same token until it shifts,
                                // accepts or fails.
                                SP=SP+1;stack[SP] = new ParserStackElement (goOnState, semanticResult, current1, leftSide) ;
                            }
                            else if (a instanceof AcceptAction)
                            {
                                // on this case the result IS array of Objects!
                                if ($n < news.length)
                                {
                                    // At most 5000 accepts are kept; later ones are not recorded.
                                    news [$n] = current.value;
                                    $n++;
                                }
                            }
                        }
                    }
            }
        }

        // compact news
        Object [] results = new Object [$n];
        // Copies the accepted values into an array of exact length, empty when nothing accepted.
        for (int i = 0; i < results.length; i ++)
        {
            results[i] = news [i];
        }
        return results;
    }

    public void printTable ()
    {
        table.print ();
    }

    public void saveParserLog ()
    {
        // A parse without debug keeps no log, and writes no file.
        if (log.length () > 0)
        {
            save (PARSER_FILE, getLog ());
        }
    }

    /**
     * writes a log to a file, replacing it. Any exception while writing is printed and not rethrown.
     */
    private static void save (String fileName, String text)
    {
        try
        {
            // FileOutputStream truncates an existing file, so only the latest log is kept.
            PrintWriter out2file = new PrintWriter (new FileOutputStream (fileName));
            out2file.print (text);
            out2file.close ();
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
    }

    /*********************************************************
     * <h1> auxiliary classes  </h1>
     *********************************************************/

    /**
     * this class stores the entries of the backtracking stack
     */
    class BacktrackingState
    {
        /**
         * Stack top at the choice point; restoring it undoes every step taken after the point.
         */
        private final ParserStackElement top;
        private final int sentenceIndex;
        private final String lexema;
        /**
         * All terminal matchings of the token at the choice point.
         */
        private final TerminalSymbol[] terminals;
        /**
         * Index in terminals of the matching whose entry is in actions.
         */
        private int nextTerminal;
        /**
         * Action entry of the current matching; replaced when backtracking moves to the next
         * matching.
         */
        private ParserAction[] actions;
        private int nextAction;

        BacktrackingState (int sentenceIndex, ParserAction[] actions,
            TerminalSymbol[] terminals, String lexema, ParserStackElement top)
        {
            this.sentenceIndex = sentenceIndex;
            this.actions = actions;
            // Starts at 1 because action 0 is applied as soon as the choice point is recorded.
            this.nextAction = 1;
            this.terminals = terminals;
            this.nextTerminal = 0;
            this.lexema = lexema;
            this.top = top;
        }
    }

    /**
     * this class stores the elements of the parser stack
     */
    class ParserStackElement
    {
        /**
         * the element below this one in the stack.
         */
        private final ParserStackElement next;
        /**
         * the semantic value of this element.
         */
        private final Object value;
        /**
         * corresponding state in the LR parsing table.
         */
        private final int state;
        /**
         * the grammar symbol of this element.
         */
        private GrammarSymbol symbol;

        ParserStackElement (int state, Object value, ParserStackElement next, GrammarSymbol symbol)
        {
            this.state = state;
            this.value = value;
            this.next = next;
            this.symbol = symbol;
        }

        /**
         * Used for the bottom element, which has no grammar symbol.
         */
        ParserStackElement (int state, Object value, ParserStackElement next)
        {
            this.state = state;
            this.value = value;
            this.next = next;
        }

        /**
         * Counts elements down to the bottom by recursion, so the cost grows with the stack depth.
         */
        public int size ()
        {
            if (next == null)
            {
                return 1;
            }
            return 1 + next.size ();
        }

        public String toString ()
        {
            // Recursing into next first prints from the bottom up; a bottom in state 0 under a
            // shift of x with value "x" into state 3 gives "0 x <<x>> 3".
            String nextStr = next == null ? "" : next.toString () + " ";
            String symbolStr = symbol == null ? "" : symbol.toString () + " ";
            String valueStr = value == null ? "" : "<<" + value.toString () + ">> ";
            return nextStr + symbolStr + valueStr + state;
        }
    }
}
