package br.evveza.abaco.ParserGen.parser;

import java.io.Serializable;

/**
 * Uma implementação de Estado para facilitar a construção da tabela LR
 */

class LRState implements Comparable, Serializable {

    //cada estado tem um conjunto de itens que indicam como o estado
    //se desdobra
    private LRItem[] items;
    private int numItems;
    //quais são os simbolos que podem ser lidos a partir desse estado
    //é usado para calcular o desdobramento a partir de um estado
    private GrammarSymbol[] readSymbols;
    //para cada simbolo lido, quais item desse estado
    //faz esse simbolo ser lido.
    //é usado para se descobrir qual produçao é lida a partir
    //de um estado após uma determinada entrada.
    private int[] readSymbolsProductions;
    //usado para alocaçao dinamica
    private int numSymbols;
    //hashCode do estado
    int hCode;
    //precedencia associada a este estado em particular
    int minPrecedence;
    int maxPrecedence;
    //para cada simbolo nesse estado, o estado destino
    int[] destPlaces;

    //cria um estado com items e simbolos ja conhecidos
    LRState(LRItem[] items, GrammarSymbol[] symbols, int pmin, int pmax) {
        this(items, symbols);
        this.minPrecedence = pmin;
        this.maxPrecedence = pmax;
    }

    //cria um estado com items e simbolos ja conhecidos
    LRState(LRItem[] items, GrammarSymbol[] symbols) {
        minPrecedence = 1000000;
        readSymbols = symbols;
        numSymbols = symbols.length;
        this.items = items;
        numItems = items.length;
        // The sum of ordem values does not depend on order, so the same items hash alike whatever
        // their insertion order. For example, ordem 7 and 3 give 10.
        hCode = 0;
        for (int i = 0; i < numItems; i++) {
            hCode = hCode + this.items[i].ordem;
        }
        readSymbolsProductions = new int[numSymbols];
    }

    /**
     * Keeps the given symbol-to-item mapping instead of the zero-filled array the two-argument
     * constructor creates.
     */
    LRState(LRItem[] items, GrammarSymbol[] symbols, int[] readSymbolsProductions) {
        this(items, symbols);
        this.readSymbolsProductions = readSymbolsProductions;
    }

    /**
     * construtor usado para criaçao dinamica
     */
    LRState() {
        minPrecedence = 1000000;
        items = new LRItem[20];
        numItems = 0;
        readSymbols = new GrammarSymbol[20];
        readSymbolsProductions = new int[20];
        numSymbols = 0;
        hCode = 0;
    }

    //código de Hash
    @Override
    public int hashCode() {
        return this.hCode;
    }

    //retorna o conjunto de itens que definem esse estado
    public LRItem[] getItems() {
        // When the array is exactly full, the backing array itself is returned and must not be
        // modified; otherwise a trimmed copy is returned.
        if (this.items.length == this.numItems) {
            return this.items;
        }
        LRItem[] vet = new LRItem[this.numItems];
        for (int i = 0; i < this.numItems; i++) {
            vet[i] = this.items[i];
        }
        return vet;
    }

    //retorna o conjunto de simbolos que são lidos a partir deste estado
    public GrammarSymbol[] getReadSymbols() {
        if (this.readSymbols.length == this.numSymbols) {
            return this.readSymbols;
        }
        GrammarSymbol[] vet = new GrammarSymbol[this.numSymbols];
        for (int i = 0; i < this.numSymbols; i++) {
            vet[i] = this.readSymbols[i];
        }
        return vet;
    }

    //deixa o estado vazio
    void clear() {
        // Only counters and the hash are reset. Capacity is kept, so a scratch state can be
        // refilled without reallocating.
        this.numItems = 0;
        this.numSymbols = 0;
        this.hCode = 0;
    }

    //retorna uma cópia do estado
    LRState getCopy() {
        LRItem[] newItems = new LRItem[this.numItems];
        int i;
        for (i = 0; i < this.numItems; i++) {
            newItems[i] = this.items[i];
        }
        GrammarSymbol[] newSymbols = new GrammarSymbol[this.numSymbols];
        int[] newProductions = new int[this.numSymbols];
        for (i = 0; i < this.numSymbols; i++) {
            newSymbols[i] = this.readSymbols[i];
            newProductions[i] = this.readSymbolsProductions[i];
        }
        return new LRState(newItems, newSymbols, newProductions);
    }

