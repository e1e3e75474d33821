package br.evveza.abaco.ParserGen;

import br.evveza.abaco.ParserGen.lexer.LexerFacade;
import br.evveza.abaco.ParserGen.lexer.RegExp;
import br.evveza.abaco.ParserGen.lexer.Token;
import br.evveza.abaco.ParserGen.parser.BNFGrammar;
import br.evveza.abaco.ParserGen.parser.GrammarSymbol;
import br.evveza.abaco.ParserGen.parser.NonTerminalSymbol;
import br.evveza.abaco.ParserGen.parser.Parser;
import br.evveza.abaco.ParserGen.parser.Production;
import br.evveza.abaco.ParserGen.parser.SemanticAction;
import br.evveza.abaco.ParserGen.parser.TerminalSymbol;
import br.evveza.abaco.ParserGen.parser.TokenAction;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Modulo gerador de analisador sintatico e lexical.<br> Implementado como uma
 * biblioteca Java, dispoe de um modulo que cria analisadores sintaticos e
 * lexicais a partir da definicao em termos de regras de expressoes regulares,
 * para simplificar a especificacao lexical e de gramaticas livre de contexto,
 * para o sintatico.<br>
 * Possui um modulo interno responsavel por ler regras definidas pelo usuario,
 * em termos de express&otilde;es regulares, e  constr&oacute;i o
 * compilador.<br>
 * Cada s&iacute;mbolo terminal ou n&atilde;o terminal &eacute;
 * representado internamente como uma estrutura na qual se define as a&ccedil;&otilde;es
 * sem&acirc;nticas associadas aos terminais e nao terminais.<br> Se
 * a a&ccedil;&atilde;o de um terminal for nula quer dizer que nada deve
 * ser feito uma reducao de uma regra para este terminal. No caso deste terminal
 * estar associado a um nao terminal, o valor padrao usado para encapsular os
 * resultados da reducao deste nao terminal eh o valor do token correspondente
 * ao primeiro reconhecido de seus terminais.<br> Essa implementacao padrao tem
 * como objetivo apenas facilitar o desenvolvimento de compiladores simples e ao
 * mesmo tempo possibilitar o acesso ao padrao subjacente para poder ser
 * adaptardo a situacoes mais especificas.<br>
 */

public class ParserGen implements ParserGenFacade {


    /**
     * Turns the expression strings given to terminal and comment into RegExp values.
     */
    RegExpCompiler regExpCompiler = new RegExpCompiler();


    /**
     * Mapa contendo todos os simbolos definidos pelo usuario
     */
    HashMap definedSymbols = new HashMap();

    /**
     * Analisador lexico
     */
    LexerFacade aLexico = new LexerFacade();
    /**
     * Analisador sintatico
     */
    BNFGrammar aSintatico = new BNFGrammar();

    public ParserGen() {
    }

    /**
     * Reconhecedor gerado pela gramatica
     */
    Parser parser;

    /**
     * Every grammar change drops the built parser, so processCompiler must run again before
     * compile, which otherwise finds parser null.
     */
    void invalidateParser() {
        parser = null;
    }

    /**
     * Read when each production is added, so it must be set before the addProduction calls it
     * should affect.
     */
    boolean generateTree = false;

    public void generateTree(boolean b) {
        generateTree = b;
    }

    /**
     * Maps a quoted literal's text to its generated id, so each distinct literal gets one
     * terminal.
     */
    HashMap definedConstants = new HashMap();
    HashMap definedConstantsInverse = new HashMap();
    /**
     * A single counter behind every generated name keeps them distinct: __Unamed0, __Unamed1 and
     * so on.
     */
    int lastDefinedIndex = 0;


    public String anonymousSymbol() {
        return "__Unamed" + (lastDefinedIndex++);
    }

    public String anonymousTerminal(String s, boolean keepValue) throws CompilerException {
        String id = anonymousSymbol();
        terminal(id, s, keepValue);
        return id;
    }

    /**
     * On a bad expression no terminal is defined, yet a fresh name is returned. A production
     * naming it then fails the symbol lookup in addProduction.
     */
    public String failSafeAnonymousTerminal(String s, boolean keepValue) {
        try {
            String id = anonymousSymbol();
            terminal(id, s, keepValue);
            return id;
        } catch (CompilerException e) {
            System.err.println("System Error: Automatic Generated Code contains an error");
            System.err.println("that was not detected by the code generator:");
            System.err.println("INVALID REGEXP: " + s);
            System.err.println("Please contact support people ");

            return anonymousSymbol();
        }
    }


