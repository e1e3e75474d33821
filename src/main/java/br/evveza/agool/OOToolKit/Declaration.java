package br.evveza.agool.OOToolKit;

/**
 * Representa uma declaração, é útil para trabalhar com todos os
 * possíveis tipos de declarações...
 */
public interface Declaration extends VisitorNode {
    /**
     * Common view of declared names, visitable through VisitorNode.
     */
    public String  getName ();
    public Type getType (); // tipo ObjectType para classes e arrays
}
