/*
 * Native operation that merges two map terms into a new one. It copies the first map and then adds
 * the second, so the second map's entries win on equal keys. setEngine supplies the map sort index
 * that is stamped on the result.
 */
package native_code;

import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.Term;

public class OverlayImplementation extends NativeCode2 {

    int mapType;

    public void setEngine(AbacoExecutionEngine r) {
        super.setEngine(r);
        mapType = r.sortIndex("map");
    }


    public Term run(Term t0, Term t1) {
        if (!(t0 instanceof MapTerm) || !(t1 instanceof MapTerm))
            return null;

        MapTerm result = new MapTerm((MapTerm) t0);
        result.concat((MapTerm) t1);
        result.setType(mapType);
        return result;
    }

    public static void main(String[] args) {
    }
}
