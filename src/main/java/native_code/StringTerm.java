/*
 * Leaf term for string values. create takes a quoted literal and create2 takes the bare text,
 * while toString adds the quotes back, so printing a term built from a literal restores its source
 * text.
 */
package native_code;

import br.evveza.abaco.runtime.Term;

public class StringTerm extends Term {

    // Strips the surrounding quotes of a literal.
    public static StringTerm create(String value) {
        // A literal "ab" becomes ab. Input shorter than two characters makes substring throw.
        return new StringTerm(value.substring(1, value.length() - 1));
    }

    public static StringTerm create2(String val) {
        return new StringTerm(val);
    }


    String val;

    private StringTerm(String val) {
        this.val = val;
    }

    public int opCode() {
        return -1;
    }

    public int arity() {
        return 0;
    }

    public String value() {
        return val;
    }

    public Term getArg(int i) {
        return null;
    }

    public String toString() {
        return "\"" + val + "\"";
    }

    public boolean equals(Object o) {
        if (!(o instanceof StringTerm))
            return false;
        else
            return ((StringTerm) o).val.equals(this.val);
    }

    /**
     * Unlike the factories, copy also carries over the sort type.
     */
    public Term copy() {
        Term t = new StringTerm(val);
        t.setType(getType());
        return t;
    }

}
