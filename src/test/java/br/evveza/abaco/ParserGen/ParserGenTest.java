package br.evveza.abaco.ParserGen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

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
        p.addAssociativeProduction("Exp", "'(' Exp '+' Exp ')'", "sum");
        p.addProduction("Exp", "Exp '*' Exp", "sum");
        p.addProduction("Exp", "Exp '-' Exp", "sum");
        p.setStartSymbol("Exp");
        p.processCompiler();
        return p;
    }

    @Test
    public void parsesIntoPostfixListAndRejectsOtherInput() throws CompilerException {
        ParserGen p = arithmetic();
        assertEquals("10 : num : 5 : num : 4 : num : sum : sum", p.compile("( 10 + 5 + 4 )").toString());
        try {
            p.compile("( 10 + )");
            fail("input outside the grammar was accepted");
        } catch (CompilerException expected) {
        }
    }
}
