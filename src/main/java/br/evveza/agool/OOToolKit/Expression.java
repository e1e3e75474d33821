package br.evveza.agool.OOToolKit;

/**
 * Interface que determina que a subclasse representa uma expressão.
 */
public interface Expression extends VisitorNode { 
    /**
     * Every expression node reports its result type and accepts a visitor.
     */
    public Type  getType (); // retorna o tipo do resultado da expressao, type pode ser null caso não haja resultado definido
}
