/*
 * Builds a small grammar where X derives Y, and Y derives any run of "a" or "a b" groups ending in
 * an empty body. It then builds a Parser for it and prints its table.
 */
package br.evveza.abaco.ParserGen;

import br.evveza.abaco.ParserGen.parser.BNFGrammar;
import br.evveza.abaco.ParserGen.parser.GrammarSymbol;
import br.evveza.abaco.ParserGen.parser.NonTerminalSymbol;
import br.evveza.abaco.ParserGen.parser.Parser;
import br.evveza.abaco.ParserGen.parser.TerminalSymbol;

public class Teste {
	public static void main(String[] args) {
		BNFGrammar g = new BNFGrammar();
		TerminalSymbol a = g.getTerminal("a");
		TerminalSymbol b = g.getTerminal("b");
		g.getTerminal("c");
		NonTerminalSymbol x = g.getNonTerminal("X");
		NonTerminalSymbol y = g.getNonTerminal("Y");

		g.addProduction(x, new GrammarSymbol[]{y});
		g.addProduction(y, new GrammarSymbol[]{a, y});
		g.addProduction(y, new GrammarSymbol[]{a, b, y});
		g.addProduction(y, new GrammarSymbol[]{});

		g.setStartSymbol(x);

		Parser p = new Parser(g);
		p.printTable();

	}
}
