/*
 * Native operation that builds a single-entry map term from a key and a value. setEngine must run
 * before run, because it resolves the datum sort index that run checks and the map sort index that
 * run stamps on the result.
 */
package native_code;

import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.Term;

public class MapOfImplementation extends NativeCode2 {

    int datumType, mapType;

    public Term run(Term t0, Term t1) {
        System.out.println("Map of ");
        System.out.println("   t0 = " + t0 + " isDatum = " + runner.isSubSort(t0, datumType));
        System.out.println("   t1 = " + t1 + " isDatum = " + runner.isSubSort(t1, datumType));
        // Both arguments must belong to the datum sort; if either does not, the result is null.
        if (runner.isSubSort(t0, datumType) && runner.isSubSort(t1, datumType)) {
            Term result = MapTerm.create(t0, t1);
            result.setType(mapType);
            return result;
        } else
            return null;
    }

    public static void main(String[] args) {
    }

    public void setEngine(AbacoExecutionEngine r) {
        super.setEngine(r);
        datumType = r.sortIndex("datum");
        mapType = r.sortIndex("map");
    }
}
