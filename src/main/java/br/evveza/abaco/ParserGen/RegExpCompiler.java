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

/**
 * Compiladar que define expressoes regulares atravez de uma string.
 */

public class RegExpCompiler  {



    /**
     * Analisador lexico
     */
    LexerFacade aLexico = new LexerFacade();
    /**
     * Analisador sintatico
     */
    BNFGrammar aSintatico = new BNFGrammar();


    /**
     * sa may be null, in which case no action is set here.
     */
    void addProduction(SemanticAction sa, NonTerminalSymbol n, GrammarSymbol[] gs) {
        Production p = aSintatico.addProduction(n, gs);
        if (sa != null) p.setSemanticAction(sa);
    }

    /**
     * With b true the token value is null; with false the token text is kept. The flag runs
     * opposite to keepValue in ParserGen.terminal.
     */
    TerminalSymbol getTerminal(String s, boolean b) {
        TerminalSymbol t = aSintatico.getTerminal(s);
        if (b) t.setAction(new TokenAction() {
            public Object act(String tokenString, int line, int column) {
                return null;
            }
        });
        else t.setAction(new TokenAction() {
            public Object act(String tokenString, int line, int column) {
                return tokenString;
            }
        });
        return t;
    }

    // TOKENS
    TerminalSymbol tChar = getTerminal("char", false);
    /**
     * Only char tokens keep their text; these operator tokens carry null, which acDefault skips.
     */
    TerminalSymbol tAPar = getTerminal("(", true);
    TerminalSymbol tFPar = getTerminal(")", true);
    TerminalSymbol tACol = getTerminal("[", true);
    TerminalSymbol tFCol = getTerminal("]", true);
    TerminalSymbol tOR = getTerminal("|", true);
    TerminalSymbol tRange = getTerminal("-", true);
    TerminalSymbol tUmMais = getTerminal("+", true);
    TerminalSymbol tZeroMais = getTerminal("*", true);
    TerminalSymbol tZeroUm = getTerminal("?", true);

    // NAO TERMINAIS
    NonTerminalSymbol nRegExp = aSintatico.getNonTerminal("regExp");
    NonTerminalSymbol nSeqExp = aSintatico.getNonTerminal("seqExp");
    NonTerminalSymbol nSingleExp = aSintatico.getNonTerminal("singleExp");
    NonTerminalSymbol nRanges = aSintatico.getNonTerminal("ranges");

    /**
     * Built once in the constructor and reused by every compile call.
     */
    Parser p;

    /**
     * Decodes a char token. A backslash followed by n, r or t gives the control character, and any
     * other escaped character stands for itself, so a backslash before + gives '+'. Without a
     * backslash the first character is taken.
     */
    char string2Char(String s) {
        char first = s.charAt(0);
        if (first == '\\') {
            char c2 = s.charAt(1);
            if (c2 == 'n') return '\n';
            else if (c2 == 'r') return '\r';
            else if (c2 == 't') return '\t';
            else return c2;
        } else return first;
    }

    // Funcoes de acao - Valor padrao -- Encontra o primeiro valor nao nulo em  da lista de argumentos.
    SemanticAction acDefault = new SemanticAction() {
        // Returns the first non-null child, so in ( regExp ) and [ ranges ] the bracket tokens,
        // whose values are null, are passed over.
        public Object act(Object[] o) {
            for (int i = 0; i < o.length; i++)
                if (o[i] != null)
                    return o[i];
            return null;
        }
    };

    // Funcoes de acao -- Retorna a concatenacao das regexps em o[0] e o[1]
    SemanticAction acSequence = new SemanticAction() {
        public Object act(Object[] o) {
            return RegExp.sequence((RegExp) o[0], (RegExp) o[1]);
        }
    };

    // Funcoes de acao -- Retorna a escolha entre as regexps em o[0] e o[2]
    SemanticAction acChoice = new SemanticAction() {
        // o[1] is the '|' token.
        public Object act(Object[] o) {
            return RegExp.choice((RegExp) o[0], (RegExp) o[2]);
        }
    };

    // Funcoes de acao -- Retorna uma regexp representado o caracter definido no token em o[0]
    SemanticAction acChar = new SemanticAction() {
        public Object act(Object[] o) {
            return RegExp.charExp(string2Char((String) o[0]));
        }
    };

