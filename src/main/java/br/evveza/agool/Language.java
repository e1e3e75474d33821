package br.evveza.agool;

import br.evveza.abaco.ParserGen.lexer.LexerFacade;
import br.evveza.abaco.ParserGen.parser.BNFGrammar;

/**
 * Subtipos de Language devem ser implementados para fornecer o analisador léxico
 * e a gramática necessários para operar com uma linguagem.
 */
public interface Language {
    /**
     * Implementations supply the grammar and lexer; AGOOLFacade calls buildLexer then buildGrammar
     * on each setLanguage.
     */
    public BNFGrammar buildGrammar ();
    public LexerFacade  buildLexer();
}
