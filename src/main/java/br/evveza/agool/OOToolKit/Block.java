/*
 * Statement that holds a sequence of statements in an AgoolLinkedList; it can be built empty, from
 * one statement, from a block plus a statement, or from two blocks, and getStatements copies the
 * list into an array.
 */
package br.evveza.agool.OOToolKit;

import br.evveza.agool.util.AgoolLinkedList;

/**
 * Define um bloco de comandos -- tipicamente usado em linguagens 
 * estruturadas e de alto nível.
 */
public class Block implements VisitorNode, Statement {
    private  AgoolLinkedList statements;
    
    /** 
     * Metodo construtor de Block.
     */
    public  Block ( ) {
        this.statements = new AgoolLinkedList ();
    }
    
    public  Block (Statement st) {
        this.statements = new AgoolLinkedList(st);
    }
    
    public  Block (Block block, Statement st) {
        // Only the statement must be non-null; a null block yields a block holding just that
        // statement.
        if (st == null) {
            throw new IllegalArgumentException ("parametro nulo!");
        }
        if (block != null) {
            this.statements = new AgoolLinkedList(st, block.statements);
        }
        else {
            this.statements = new AgoolLinkedList(st);
        }
    }

    public  Block (Block block1, Block block2) {
        this.statements = new AgoolLinkedList(block1.statements, block2.statements);
    }
    
    /**
     * Replaces the list with a new one built from st and the current list, whereas addAtBeginning
     * changes the existing list in place.
     */
    public void add (Statement st) {
        if (this.statements.size () != 0) {
            this.statements = new AgoolLinkedList(st, this.statements); 
        } else {
            this.statements = new AgoolLinkedList(st);
        }
    }
    
    public void addAtBeginning (Statement st) {
        this.statements.addAtBeginning (st);
    }
    
    public Statement[] getStatements () {
        // The array is sized to the current count, so an empty block yields an empty array.
        Statement[] st = new Statement [this.statements.size()];
        this.statements.toArray  (st);
        return  st;
    }
    
    public int getSize () {
        return this.statements.size();
    }
    
    public String toString () {
        return this.statements.toString();
    }
    
    public  Object visit (Visitor visitor, Object obj) {
        return  visitor.visitBlock (this, obj);
    }
}
