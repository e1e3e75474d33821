package br.evveza.abaco.ParserGen.parser;

public class NonTerminalSymbol extends GrammarSymbol {

    //número de produções para este simbolo
    int numProducoes;

    //construtor simples 
    NonTerminalSymbol(String symbol, int index) {
        super(symbol, index);
        numProducoes = 0;
    }

    //devolve a representação em forma de String
    @Override
    public String toString() {
        return new StringBuffer().append("<").append(name).append(">").toString();
    }

    //código de hash
    @Override
    public int hashCode() {
        // The hash depends only on the name, so symbols with equal names hash alike regardless of
        // index.
        return this.name.hashCode();
    }
}
