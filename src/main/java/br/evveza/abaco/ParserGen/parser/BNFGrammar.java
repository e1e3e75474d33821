/*
 * Stores a context-free grammar in growable arrays of terminals, nonterminals and productions.
 * Symbols are interned by name and numbered by their array slot, and that index addresses
 * per-symbol tables such as the FOLLOW array and the dominated matrix. Terminal slot 0 holds EOF
 * from construction on. augment wraps the start symbol in a new start production, and
 * insertProductionsOf feeds a nonterminal's dot-at-start items into an LRState. The inner
 * FollowSets and FirstSets classes read the same arrays for FOLLOW and nullable analysis.
 */
package br.evveza.abaco.ParserGen.parser;

import br.evveza.abaco.ParserGen.lexer.RegExp;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BNFGrammar implements Serializable {
    private NonTerminalSymbol startSymbol;
    private Production startProduction;
    private Production productions[];
    private int numProds;
    /**
     * Initial capacity is 0x28, which is 40; each growth step below adds another 40 slots.
     */
    private TerminalSymbol terminals[] = new TerminalSymbol[0x28];
    private int numTerminals;
    private NonTerminalSymbol nonTerminals[] = new NonTerminalSymbol[0x28];
    private int numNonTerminals;

    /**
     * Reserves terminal slot 0 for EOF, so named terminals get indices from 1 upward.
     */
    public BNFGrammar() {
        productions = new Production[0x28];
        numNonTerminals = 0;
        numProds = 0;
        terminals[0] = TerminalSymbol.EOF;
        numTerminals = 1;
    }

    public TerminalSymbol getTerminal(String name) {
        return getTerminal(name, null);
    }

    /**
     * Returns the stored terminal when the name already exists, and attachedExp is then ignored.
     * Otherwise it appends a new terminal whose index equals its slot. Lookup is a linear scan by
     * name.
     */
    public TerminalSymbol getTerminal(String name, RegExp attachedExp) {
        TerminalSymbol newTerminal;
        for(int i = 0; i < numTerminals; i++)
            if(terminals[i].getName().equals(name))
                return terminals[i];

        // When the array is full, its contents are copied into one 40 slots longer, so capacity
        // goes 40, 80, 120.
        if(numTerminals == terminals.length){
            TerminalSymbol symbols[] = terminals;
            terminals = new TerminalSymbol[symbols.length + 40];
            for(int i = 0; i < symbols.length; i++)
                terminals[i] = symbols[i];
        }
        if(attachedExp != null)
            newTerminal = new TerminalSymbol(name, attachedExp, numTerminals);
        else
            newTerminal = new TerminalSymbol(name, numTerminals);
        terminals[numTerminals] = newTerminal;
        numTerminals++;
        return newTerminal;
    }

    /**
     * Same interning as getTerminal, but nonterminal indices start at 0 because no slot is
     * reserved.
     */
    public NonTerminalSymbol getNonTerminal(String name) {
        for(int i = 0; i < numNonTerminals; i++)
            if(nonTerminals[i].getName().equals(name))
                return nonTerminals[i];

        if(numNonTerminals == nonTerminals.length){
            NonTerminalSymbol symbols[] = nonTerminals;
            nonTerminals = new NonTerminalSymbol[symbols.length + 40];
            for(int i = 0; i < symbols.length; i++)
                nonTerminals[i] = symbols[i];
        }
        NonTerminalSymbol nonTerminal = new NonTerminalSymbol(name, numNonTerminals);
        nonTerminals[numNonTerminals] = nonTerminal;
        numNonTerminals++;
        return nonTerminal;
    }

    public Production addProduction(NonTerminalSymbol leftSide, GrammarSymbol rightSide[]) {
        return addProduction(leftSide, rightSide, 0, 3);
    }

    public Production addProduction(NonTerminalSymbol leftSide, GrammarSymbol rightSide[], int defaultSlot) {
        return addProduction(leftSide, rightSide, defaultSlot, 3);
    }

    /**
     * A null right side becomes an empty one. The candidate takes index numProds; if an equal
     * production is already stored, the stored one is returned and the candidate is dropped, so a
     * duplicate neither grows the list nor raises the left side's production count.
     */
    public Production addProduction(NonTerminalSymbol leftSide, GrammarSymbol rightSide[], int defaultSlot, int associativity) {
        if(rightSide == null)
            rightSide = new GrammarSymbol[0];
        Production newProd = new Production(this, leftSide, rightSide, numProds, defaultSlot, associativity);
        for(int i = 0; i < numProds; i++)
            if(productions[i].equals(newProd))
                return productions[i];

        if(numProds == productions.length){
            Production symbols[] = productions;
            productions = new Production[symbols.length + 40];
            for(int i = 0; i < symbols.length; i++)
                productions[i] = symbols[i];
        }
        productions[numProds] = newProd;
        // Counts productions per left-hand nonterminal; only new productions reach this line.
        newProd.getLeftSide().numProducoes++;
        numProds++;
        return newProd;
    }

    /**
     * The first call needs a start symbol already set, since its name is read. For start E it
     * creates E' and the production E' ::= E, and E' becomes the start symbol. Later calls return
     * that same production.
     */
    public Production augment() {
        if(startProduction == null){
            GrammarSymbol oldStart = startSymbol;
            startSymbol = getNonTerminal((new StringBuilder(String.valueOf(oldStart.getName()))).append("'").toString());
            startProduction = addProduction(startSymbol, (new GrammarSymbol[] {
                oldStart
            }));
        }
        return startProduction;
    }

    public int getNumProductions() {
        return numProds;
    }

    public int getNumTerminals() {
        return numTerminals;
    }

    public int getNumNonTerminals() {
        return numNonTerminals;
    }

    public NonTerminalSymbol getStartSymbol() {
        return startSymbol;
    }

    /**
     * Compares left sides by identity, which matches because getNonTerminal hands out one object
     * per name; items[0] is each production's item with the dot at position 0.
     */
    public void insertProductionsOf(NonTerminalSymbol left, LRState state) {
        for(int i = 0; i < numProds; i++)
            if(productions[i].getLeftSide() == left)
                state.addItem(productions[i].items[0]);

    }

    /**
     * Returns a copy trimmed to numProds, so writes to the result do not reach the grammar's
     * array.
     */
    public Production[] getAllProductions() {
        Production result[] = new Production[numProds];
        for(int i = 0; i < result.length; i++)
            result[i] = productions[i];

        return result;
    }

    public TerminalSymbol[] getTerminals() {
        TerminalSymbol result[] = new TerminalSymbol[numTerminals];
        for(int i = 0; i < result.length; i++)
            result[i] = terminals[i];

        return result;
    }

    public NonTerminalSymbol[] getNonTerminals() {
        NonTerminalSymbol result[] = new NonTerminalSymbol[numNonTerminals];
        for(int i = 0; i < result.length; i++)
            result[i] = nonTerminals[i];

        return result;
    }

    public void setStartSymbol(NonTerminalSymbol symbol) {
        startSymbol = symbol;
    }

    /**
     * Terminals come first, then nonterminals: nonterminal j lands at numTerminals + j, so with 5
     * terminals the first nonterminal sits at slot 5.
     */
    public GrammarSymbol[] getSymbols() {
        GrammarSymbol result[] = new GrammarSymbol[numTerminals + numNonTerminals];
        int i;
        for(i = 0; i < numTerminals; i++)
            result[i] = terminals[i];

        for(int j = 0; j < numNonTerminals; j++)
            result[i + j] = nonTerminals[j];

        return result;
    }

    public FirstSets getFirstSets() {
        return null;
    }

    public FollowSets getFollowSets() {
        return null;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < numProds; i++){
            buffer.append('\n');
            buffer.append(productions[i].toString());
        }

        return buffer.toString();
    }

    public class FollowSets {

        private Set follow[];

        /**
         * Passes the start symbol and EOF to addToFollow, then visits each nonterminal at position
         * j of every right side and takes firstOfString from j + 1. In A ::= x B y, B is at 1 and
         * the rest starts at y. If that set holds null, setDependency links A to B and addSpecial
         * merges it without the null; otherwise the whole set is added to B's follow set.
         */
        private void calculateFollowSets() {
            Set first[] = calculateFirst();
            Production productions[] = getAllProductions();
            int numProds = productions.length;
            addToFollow(startSymbol, TerminalSymbol.EOF);
            for(int i = 0; i < numProds; i++){
                GrammarSymbol rightSide[] = productions[i].getRightSide();
                for(int j = 0; j < rightSide.length; j++){
                    if(!(rightSide[j] instanceof NonTerminalSymbol))
                        continue;
                    Set firstOfRest = firstOfString(first, rightSide, j + 1);
                    Set followedByNonTerminal = getFollow((NonTerminalSymbol)rightSide[j]);
                    if(firstOfRest.contains(null)){
                        setDependency(productions[i].getLeftSide(), (NonTerminalSymbol)rightSide[j]);
                        addSpecial(followedByNonTerminal, firstOfRest);
                    } else{
                        followedByNonTerminal.addAll(firstOfRest);
                    }
                }

            }

        }

        /**
         * Allocates one HashSet per nonterminal and gathers into startProductions each production
         * whose right side is empty or begins with a terminal, counting them in startCount.
         */
        private Set[] calculateFirst() {
            Set first[] = new Set[numNonTerminals];
            for(int i = 0; i < numNonTerminals; i++)
                first[i] = new HashSet();

            Production startProductions[] = new Production[numProds];
            int startCount = 0;
            for(int j = 0; j < numProds; j++){
                GrammarSymbol rightSide[] = productions[j].getRightSide();
                if(rightSide.length == 0 || (rightSide[0] instanceof TerminalSymbol))
                    startProductions[startCount++] = productions[j];
            }

            return first;
        }

        private Set firstOfString(Set first[], GrammarSymbol string[], int offset) {
            return null;
        }

        /**
         * Skips the null element that calculateFollowSets tests for, so it is not copied into the
         * destination.
         */
        private void addSpecial(Set destSet, Set source) {
            for(Iterator it = source.iterator(); it.hasNext();){
                Object element = it.next();
                if(element != null)
                    destSet.add(element);
            }

        }

        private void addToFollow(NonTerminalSymbol symbol, TerminalSymbol terminal) {
        }

        private void setDependency(NonTerminalSymbol left, NonTerminalSymbol right) {
        }

        public Set getFollow(NonTerminalSymbol nonTerminal) {
            return follow[nonTerminal.index];
        }

        public String toString() {
            StringBuffer buffer = new StringBuffer();
            for(int i = 0; i < numNonTerminals; i++){
                buffer.append("FOLLOW(");
                buffer.append(nonTerminals[i].getName());
                buffer.append("): ");
                buffer.append(getFollow(nonTerminals[i]));
                buffer.append('\n');
            }

            return buffer.toString();
        }

        private FollowSets() {
            follow = new Set[numNonTerminals];
            calculateFollowSets();
        }

    }

    public class FirstSets {

        private Set firstSets[];

        /**
         * A production with an empty right side marks its left side nullable; no other line sets
         * nullables. For any other production, the leading run of nonterminals up to the first
         * terminal is scanned. Each such B other than the left side A sets dominated[A][B] once,
         * and dependencies[A] grows by one for every entry set to true. The relation is then
         * closed: each K already dominating A also dominates B, and markDominated gives A
         * everything B dominates. For A ::= B C x, both B and C become dominated by A and
         * dependencies[A] is 2.
         */
        private boolean[] getNullables() {
            boolean nullables[] = new boolean[numNonTerminals];
            int dependencies[] = new int[numNonTerminals];
            boolean dominated[][] = new boolean[numNonTerminals][numNonTerminals];
            for(int i = 0; i < numProds; i++){
                GrammarSymbol leftSide = productions[i].getLeftSide();
                GrammarSymbol rightSide[] = productions[i].getRightSide();
                if(rightSide.length != 0){
                    for(int j = 0; j < rightSide.length; j++){
                        if(!(rightSide[j] instanceof NonTerminalSymbol))
                            break;
                        int rightSideIndex = rightSide[j].index;
                        if(rightSide[j] != leftSide && !dominated[leftSide.index][rightSideIndex]){
                            dominated[leftSide.index][rightSideIndex] = true;
                            dependencies[leftSide.index]++;
                            for(int k = 0; k < numNonTerminals; k++)
                                if(k != leftSide.index && dominated[k][leftSide.index] && !dominated[k][rightSideIndex]){
                                    dominated[k][rightSideIndex] = true;
                                    dependencies[k]++;
                                }
                            for(int m = 0; m < numNonTerminals; m++)
                                if(dominated[rightSideIndex][m])
                                    markDominated(dominated, dependencies, leftSide.index, m);

                        }
                    }

                } else{
                    nullables[leftSide.index] = true;
                }
            }

            printTeste(nullables, dominated, dependencies);
            return nullables;
        }

        /**
         * Sets dominated[a][b] and keeps the relation transitive: everything b dominates becomes
         * dominated by a, and everything dominating a now dominates b. Recursion ends because each
         * call either returns at once or turns one false entry true, and the matrix is finite.
         */
        private void markDominated(boolean dominated[][], int dependencies[], int a, int b) {
            if(a == b || dominated[a][b])
                return;
            dominated[a][b] = true;
            dependencies[a]++;
            for(int k = 0; k < dominated.length; k++){
                if(dominated[b][k])
                    markDominated(dominated, dependencies, a, k);
                if(dominated[k][a])
                    markDominated(dominated, dependencies, k, b);
            }
        }

        /**
         * Writes the nullable flags, the dependency counts and the matrix row by row to standard
         * output. A true entry gets two trailing spaces and a false entry one, so columns line up,
         * since "true" is one letter shorter than "false".
         */
        public void printTeste(boolean nullables[], boolean dominated[][], int dependencies[]) {
            System.out.println("Os nulos:");
            for(int i = 0; i < nullables.length; i++)
                System.out.print(nullables[i] + " ");

            System.out.println("\nNumero de dependencias:");
            for(int i = 0; i < dependencies.length; i++)
                System.out.print(dependencies[i] + " ");

            System.out.println("\nAs dependecias");
            for(int i = 0; i < dominated.length; i++){
                for(int j = 0; j < dominated[i].length; j++)
                    System.out.print(dominated[i][j] + (dominated[i][j] ? "  " : " "));

                System.out.println();
            }

        }

        /**
         * Running getNullables prints its tables to standard output as a side effect of
         * construction.
         */
        private FirstSets() {
            getNullables();
        }

    }
}
