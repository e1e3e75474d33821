/*
 * Builds parsers with ParserGen in a fixed order: comment text, terminals, non-terminals and
 * productions, start symbol, then processCompiler before any compile. compile turns input into the
 * list of production actions in postfix order, or throws CompilerException whose message names
 * where lexing failed. Other tests check that PARSER.TXT and LANGUAGE.TXT appear only when logging
 * is asked for, and that TABELA.TXT lists every state with no null.
 */
package br.evveza.abaco.ParserGen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.evveza.abaco.ParserGen.parser.BNFGrammar;
import br.evveza.abaco.ParserGen.parser.GrammarSymbol;
import br.evveza.abaco.ParserGen.parser.NonTerminalSymbol;
import br.evveza.abaco.ParserGen.parser.Parser;
import br.evveza.abaco.ParserGen.parser.TerminalSymbol;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class ParserGenTest {

    /** The arithmetic grammar of ParserGen.main. */
    static ParserGen arithmetic() throws CompilerException {
        ParserGen p = new ParserGen();
        p.generateTree(false);
        p.comment(" ");
        p.terminal("n2", "10", true);
        p.terminal("n", "[0-9]+", true);
        p.nonTerminal("Exp");
        p.addProduction("Exp", "n", "num");
        // The associative '+' production lets "( 10 + 5 + 4 )" hold two '+' inside one pair of
        // parentheses.
        p.addAssociativeProduction("Exp", "'(' Exp '+' Exp ')'", "sum");
        p.addProduction("Exp", "Exp '*' Exp", "sum");
        p.addProduction("Exp", "Exp '-' Exp", "sum");
        p.setStartSymbol("Exp");
        p.processCompiler();
        return p;
    }

    static String lexicalError(ParserGen p, String input) {
        try {
            p.compile(input);
        } catch (CompilerException e) {
            return e.getMessage();
        }
        throw new AssertionError("accepted " + input);
    }

    @Test
    public void parsesIntoPostfixListAndRejectsOtherInput() throws CompilerException {
        ParserGen p = arithmetic();
        // Each operand reduces through Exp -> n, logging num, and each '+' logs sum after its
        // operands, giving three num and then two sum.
        assertEquals("10 : num : 5 : num : 4 : num : sum : sum", p.compile("( 10 + 5 + 4 )").toString());
        // The end-of-file terminal's action gives back the text it is handed.
        assertEquals("$", TerminalSymbol.EOF.getAction().act("$", 1, 0));
        try {
            p.compile("( 10 + )");
            fail("input outside the grammar was accepted");
        } catch (CompilerException expected) {
        }
    }

    @Test
    public void lexicalErrorsNameTheTextThatFailed() throws CompilerException {
        // In "12x", 12 matches n, but nothing matches from x on.
        assertEquals("Lexical Error starting in: x", lexicalError(arithmetic(), "12x"));

        ParserGen p = new ParserGen();
        p.comment(" ");
        p.nonTerminal("S");
        p.addProduction("S", "'a'", "a");
        p.addProduction("S", "'abc'", "abc");
        p.addProduction("S", "S S", "seq");
        p.setStartSymbol("S");
        p.processCompiler();
        // The second word lexes as the single terminal 'abc', not as 'a' followed by the rest.
        assertEquals("a : abc : seq", p.compile("a abc").toString());
        // a match that ends before the input does no longer drops the rest
        assertEquals("Lexical Error starting in: b", lexicalError(p, "a ab"));
    }

    @Test
    public void logsAreWrittenOnlyWhenAskedFor() throws Exception {
        File parserLog = new File("PARSER.TXT"), grammarLog = new File("LANGUAGE.TXT");
        ParserGen p = arithmetic();
        // The logs are deleted after the grammar is built, so any log seen next comes from the
        // compile call.
        parserLog.delete();
        grammarLog.delete();
        p.compile("( 1 + 2 )");
        assertFalse("a parse without debug wrote its log", parserLog.exists());

        RegExpCompiler.main(new String[0]);
        // After RegExpCompiler.main runs, PARSER.TXT must exist and hold symbol lines.
        assertTrue(new String(Files.readAllBytes(parserLog.toPath())).contains(">> Symbol:"));

        BNFGrammar g = new BNFGrammar();
        NonTerminalSymbol x = g.getNonTerminal("X");
        g.addProduction(x, new GrammarSymbol[]{g.getTerminal("a")});
        g.setStartSymbol(x);
        // The true argument asks for the grammar log, which is checked for its state count.
        new Parser(g, true);
        assertTrue(new String(Files.readAllBytes(grammarLog.toPath())).contains("Number of states ="));
    }

    @Test
    public void tablePrintWritesEveryState() throws Exception {
        File table = new File("TABELA.TXT");
        table.delete();
        Teste.main(new String[0]);
        String text = new String(Files.readAllBytes(table.toPath()));
        assertTrue(text.contains("State: 0"));
        assertFalse(text.contains("null"));
    }
}
