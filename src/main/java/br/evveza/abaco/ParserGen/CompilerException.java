package br.evveza.abaco.ParserGen;

/**
 * CompilerException representa uma execessao relacionada ao uso da
 * biblioteca.<br> Possui apenas um construtor que recebe a mensagem de erro
 * para possibilitar o diagnostico do problema.
 */

public class CompilerException extends Exception {

    /**
     * Only the message is kept; no underlying cause is chained.
     */
    public CompilerException(String msg) {
        super(msg);
    }
}
