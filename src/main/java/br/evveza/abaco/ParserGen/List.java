/*
 * A singly linked cons list where each node holds a value, a link to the rest and an optional
 * child list used for tree output. concat and inverse build new nodes and leave their inputs
 * unchanged.
 */
package br.evveza.abaco.ParserGen;

public class List {
    public Object first;
    public List next;
    public List childs;

    public List(Object f, List n, List c) {
        first = f;
        next = n;
        childs = c;
    }

    public List(Object f, List n) {
        first = f;
        next = n;
        childs = null;

    }

    public List(Object f) {
        first = f;
        next = null;
        childs = null;
    }


    /**
     * Reverses by appending a copy of this head after the reversed tail, so a : b : c becomes c :
     * b : a; each node keeps its own childs.
     */
    public List inverse() {
        if (next == null) return this;
        else return concat(next.inverse(), new List(first, null, childs));
    }

    public int size() {
        if (next == null) return 1;
        else return next.size() + 1;
    }

    /**
     * Copies every node of l1 and shares l2 as the tail; a null on either side returns the other.
     */
    public static List concat(List l1, List l2) {
        if (l1 == null) return l2;
        if (l2 == null) return l1;
        else return new List(l1.first, concat(l1.next, l2), l1.childs);
    }

    /**
     * Allocates an array of a's component type when a is too short; only first values of the next
     * chain are copied, not childs.
     */
    public Object[] toArray(Object[] a) {
        Object[] ret;
        if (a.length < size())
            ret = (Object[]) java.lang.reflect.Array
                    .newInstance(a.getClass().getComponentType(), size());
        else
            ret = a;
        int i = 0;
        List current = this;
        while (current != null) {
            ret[i++] = current.first;
            current = current.next;
        }
        return ret;
    }

    @Override
    public String toString() {
        String ret = first.toString();

        if (childs != null) ret += "[ " + childs + " ]";
        if (next != null) ret += " : " + next.toString();
        return ret;
    }


}
