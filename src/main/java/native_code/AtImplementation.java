/*
 * Native two-argument operation that looks up the second term as a key in a MapTerm and logs the
 * lookup to standard output.
 */
package native_code;

import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.Term;

public class AtImplementation extends NativeCode2 {

    public Term run(Term t0, Term t1) {

        System.out.println("At Implementation. IsMap = " + (t0 instanceof MapTerm));
        if (t0 instanceof MapTerm) {
            System.out.println("At Implementation. get = " + ((MapTerm) t0).get(t1));
            // Returns null when the key is absent, just as it does when the first argument is not
            // a map.
            return ((MapTerm) t0).get(t1);
        } else {
            return null;
        }
    }

    public static void main(String[] args) {}
}
