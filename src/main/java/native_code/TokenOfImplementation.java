/*
 * Native operation that turns an identifier term into a string term holding its text without the
 * first character. The result is typed with the string sort resolved in setEngine, and other
 * inputs yield null.
 */
package native_code;

import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode1;
import br.evveza.abaco.runtime.Term;

public class TokenOfImplementation extends NativeCode1 {
    
    int stringType;
    
    public void setEngine(AbacoExecutionEngine r) {
        super.setEngine(r);
        stringType = r.sortIndex("string");
    }
    
    public Term run(Term t0) {
        if (!(t0 instanceof IdentifierTerm))
            return null;
        IdentifierTerm identifier = (IdentifierTerm) t0;
        // An identifier text of one character gives an empty string, and an empty text makes
        // substring throw.
        Term result = StringTerm.create2(identifier.val.substring(1));
        result.setType(stringType);
        return result;
    }
}