    /**
     * adiciona um item ao estado
     * (supoe que ja esta numa ordem estavel)
     */
    void addItem(LRItem item) {
        //alocaçao dinamica
        if (this.numItems == this.items.length) {
            LRItem[] oldItems = this.items;
            this.items = new LRItem[oldItems.length * 2];
            for (int i = 0; i < this.numItems; i++) {
                this.items[i] = oldItems[i];
            }
        }
        //o item ja esta presente?
        int newItemIndex;
        // Finds the first slot whose ordem is not greater than the new item's, keeping descending
        // order.
        for (newItemIndex = 0;
                newItemIndex < this.numItems
                && this.items[newItemIndex].ordem > item.ordem;
                newItemIndex++);
        // Equal ordem counts as the same item, so it is ignored and hCode is not counted twice.
        if (newItemIndex < this.numItems
                && this.items[newItemIndex].ordem == item.ordem) {
            return;
        }
        //insere o item na posiçao correspondente
        int i;
        for (i = this.numItems; i > newItemIndex; i--) {
            this.items[i] = this.items[i - 1];
        }
        this.items[newItemIndex] = item;
        this.numItems++;

        this.hCode = this.hCode + item.ordem;

        // Only items past their first symbol contribute precedence.
        if (item.position > 0) {
            int prec = item.production.getShiftPrecedence();
            if (this.minPrecedence > prec) {
                this.minPrecedence = prec;
            }
            if (this.maxPrecedence < prec) {
                this.maxPrecedence = prec;
            }
        }

        // insere o simbolo lido a este estado
        if (item.acceptedSym == null) {
            return;
        }
        GrammarSymbol gs = item.acceptedSym;
        int symbolIndex;
        // Each symbol is recorded once. Because the symbol is stored before the closure call
        // below, re-entrant calls for the same nonterminal return here, which ends recursion on
        // left-recursive rules.
        for (symbolIndex = 0; symbolIndex < this.numSymbols; symbolIndex++) {
            if (this.readSymbols[symbolIndex] == gs) {
                return;
            }
        }
        if (this.numSymbols == this.readSymbols.length) {
            //alocaçao dinamica
            GrammarSymbol[] oldSymbols = this.readSymbols;
            int[] oldProductions = this.readSymbolsProductions;
            this.readSymbols = new GrammarSymbol[this.numSymbols * 2];
            this.readSymbolsProductions = new int[this.numSymbols * 2];
            for (int oldSymbolIndex = 0;
                    oldSymbolIndex < this.numSymbols; oldSymbolIndex++) {
                this.readSymbols[oldSymbolIndex] = oldSymbols[oldSymbolIndex];
                this.readSymbolsProductions[oldSymbolIndex] =
                    oldProductions[oldSymbolIndex];
            }
        }
        this.readSymbols[symbolIndex] = gs;
        this.readSymbolsProductions[symbolIndex] = newItemIndex;
        this.numSymbols++;
        //inclui na gramatica as produções do item
        if (gs instanceof NonTerminalSymbol) {
            NonTerminalSymbol nt = (NonTerminalSymbol) gs;
            item.production.getGrammar().insertProductionsOf(nt, this);
        }
    }

    /**
     * Encontra o item associado a um simbolo lido pelo estado
     */
    Production getAssociatedProduction(int readSymbolIndex) {
        // An index at or past numSymbols yields null rather than a stale entry.
        if (readSymbolIndex >= this.numSymbols) {
            return null;
        }
        return items[this.readSymbolsProductions[readSymbolIndex]].production;
    }

    //está vazio? (nao deve acontecer)
    boolean isEmpty() {
        return this.numItems == 0;
    }

    //este estado precede o estado recebido como parametro?
    public int compareTo(Object o) {
        LRState state = (LRState) o;
        if (state.numItems != this.numItems) {
            return state.numItems - this.numItems;
        }
        for (int i = 0; i < this.numItems; i++) {
            if (this.items[i].ordem != state.items[i].ordem) {
                return this.items[i].ordem - state.items[i].ordem;
            }
        }
        return 0;
    }

    //igualdade (usa uma ordem estavel)
    @Override
    public boolean equals(Object obj) {
        // Items are compared by identity position by position, which relies on the canonical order
        // kept by addItem.
        if (obj == null || !(obj instanceof LRState)) {
            return false;
        }
        LRState state = (LRState) obj;
        if (state.numItems != this.numItems) {
            return false;
        }
        for (int i = 0; i < this.numItems; i++) {
            if (this.items[i] != state.items[i]) {
                return false;
            }
        }
        return true;
    }

    //devolve se o estado tem um item ou não.
    boolean hasItem(LRItem targetItem) {
        // Items are sorted by descending ordem, so the search stops once a smaller ordem is
        // reached.
        for (int i = 0; i < this.numItems; i++) {
            if (this.items[i] == targetItem) {
                return true;
            }
            if (this.items[i].ordem < targetItem.ordem) {
                return false;
            }
        }
        return false;
    }

    //gera um estado futuro a partir de uma entrada
    LRState branch(GrammarSymbol gs) {
        LRState state = new LRState();
        branch(gs, state);
        return state;
    }

    //gera um estado futuro a partir de um simbolo de entrada
    void branch(GrammarSymbol gs, LRState state) {
        for (int i = 0; i < this.numItems; i++) {
            LRItem item = this.items[i];
            GrammarSymbol[] prod = item.production.getRightSide();
            int readSymbolIndex = item.position;
            if (readSymbolIndex < prod.length && prod[readSymbolIndex] == gs) {
                // production.items must hold one item per dot position for position+1 to be the
                // advanced item.
                state.addItem(item.production.items[readSymbolIndex + 1]);
            }
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < this.numItems; i++) {
            sb.append(this.items[i].toString());
            if (i < this.numItems - 1) {
                sb.append(", ");
            }
        }
        sb.append(']');
        return sb.toString();
    }
}
