package br.evveza.agool.OOToolKit;

/**
 * Every node forwards to its own Visitor method. The Object argument and result carry whatever
 * state the visitor needs.
 */
public interface VisitorNode{
    public Object visit(Visitor v, Object o);
}//Fim da interface Visitor Node.