    // Funcoes de acao -- Retorna uma regexp representando 0 ou 1 ocorrencias de o[0]
    SemanticAction acZeroUm = new SemanticAction() {
        public Object act(Object[] o) {
            return RegExp.zeroOne((RegExp) o[0]);
        }
    };

    // Funcoes de acao -- Retorna uma regexp representando 1 ou mais ocorrencias de o[0]
    SemanticAction acUmMais = new SemanticAction() {
        public Object act(Object[] o) {
            return RegExp.oneMany((RegExp) o[0]);
        }
    };

    // Funcoes de acao -- Retorna uma regexp representando 0 ou mais ocorrencias de o[0]
    SemanticAction acZeroMais = new SemanticAction() {
        public Object act(Object[] o) {
            return RegExp.zeroMany((RegExp) o[0]);
        }
    };

    // Funcoes de acao -- Retorna uma regexp representando '-' ou qualquer caracter definido no range o[2]
    SemanticAction acWithRange = new SemanticAction() {
        public Object act(Object[] o) {
            // A '-' right after '[' is taken literally, so "[-a-z]" matches '-' or a to z.
            return RegExp.choice(RegExp.charExp('-'), (RegExp) o[2]);
        }
    };


    // Funcoes de acao -- Retorna uma regexp representando qualquer caracter entre o[0] e o[2], ou do range em o[3]
    SemanticAction acRange = new SemanticAction() {
        public Object act(Object[] o) {
            RegExp r = RegExp.charExp(string2Char((String) o[0]), string2Char((String) o[2]));
            // Only the four-symbol production supplies o[3]. For example, "a-z0-9" gives
            // choice(a..z, 0..9).
            if (o.length > 3) r = RegExp.choice(r, (RegExp) o[3]);
            return r;
        }
    };

    // Funcoes de acao -- Retorna uma regexp representando o caracter em o[0], ou o range em o[1]
    SemanticAction acCharRange = new SemanticAction() {
        public Object act(Object[] o) {
            RegExp r = RegExp.charExp(string2Char((String) o[0]));
            // Only the "char ranges" production supplies o[1]; a lone char has one child.
            if (o.length > 1) r = RegExp.choice(r, (RegExp) o[1]);
            return r;
        }
    };

    // Funcoes de acao -- Retorna nulo
    SemanticAction acEmptyRange = new SemanticAction() {
        public Object act(Object[] o) {
            return null;
        }
    };


