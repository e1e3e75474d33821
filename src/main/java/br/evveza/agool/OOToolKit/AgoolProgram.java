package br.evveza.agool.OOToolKit;

import java.util.Vector;

/**
 * Representa um programa da linguagem AGOOL no metamodelo.
 */
public class AgoolProgram implements VisitorNode {
    /**
     * Classes are kept in insertion order.
     */
    private   Vector   classes = new Vector();
    
    /**
     * Adiciona a classe ao programa
     */
    public void addClass (GClass gclass) {
        this.classes.addElement (gclass);
    }
    
    /**
     * Retorna todas as classes
     */
    public GClass[] getClasses () {
        GClass[] classes = new GClass [this.classes.size()];
        this.classes.toArray (classes);
        return classes;
    }
     
    public Object visit (Visitor visitor, Object extra)
    {
        return  visitor.visit (this, extra);
    }
}