    /**
     * The literal is matched as plain text rather than compiled, so "(" needs no escape. Its null
     * token value is skipped by the list and tree actions.
     */
    public String constantString(String s) {
        if (definedConstants.containsKey(s)) return (String) definedConstants.get(s);
        else {
            String id = "__Unamed" + (lastDefinedIndex++);
            definedConstants.put(s, id);
            TerminalSymbol terminalSymbol = aSintatico.getTerminal(id);
            definedSymbols.put(id, terminalSymbol);
            terminalSymbol.setAction(new TokenAction() {
                public Object act(String tokenString, int line, int column) {
                    return null;
                }
            });
            aLexico.insertRule(RegExp.string(s), terminalSymbol);

            return id;
        }
    }

    /**
     * With keepValue false the token value is null and drops out of the result; with true it is
     * the matched text.
     */
    public void terminal(String id, RegExp exp, boolean keepValue) {
        TerminalSymbol terminalSymbol = aSintatico.getTerminal(id);
        if (!keepValue)
            terminalSymbol.setAction(new TokenAction() {
                public Object act(String tokenString, int line, int column) {
                    return null;
                }
            });
        else
            terminalSymbol.setAction(new TokenAction() {
                public Object act(String tokenString, int line, int column) {
                    return tokenString;
                }
            });
        definedSymbols.put(id, terminalSymbol);
        aLexico.insertRule(exp, terminalSymbol);
    }

    public void terminal(String id, String regexp, boolean keepValue) throws CompilerException {
        terminal(id, regExpCompiler.compile(regexp), keepValue);
    }

    /**
     * A malformed expression ends the whole JVM with status -1.
     */
    public void failsafeTerminal(String id, String regexp, boolean keepValue) {
        try {
            terminal(id, regexp, keepValue);
        } catch (CompilerException e) {
            System.out.println("System fatal error on : ");
            e.printStackTrace();
            System.exit(-1);
        }
    }


    public void setStartSymbol(String id) {
        NonTerminalSymbol ntSymbol = aSintatico.getNonTerminal(id);
        aSintatico.setStartSymbol(ntSymbol);
        invalidateParser();
    }


    /**
     * Body symbols are looked up in definedSymbols, so a nonterminal must be declared here before
     * it appears in a production body.
     */
    public void nonTerminal(String id) {
        NonTerminalSymbol n = aSintatico.getNonTerminal(id);
        definedSymbols.put(id, n);
        invalidateParser();
    }


    /**
     * Define um padrao de comentario a ser ignorado pelo analisador lexico.
     * @param s Expressao regular representando o comentario.
     */
    public void comment(String s) throws CompilerException {

        RegExp exp = regExpCompiler.compile(s);
        aLexico.insertBlank(exp);
    }


    public void failsafeComment(String s) {
        try {
            comment(s);
        } catch (CompilerException e) {
            System.out.println("System fatal error on : ");
            e.printStackTrace();
            System.exit(-1);
        }
    }


    /**
     * Flattens the children into one chain and appends op. For example, children "a", (x : y) and
     * null with op "sum" give a : x : y : sum. Null children are skipped, so with op null and
     * every child null the result is null.
     */
    public SemanticAction actionGenerateList(final Object op) {
        return new SemanticAction() {
            public Object act(Object[] o) {
                List l ;
                if (op != null)
                    l = new List(op, null);
                else
                    l = null;
                for (int i = o.length - 1; i >= 0; i--) {
                    if (o[i] != null) {
                        if (o[i] instanceof List) l = List.concat((List) o[i], l);
                        else l = new List(o[i], l);
                    }
                }
                return l;
            }

        };
    }

    /**
     * Builds one node with op as its value and the flattened children as childs. For example, op
     * "sum" over num[ 5 ] and num[ 4 ] gives sum[ num[ 5 ] : num[ 4 ] ].
     */
    public SemanticAction actionGenerateTree(final Object op) {
        return new SemanticAction() {
            public Object act(Object[] o) {
                List l = null;
                for (int i = o.length - 1; i >= 0; i--) {
                    if (o[i] != null) {
                        if (o[i] instanceof List) l = List.concat((List) o[i], l);
                        else l = new List(o[i], l);
                    }
                }
                return new List(op, null, l);
            }

        };
    }


    /**
     * Splits on whitespace only, so a quoted literal containing a space cannot be written in this
     * form.
     */
    public String[] breakString(String s) {
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(s);

        while (st.hasMoreTokens())
            v.addElement(st.nextToken());
        return (String[]) v.toArray(new String[v.size()]);
    }


    public void addProduction(String s, String prod, Object key) {
        addProduction(s, breakString(prod), key);
    }

    public void addProd(String s, String prod, Object key) {
        addProduction(s, new String[]{prod}, key);
    }

    public void addProd(String s, String prod1, String prod2, Object key) {
        addProduction(s, new String[]{prod1, prod2}, key);
    }

    public void addProd(String s, String prod1, String prod2, String prod3, Object key) {
        addProduction(s, new String[]{prod1, prod2, prod3}, key);
    }

    public void addProd(String s, String prod1, String prod2, String prod3, String prod4, Object key) {
        addProduction(s, new String[]{prod1, prod2, prod3, prod4}, key);
    }


