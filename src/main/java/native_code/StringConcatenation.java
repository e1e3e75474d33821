/*
 * Native operation that joins the texts of two StringTerm arguments into a fresh StringTerm. The
 * result is typed with the string sort resolved in setEngine, which must run first, and other term
 * kinds yield null.
 */
package native_code;

import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.Term;

public class StringConcatenation extends NativeCode2 {


    int stringType;

    public void setEngine(AbacoExecutionEngine r) {
        super.setEngine(r);
        stringType = r.sortIndex("string");
    }


    public Term run(Term t0, Term t1) {
        if (!(t0 instanceof StringTerm) || !(t1 instanceof StringTerm))
            return null;
        StringTerm left = (StringTerm) t0;
        StringTerm right = (StringTerm) t1;
        Term result = StringTerm.create2(left.val + right.val);
        result.setType(stringType);
        return result;
    }
}
