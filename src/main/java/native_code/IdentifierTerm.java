/*
 * Leaf term that wraps an identifier's text. It has no arguments and opCode -1, prints as its raw
 * text, and equals any IdentifierTerm with the same text.
 */
package native_code;

import br.evveza.abaco.runtime.Term;

public class IdentifierTerm extends Term {

    public static IdentifierTerm create(String val) {
        return new IdentifierTerm(val);
    }


    /**
     * TokenOfImplementation reads this field directly and drops its first character.
     */
    String val;

    private IdentifierTerm(String val) {
        this.val = val;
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

    public String toString() {
        return val;
    }

    public boolean equals(Object o) {
        if (!(o instanceof IdentifierTerm))
            return false;
        else
            return ((IdentifierTerm) o).val.equals(this.val);
    }

}
