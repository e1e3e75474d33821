/*
 * Native integer division of two NaturalTerm values, truncating toward zero, so 7 / 2 gives 3. The
 * result is a fresh term typed like the left operand, a zero divisor throws ArithmeticException,
 * and other term kinds yield null.
 */
package native_code;

import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.Term;

public class NaturalDiv extends NativeCode2 {

    public Term run(Term t0, Term t1) {
        if (!(t0 instanceof NaturalTerm) || !(t1 instanceof NaturalTerm))
            return null;
        NaturalTerm left = (NaturalTerm) t0;
        NaturalTerm right = (NaturalTerm) t1;
        Term result = NaturalTerm.create2(left.val / right.val);
        result.setType(left.getType());
        return result;
    }
}
