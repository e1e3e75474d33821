/*
 * Native subtraction of two NaturalTerm values using plain int arithmetic. The result is a fresh,
 * non-interned term typed like the left operand, and other term kinds yield null.
 */
package native_code;

import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.Term;

public class NaturalDiff extends NativeCode2 {

    public Term run(Term t0, Term t1) {
        if (!(t0 instanceof NaturalTerm) || !(t1 instanceof NaturalTerm))
            return null;
        NaturalTerm left = (NaturalTerm) t0;
        NaturalTerm right = (NaturalTerm) t1;
        Term result = NaturalTerm.create2(left.val - right.val);
        result.setType(left.getType());
        return result;
    }
}
