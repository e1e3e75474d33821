/*
 * Leaf expression that carries a terminal symbol; it accepts empty input and is its own only first
 * and last position, so sequences attach follows to it.
 */
package br.evveza.abaco.ParserGen.lexer;

import br.evveza.abaco.ParserGen.parser.TerminalSymbol;

/**
 * Regular expression that rejects the given token type.
 */

class RejectExp extends RegExp {

    TerminalSymbol tokenType;

    RejectExp(TerminalSymbol t) {
        tokenType = t;
        label = "token<" + tokenType + ">";
        vazio = true;
        first = last = new RegExp[]{this};
    }

    public String toString() {
        return "NOT " + tokenType.toString();
    }
}
