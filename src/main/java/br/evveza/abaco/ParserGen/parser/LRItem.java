/*
 * Models an LR item: a production with a dot position, where acceptedSym is the symbol just after
 * the dot, or null once the dot passes the whole right side. Two items are equal when production
 * and position match, and next links items into a list.
 */
package br.evveza.abaco.ParserGen.parser;

import java.io.Serializable;

class LRItem  implements Serializable {
    final public Production production;
    final public int position;
    final int ordem;

    GrammarSymbol acceptedSym;
    LRItem next;

    LRItem(Production p, int pos){
        production = p;
        position = pos;
        // Serves as the hash code. Production 2 at position 1 gives 41. Values collide once a
        // right side reaches 20 symbols, but equals still tells such items apart.
        ordem = 20 * production.index + position;
        if(position < production.getRightSide().length)
            acceptedSym = production.getRightSide()[pos];
        else
            acceptedSym = null;
    }

    public int hashCode(){
        return ordem;
    }

    public boolean equals(Object obj){
        if((obj != null) && (obj instanceof LRItem)){
            LRItem other = (LRItem)obj;
            return (this.position == other.position) && this.production.equals(other.production);
        } else{
            return false;
        }
    }

    public String toString(){
        StringBuffer str = new StringBuffer(production.getLeftSide().toString());
        GrammarSymbol rightSide[] = production.getRightSide();
        str.append(" ::= ");
        for(int i = 0; i < position; i++){
            str.append(' ');
            str.append(rightSide[i].toString());
        }
        str.append('.');
        for(int i = position; i < rightSide.length; i++){
            str.append(' ');
            str.append(rightSide[i].toString());
        }
        return str.toString();
    }
}