    /**
     * Choice binds loosest, then sequence, then the postfix operators. So "ab|c" is (ab)|c and
     * "ab+" repeats only b. Sequence and choice nest to the right.
     */
    public RegExpCompiler() {
        // Cria todas as regras da gramatica  livre de contexto para a definicao de uma expressao regular

        // regExp -> seqExp
        addProduction(acDefault, nRegExp, new GrammarSymbol[]{nSeqExp});
        // | seqExp "|" regExp
        addProduction(acChoice, nRegExp, new GrammarSymbol[]{nSeqExp, tOR, nRegExp});

        // seqExp -> singleExp
        addProduction(acDefault, nSeqExp, new GrammarSymbol[]{nSingleExp});
        // | singleExp seqExp
        addProduction(acSequence, nSeqExp, new GrammarSymbol[]{nSingleExp, nSeqExp});

        // singleExp -> char
        addProduction(acChar, nSingleExp, new GrammarSymbol[]{tChar});
        // | [ ranges ]
        addProduction(acDefault, nSingleExp, new GrammarSymbol[]{tACol, nRanges, tFCol});
        // | [ - ranges ]
        addProduction(acWithRange, nSingleExp, new GrammarSymbol[]{tACol, tRange, nRanges, tFCol});
        // | ( regExp )
        addProduction(acDefault, nSingleExp, new GrammarSymbol[]{tAPar, nRegExp, tFPar});
        // | singleExp +
        addProduction(acUmMais, nSingleExp, new GrammarSymbol[]{nSingleExp, tUmMais});
        // | singleExp *
        addProduction(acZeroMais, nSingleExp, new GrammarSymbol[]{nSingleExp, tZeroMais});
        // | singleExp ?
        addProduction(acZeroUm, nSingleExp, new GrammarSymbol[]{nSingleExp, tZeroUm});

        // ranges -> char ranges
        addProduction(acCharRange, nRanges, new GrammarSymbol[]{tChar, nRanges});
        // | char - char ranges
        addProduction(acRange, nRanges, new GrammarSymbol[]{tChar, tRange, tChar, nRanges});

        // | char
        addProduction(acCharRange, nRanges, new GrammarSymbol[]{tChar});
        // | char - char
        addProduction(acRange, nRanges, new GrammarSymbol[]{tChar, tRange, tChar});


        // Define a expressao regular dos caracteres aceitos como token char
        RegExp res = RegExp.choice(RegExp.charExp('0', '9'), RegExp.charExp('a', 'z'));
        // Characters with no entry here have no token at all. '-', '+', '*', '?' and the brackets
        // appear only escaped, so outside brackets a literal '-' must be written with a backslash.
        res = RegExp.choice(res, RegExp.charExp('A', 'Z'));
        res = RegExp.choice(res, RegExp.string(" "));
        res = RegExp.choice(res, RegExp.string("\n"));
        // The escaped forms are two-character texts, a backslash plus a letter, which string2Char
        // later turns into the control character.
        res = RegExp.choice(res, RegExp.string("\\n"));
        res = RegExp.choice(res, RegExp.string("\r"));
        res = RegExp.choice(res, RegExp.string("\\r"));
        res = RegExp.choice(res, RegExp.string("\t"));
        res = RegExp.choice(res, RegExp.string("\\t"));
        res = RegExp.choice(res, RegExp.string("\\+"));
        res = RegExp.choice(res, RegExp.string("\\*"));
        res = RegExp.choice(res, RegExp.string("\\-"));
        res = RegExp.choice(res, RegExp.string("\\?"));
        res = RegExp.choice(res, RegExp.string("\\["));
        res = RegExp.choice(res, RegExp.string("\\]"));
        res = RegExp.choice(res, RegExp.string("\\("));
        res = RegExp.choice(res, RegExp.string("\\)"));
        res = RegExp.choice(res, RegExp.string("\\ "));
        res = RegExp.choice(res, RegExp.string("\\\\"));
        res = RegExp.choice(res, RegExp.string("/"));
        res = RegExp.choice(res, RegExp.string("<"));
        res = RegExp.choice(res, RegExp.string(">"));
        res = RegExp.choice(res, RegExp.string("\""));
        res = RegExp.choice(res, RegExp.string("&"));
        res = RegExp.choice(res, RegExp.string("%"));
        res = RegExp.choice(res, RegExp.string(";"));
        res = RegExp.choice(res, RegExp.string("="));
        res = RegExp.choice(res, RegExp.string(":"));
        res = RegExp.choice(res, RegExp.string(","));
        res = RegExp.choice(res, RegExp.string("."));
        res = RegExp.choice(res, RegExp.string("|"));
        res = RegExp.choice(res, RegExp.string("~"));
        res = RegExp.choice(res, RegExp.string("#"));
        res = RegExp.choice(res, RegExp.string("="));
        res = RegExp.choice(res, RegExp.string("_"));
        res = RegExp.choice(res, RegExp.string("\""));
        res = RegExp.choice(res, RegExp.string("\'"));
        aLexico.insertRule(res, tChar);
        aLexico.insertRule(RegExp.string("("), tAPar);
        aLexico.insertRule(RegExp.string(")"), tFPar);
        aLexico.insertRule(RegExp.string("["), tACol);
        aLexico.insertRule(RegExp.string("]"), tFCol);
        aLexico.insertRule(RegExp.string("|"), tOR);
        aLexico.insertRule(RegExp.string("-"), tRange);
        aLexico.insertRule(RegExp.string("+"), tUmMais);
        aLexico.insertRule(RegExp.string("*"), tZeroMais);
        aLexico.insertRule(RegExp.string("?"), tZeroUm);

        // The start symbol must be set before the Parser below is built from the grammar.
        aSintatico.setStartSymbol(nRegExp);
        // Cria o parser.
        p = new Parser(aSintatico, true);
    }

    /**
     * Called by ParserGen for terminals and comments, which pass its CompilerException on to their
     * callers.
     */
    RegExp compile(String s) throws CompilerException {
        Token[] n = aLexico.analyse(s);
        return (RegExp) p.parse(n, (byte) 1, true);
    }


    /**
     * Debug entry point that prints a few character codes and one parsed expression, then writes
     * the parser log.
     */
    public static void main(String[] args) throws Exception {
        RegExpCompiler r = new RegExpCompiler();
        System.out.println((int) '0');
        System.out.println((int) 'z');
        System.out.println((int) '[');

        System.out.println(r.compile("<spec name=[a-z]+"));


        r.p.saveParserLog();
    }

}