    public void addProd(String s, String prod1, String prod2, String prod3, String prod4, String prod5, Object key) {
        addProduction(s, new String[]{prod1, prod2, prod3, prod4, prod5}, key);
    }


    /**
     * A quoted body symbol longer than two characters becomes a literal terminal. An unknown
     * symbol prints an error and the production is not added, though literals registered before it
     * stay.
     */
    public void addProduction(String s, String[] prod, Object key) {
        NonTerminalSymbol x = aSintatico.getNonTerminal(s);
        GrammarSymbol[] xprod = new GrammarSymbol[prod.length];

        for (int i = 0; i < prod.length; i++) {
            String symbol = prod[i];
            if (symbol.length() > 2 && symbol.startsWith("'") && symbol.endsWith("'"))
                symbol = constantString(symbol.substring(1, symbol.length() - 1));
            Object o = definedSymbols.get(symbol);
            if (o == null) {
                System.out.print("Erro no simbolo " + prod[i] + " na producao : " + s + " -> ");
                for (int k = 0; k < prod.length; k++) System.out.print(prod[k] + " ");
                System.out.println();
                return;
            }
            xprod[i] = (GrammarSymbol) o;
        }
        Production p = aSintatico.addProduction(x, xprod);
        if (generateTree)
            p.setSemanticAction(actionGenerateTree(key));
        else
            p.setSemanticAction(actionGenerateList(key));
        invalidateParser();
    }

    public void addAssociativeProduction(String s, String prod, Object key) {
        addAssociativeProduction(s, breakString(prod), key);
    }

    /**
     * Rewrites the symbols after the first occurrence of s, up to and including the second, into a
     * right-recursive helper H. For "'(' Exp '+' Exp ')'" this gives H -> '+' Exp, H -> '+' Exp H
     * and Exp -> '(' Exp H ')', so "( 10 + 5 + 4 )" parses. Only the first two occurrences count.
     */
    public void addAssociativeProduction(String s, String[] prod, Object key) {
        int startS = -1;
        int endS = -1;
        String hNonTerminal = anonymousSymbol();
        nonTerminal(hNonTerminal);
        int i = 0;
        // The loop's last increment leaves i at startS, so the second search begins right after
        // the first occurrence.
        for (i = 0; i < prod.length && startS == -1; i++)
            if (prod[i].equals(s))
                startS = i + 1;
        for (; i < prod.length && endS == -1; i++)
            if (prod[i].equals(s))
                endS = i;
        int sSize = endS - startS + 1;

        // With no second occurrence, or s twice in a row, this falls back to an ordinary
        // production.
        if (sSize < 0 || endS <= startS) {
            addProduction(s, prod, key);
            return;
        }

        String[] h1 = new String[sSize];
        for (int k = 0; k < sSize; k++)
            h1[k] = prod[k + startS];
        addProduction(hNonTerminal, h1, key);

        String[] h2 = new String[sSize + 1];
        for (i = 0; i < sSize; i++)
            h2[i] = prod[i + startS];
        h2[i] = hNonTerminal;
        addProduction(hNonTerminal, h2, key);

        String[] ns = new String[prod.length - sSize + 1];

        for (i = 0; i < startS; i++)
            ns[i] = prod[i];
        ns[i++] = hNonTerminal;
        for (int k = endS + 1; k < prod.length; k++)
            ns[i++] = prod[k];
        // The null key means this wrapper adds no marker of its own; the helper productions carry
        // key.
        addProduction(s, ns, null);
    }


    public void processCompiler() {
        parser = new Parser(aSintatico);
    }

    /**
     * Compila um texto de acordo com a gramatica definida.
     * @param s Texto a ser compilado.
     * @return Arvore gerada na compilacao.
     */
    public List compile(String s) throws CompilerException {
        Token[] n = aLexico.analyse(s);
        List result = (List) parser.parse(n, (byte) 1, false);
        return result;
    }

    public String toString() {
        return aSintatico.toString();
    }

    /**
     * Demo where the sum rule goes through addAssociativeProduction so a three-term sum parses;
     * spaces are skipped as comments.
     */
    public static void main(String[] args) throws CompilerException {
        ParserGen p = new ParserGen();
        p.generateTree(false);
        p.comment(" ");
        p.terminal("n2", "10", true);
        p.terminal("n", "[0-9]+", true);
        p.nonTerminal("Exp");
        p.addProduction("Exp", "n", "num");
        p.addAssociativeProduction("Exp", "'(' Exp '+' Exp ')'", "sum");
        p.addProduction("Exp", "Exp '*' Exp", "sum");
        p.addProduction("Exp", "Exp '-' Exp", "sum");
        p.setStartSymbol("Exp");
        p.processCompiler();
        List l = p.compile("( 10 + 5 + 4 )");
        System.out.println("Resultado = " + l);

    }

    static void teste() {
        Object[] a = new Object[100];
    }


}
