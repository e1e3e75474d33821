/*
 * Leaf term that holds a HashMap from key terms to value terms, used by the map-of, overlay and at
 * operations. Both constructors copy the source entries into a fresh HashMap. concat, put and
 * getMap act on the term's own map, so every holder of the same MapTerm sees each change.
 */
package native_code;

import br.evveza.abaco.runtime.Term;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapTerm extends Term {

    public static MapTerm create(HashMap map) {
        return new MapTerm(map);
    }

    public static MapTerm create(Term t0, Term t1) {
        MapTerm result= new MapTerm(new HashMap());
        result.put(t0,t1);
        return result;
    }

    HashMap map;

    public MapTerm(Map m) {
        this.map = new HashMap();
        map.putAll(m);
    }

    public MapTerm(MapTerm t0) {
        this.map = new HashMap();
        map.putAll(t0.map);
    }

    /**
     * Entries of t0 replace existing entries with equal keys. For example, {a→1, b→2} concat {b→3}
     * gives {a→1, b→3}.
     */
    public void concat(MapTerm t0) {
        map.putAll(t0.map);
    }

    public void put(Term t0, Term t1) {
        map.put(t0, t1);
    }

    public Term get(Term t0) {
        return (Term) map.get(t0);
    }

    public HashMap getMap() {
        return map;
    }

    public int opCode() {
        return -1;
    }

    public int arity() {
        return 0;
    }

    public Term getArg(int i) {
        return null;
    }

    /**
     * Zero entries print as empty-map and one entry as map of k to v. More entries print as
     * overlay(...) of single maps separated by commas, in HashMap iteration order.
     */
    public String toString() {
        int size= map.size();
        if (size==0)
            return "empty-map";
        else if (size==1){
            Term k= (Term) map.keySet().iterator().next();
            Term v= (Term) map.get(k);
            return "map of " + k + " to " + v;
        }
        StringBuffer result = new StringBuffer("overlay(");
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Term k = (Term) it.next();
            Term v = (Term) map.get(k);
            result.append("map of ");
            result.append(k);
            result.append(" to ");
            result.append(v);
            if (it.hasNext())
                result.append(" , ");
        }
        result.append(")");
        return result.toString();
    }
}
