/*
 * Native multiplication of two NaturalTerm values using int arithmetic, which wraps on overflow.
 * The result is a fresh term typed like the left operand, and other term kinds yield null.
 */
package native_code;

import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.Term;

public class NaturalProd extends NativeCode2 {

    public Term run(Term t0, Term t1) {
        if (!(t0 instanceof NaturalTerm) || !(t1 instanceof NaturalTerm))
            return null;
        NaturalTerm left = (NaturalTerm) t0;
        NaturalTerm right = (NaturalTerm) t1;
        Term result = NaturalTerm.create2(left.val * right.val);
        result.setType(left.getType());
        return result;
    }
}
