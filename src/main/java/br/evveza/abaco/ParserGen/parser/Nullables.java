package br.evveza.abaco.ParserGen.parser;

import java.io.Serializable;

/**
 * Decides, for each nonterminal, whether it derives the empty string. All arrays are indexed by
 * nonterminal index.
 */
class Nullables implements Serializable {

    //a gramatica
    private BNFGrammar gramatica;
    //flags que indicam se o simbolo derivará null, foi calculado e
    //o número de produções ainda por se resolver estão em
    //arrays que pode ser indexado pelo identificador do simbolo.
    private boolean[] isNull;
    private boolean[] calculados;
    private int[] prodEmCalculo;

    //Construtor
    public Nullables(BNFGrammar gram) {
        int len = gram.getNumNonTerminals();
        //inicializa os arrays
        gramatica = gram;
        isNull = new boolean[len];
        calculados = new boolean[len];
        prodEmCalculo = new int[len];
        // Every symbol starts as decided and not nullable. calculateNullables reopens only symbols
        // with candidate productions.
        for (int i = 0; i < len; i++) {
            calculados[i] = true;
        }
        //calcula os nullable
        calculateNullables();
        //hora de ater :)
        calculados = null;
        prodEmCalculo = null;
    }

    //calcula os nullables
    public void calculateNullables() {
        int numProd = 0;
        Production[] prods = gramatica.getAllProductions();
        for (int i = 0; i < prods.length; i++) {
            GrammarSymbol left = prods[i].getLeftSide();
            GrammarSymbol[] right = prods[i].getRightSide();
            //verificaçao da existencia de terminais
            if (right.length == 0) {
                // An empty right side makes the left symbol nullable at once.
                isNull[left.index] = true;
            } else {
                int j = 0;
                //se o simbolo nao leva a terminais ou a sieso ele mesmo, entao...
                while (j < right.length && (!(right[j] instanceof TerminalSymbol) && right[j] != left)) {
                    j++;
                    if (j == right.length) {
                        prods[numProd++] = prods[i];
                    }
                }
            }
        }
        //insere as produçoes
        LRItem[] primeirosItens = new LRItem[numProd];
        int n = numProd;
        numProd = 0;
        for (int i = 0; i < n; i++) {
            int left = prods[i].getLeftSide().index;
            // Candidates of symbols already nullable are dropped. The rest reopen their left
            // symbol and count its open productions.
            if (!isNull[left]) {
                prods[numProd] = prods[i];
                primeirosItens[numProd] = prods[i].items[0];
                numProd++;
                calculados[left] = false;
                prodEmCalculo[left]++;
            }
        }
        resolveDependencies(primeirosItens, numProd);
    }

    //resole o problema introduzido pelo ordem arbitraria das produoçoes
    private void resolveDependencies(LRItem[] firstsProds, int numProd) {
        boolean modificou;
        do {
            modificou = false;
            for (int i = 0; i < numProd; i++) {
                if (firstsProds[i] == null) {
                    continue;
                }
                // For items[0] this is -1, so the scan starts at the first symbol.
                int prodIndex = firstsProds[i].position - 1;
                Production prod = firstsProds[i].production;
                int leftSymbolIndex = prod.getLeftSide().index;
                GrammarSymbol[] rightSim = prod.getRightSide();
                if (calculados[leftSymbolIndex]) {
                    firstsProds[i] = null;
                    --prodEmCalculo[leftSymbolIndex];
                    continue;
                }
                boolean formandoVazio = true;
                boolean naoVazio = false;
                for (int j = prodIndex + 1; formandoVazio && j < rightSim.length; j++) {
                    // Right sides here hold only nonterminals, so the index fits these arrays. An
                    // undecided symbol pauses this production until a later pass.
                    if (!calculados[rightSim[j].index]) {
                        formandoVazio = false;
                    } else if (!isNull[rightSim[j].index]) {
                        formandoVazio = false;
                        naoVazio = true;
                    } else if (j + 1 == rightSim.length) {
                        modificou = true;
                        isNull[leftSymbolIndex] = true;
                        calculados[leftSymbolIndex] = true;
                        firstsProds[i] = null;
                        --prodEmCalculo[leftSymbolIndex];
                    } else {
                        // Saves progress so the next pass restarts after symbol j.
                        firstsProds[i] = prod.items[j + 1];
                    }
                }
                if (naoVazio) {
                    //um simbolo que nao deriva null impede esta producao de derivar null
                    firstsProds[i] = null;
                    --prodEmCalculo[leftSymbolIndex];
                    // The left symbol becomes non-nullable only once every candidate production is
                    // ruled out.
                    if (prodEmCalculo[leftSymbolIndex] == 0) {
                        //todas as possibilidades foram eliminadas, entao
                        modificou = true;
                        calculados[leftSymbolIndex] = true;
                        isNull[leftSymbolIndex] = false;
                    }
                }
            }
            //nenhuma producao nova, nenhuma trava nova - calcularitmo exaurido
        } while (modificou);
        debug();
    }

    //retorna se o simbolo recebido deriva a palavra vazia.
    public boolean isNullable(NonTerminalSymbol simbolo) {
        return isNull[simbolo.index];
    }

    //returna o array de nullables
    public boolean[] getNullables() {
        // Returns the internal array, not a copy.
        return isNull;
    }

    //apenas para dubugagem.
    private void debug() {
        NonTerminalSymbol[] sim = gramatica.getNonTerminals();
        System.out.println("\nDEBUG:");
        System.out.print("Ja calculados:");
        for (int i = 0; i < sim.length; i++) {
            if (calculados[sim[i].index]) {
                System.out.print(new StringBuffer().append(sim[i]).append(", ").toString());
            }
        }
        System.out.print("\nDerivam null:");
        for (int i = 0; i < sim.length; i++) {
            if (isNull[sim[i].index]) {
                System.out.print(new StringBuffer().append(sim[i]).append(", ").toString());
            }
        }
        System.out.print("\nProducoes em calculo:");
        for (int i = 0; i < sim.length; i++) {
            System.out.print(new StringBuffer().append(sim[i]).append("(").append(prodEmCalculo[i]).append("), ").toString());
        }
        System.out.println();
    }
}
