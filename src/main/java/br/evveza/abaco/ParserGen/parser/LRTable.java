/*
 * Builds LR parsing tables from a grammar and a start production. The canonical collection is
 * built first: a worklist expands each state on its read symbols, numbers each distinct state and
 * stores its successors in the state's destPlaces. The action table then gets reduce, accept and
 * shift entries from those states, and the goto table gets each nonterminal transition. Action
 * entries that gain a second action are counted in ambiguities, and a text log can be built along
 * the way for getLog.
 */
package br.evveza.abaco.ParserGen.parser;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class LRTable implements Serializable {

    // primeiro estado gerado
    static int FIRST_STATE = 0;
    // cada estado é representado por um índice
    private LRState[] states;
    /**
     * Indexed as action[terminal index][state index], the same transposed layout as gotoTable.
     */
    private ParserAction[][] action; // deve ser final
    // Goto( x,i ) = table[i][x]
    private int[][] gotoTable;
    // a gramatica
    private BNFGrammar grammar;
    /**
     * Set once the canonical collection is complete; getLog reports it.
     */
    private int numberOfStates;
    private boolean debug;
    private StringBuffer log = new StringBuffer();
    private static String TABLE_FILE = "TABELA.TXT";
    /**
     * Counts every time a table entry grows from one action to more than one, including each
     * terminal whose entry grows when a reduce is spread across all terminals.
     */
    int ambiguities;

    /**
     * Constroi a tabela LR para a gramatica informada
     */
    public LRTable(BNFGrammar gram, Production productionS) {
        this(gram, productionS, false);
    }

    /**
     * Constroi a tabela LR para a gramatica no modo especificado
     */
    public LRTable(BNFGrammar gram, Production productionS, boolean pDebug) {
        this.debug = pDebug;
        this.grammar = gram;
        // This order is required: both fill methods read the destPlaces arrays that
        // canonicalCollection stores on each state.
        Map canonicalCollection = canonicalCollection(productionS);
        fillActionTable(canonicalCollection, productionS);
        fillGotoTable(canonicalCollection);
    }

    /**
     * Resgata informação sobre o que fazer caso um terminal seja encontrado
     * estando no estado especificado
     */
    ParserAction getActionEntry(int state, TerminalSymbol input) {
        // Returns the stored entry itself, which may combine several actions when the grammar has
        // conflicts.
        return action[input.index][state];
    }

    ParserAction[] getActionEntry(int state, TerminalSymbol input, ParserAction[] acts) {
        // The acts argument is not read; the result comes only from the entry's own toArray.
        return action[input.index][state].toArray();
    }

    /**
     * Resgata informação sobre o estado para o qual deve se mover
     * ao encontrar um não-terminal estando no estado especificado
     */
    int getGotoEntry(int state, NonTerminalSymbol input) {
        return gotoTable[input.index][state];
    }

    /**
     * Constroi a tabela de Action
     */
    private void fillActionTable(Map canonicalCollection, Production productionS) {
        Iterator canonicalCollectionIterator = canonicalCollection.keySet().iterator();
        TerminalSymbol[] terminals = grammar.getTerminals();
        createActionTable(canonicalCollection.size());
        if (debug) {
            log.append("\n\n================ AMBIGUITIES LIST =================\n\n");
        }
        while (canonicalCollectionIterator.hasNext()) {
            LRState state = (LRState) canonicalCollectionIterator.next();
            LRItem[] items = state.getItems();
            int stateIndex = ((Integer) canonicalCollection.get(state)).intValue();
            // insere redução
            for (int j = 0; j < items.length; j++) {
                Production production = items[j].production;
                if (items[j].position == production.getRightSide().length) {
                    if (production != productionS) {
                        ReduceAction ra = new ReduceAction(production, debug, log);
                        int k = 1;
                        // A completed item reduces on every terminal. The reduce is merged into
                        // the first terminal's entry, and that same entry object is then stored
                        // for each other terminal.
                        addAction(stateIndex, terminals[0].index, ra);
                        for (; k < terminals.length; k++) {
                            // The entry length is read before it is replaced, so that a longer
                            // entry can be counted as an ambiguity.
                            int len = action[terminals[k].index][stateIndex].getLength();
                            action[terminals[k].index][stateIndex] =
                                    action[terminals[0].index][stateIndex];

                            if (action[terminals[k].index][stateIndex].getLength() > len) {
                                ambiguities++;
                            }
                        }
                    } else {
                        //este eh o estado de aceitaçao, inserir uma açao
                        //de aceitaçao
                        addAction(stateIndex, new AcceptAction());
                    }
                }
            }
            // insere shift (reduz uma entrada (terminal))
            GrammarSymbol[] readSymbols = state.getReadSymbols();
            // destPlaces[j] pairs with readSymbols[j] because both arrays follow the read-symbol
            // order of the same state.
            int[] destPlaces = state.destPlaces;
            for (int j = 0; j < readSymbols.length; j++) {
                if (readSymbols[j] instanceof TerminalSymbol) {
                    int destPlace = destPlaces[j];
                    // The production comes from the item that reads this symbol, so the
                    // ShiftAction can use it.
                    Production prod = state.getAssociatedProduction(j);
                    addAction(stateIndex, readSymbols[j].index,
                            new ShiftAction(destPlace, prod, debug, log));
                }
            }
        }
    }

    /**
     * Cria uma tabela de ações vazia
     */
    private void createActionTable(int numberOfStates) {
        // All cells share this single ErrorAction instance, and addAction treats any ErrorAction
        // as an empty cell.
        ErrorAction ea = new ErrorAction();
        int numTerminals = grammar.getNumTerminals();
        action = new ParserAction[numTerminals][];
        for (int j = 0; j < numTerminals; j++) {
            ParserAction[] pa = new ParserAction[numberOfStates];
            action[j] = pa;
            for (int i = 0; i < numberOfStates; i++) {
                pa[i] = ea;
            }
        }
    }

    private void addAction(int state, AcceptAction actionToAdd) {
        addAction(state, TerminalSymbol.EOF.index, actionToAdd);
    }

    /**
     * Insere uma açao na tabela
     * @param state
     * @param input
     * @param newAction
     */
    private void addAction(int state, int input, ParserAction newAction) {
        if (newAction == null) {
            throw new IllegalArgumentException("parametro newAction null!");
        }
        ParserAction oldAction = action[input][state];
        TerminalSymbol inputSym = grammar.getTerminals()[input];
        // An empty cell is replaced directly. An action that is already present is skipped, so
        // adding it again adds no ambiguity.
        if (oldAction instanceof ErrorAction) {
            action[input][state] = newAction;
        } else if (!action[input][state].hasAction(newAction)) {
            int len = action[input][state].getLength();
            // addAction on the entry may return a new combined object, which is why the cell is
            // written back.
            action[input][state] = action[input][state].addAction(state, inputSym, newAction);
            if (action[input][state].getLength() > len) {
                ambiguities++;
            }
        }
    }

    /**
     * Preenche a tabela de goto
     */
    private void fillGotoTable(Map canonicalCollection) {
        // Despite its name, this array holds the nonterminals, one goto row per nonterminal.
        NonTerminalSymbol[] terminals = grammar.getNonTerminals();
        Iterator canonicalCollectionIterator = canonicalCollection.keySet().iterator();
        int numberOfStates = canonicalCollection.size();
        gotoTable = new int[terminals.length][];
        for (int j = 0; j < gotoTable.length; j++) {
            // Cells with no transition keep Java's default value of 0.
            gotoTable[j] = new int[numberOfStates];
        }
        while (canonicalCollectionIterator.hasNext()) {
            LRState state = (LRState) canonicalCollectionIterator.next();
            int stateIndex = ((Integer) canonicalCollection.get(state)).
                    intValue();
            GrammarSymbol[] readSymbols = state.getReadSymbols();
            int[] destPlaces = state.destPlaces;
            for (int j = 0; j < readSymbols.length; j++) {
                if (readSymbols[j] instanceof NonTerminalSymbol) {
                    gotoTable[readSymbols[j].index][stateIndex] = destPlaces[j];
                }
            }
        }
    }

    /**
     * Gera uma coleçao canonica (segundo a definiçao da literatura).
     * Retorna uma hashtable com os indices dos estados gerados
     */
    private Map canonicalCollection(Production productionS) {
        Map canonicalCollection = new HashMap();
        Stack cc = new Stack();
        grammar.getSymbols();
        int stateIndex = 0;
        if (debug) {
            log.append("\n\n================ STATES & CANONICAL COLLECTION =================\n\n");
        }
        LRState initialState = new LRState();
        // addItem also inserts the productions of any nonterminal that follows the dot, so the
        // initial state comes out closed.
        initialState.addItem(new LRItem(productionS, 0));
        if (debug) {
            log.append(new StringBuffer().append("State ").append(stateIndex).append(
                    ": \n\n").append(initialState.toString()).append("\n\n\n").toString());
        }
        canonicalCollection.put(initialState, new Integer(stateIndex++));
        cc.push(initialState);
        // A single scratch state is reused for every branch, so nothing new is allocated when the
        // target state is already known.
        LRState targetState = new LRState();
        do {
            LRState state = (LRState) cc.pop();
            GrammarSymbol[] readSymbols = state.getReadSymbols();
            int[] destPlaces = new int[readSymbols.length];
            for (int j = 0; j < readSymbols.length; j++) {
                // clear resets the item count, the symbol count and the hash, so the next branch
                // starts from an empty state.
                targetState.clear();
                state.branch(readSymbols[j], targetState);
                // The lookup uses LRState hashCode, which is the sum of the item ordem values, and
                // equals, which compares items in their sorted order.
                Object objStateIndex = canonicalCollection.get(targetState);
                if (objStateIndex == null) {
                    // The scratch state is copied before it becomes a map key. Storing targetState
                    // itself would let the next clear change a key that is already in the map.
                    LRState newState = targetState.getCopy();
                    cc.push(newState);
                    // Indices are given in the order states are found, and the stack makes this
                    // depth first. For example, if state 0 reads [E, id] and both targets are new,
                    // E gets 1 and id gets 2, so destPlaces becomes [1, 2].
                    destPlaces[j] = stateIndex;
                    canonicalCollection.put(newState, new Integer(stateIndex));
                    if (debug) {
                        log.append(new StringBuffer().append("State ").append(stateIndex).append("\n\n").append(
                                newState.toString()).append("\n\n\n").toString());
                    }
                    stateIndex++;
                } else {
                    destPlaces[j] = ((Integer) objStateIndex).intValue();
                }
            }
            // Successor indices are attached only after every read symbol of the state has been
            // branched.
            state.destPlaces = destPlaces;
        } while (!cc.empty());
        numberOfStates = stateIndex;
        // Kept for print, each state at its number.
        states = new LRState[stateIndex];
        Iterator it = canonicalCollection.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            states[((Integer) e.getValue()).intValue()] = (LRState) e.getKey();
        }
        return canonicalCollection;
    }

    /**
     * Imprime a tabela
     */
    public void print() {
        try {
            PrintWriter out2file = new PrintWriter(new FileOutputStream(TABLE_FILE));
            // The state count is taken from the width of the action table, which matches the
            // length of the states array.
            int numberOfStates = action[0].length;
            grammar.getTerminals();
            for (int i = 0; i < numberOfStates; i++) {
                out2file.println("State: " + i);
                out2file.println(states[i]);
                out2file.println("\n\n");
            }
            out2file.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retorna o log de geraçao da tabela
     */
    public String getLog() {
        // Grammar text and totals come first, followed by whatever was written to the log while
        // the table was built.
        StringBuffer b = new StringBuffer("\n\n================ LANGUAGE'S GRAMMAR =================\n\n");
        b.append(grammar.toString());
        b.append("\n\nNumber of states = ").append(numberOfStates);
        b.append("\n\nNumber of ambiguities = ").append(ambiguities).append("\n\n");
        b.append(log.toString());
        return b.toString();
    }
}
