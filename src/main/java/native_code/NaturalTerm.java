/*
 * Leaf term for integers. create returns one shared instance per value through a table of 65536
 * buckets, while create2 builds fresh, unshared instances. Equality compares values, so an
 * interned term and a fresh term with the same value are equal.
 */
package native_code;

import br.evveza.abaco.runtime.Term;

public class NaturalTerm extends Term {

    public static NaturalTerm create(String value) {
        return create(Integer.parseInt(value));
    }

    public static NaturalTerm create2(int val) {
        return new NaturalTerm(val, null);
    }

    // Interned instances: buckets by the low 16 bits, each a chain sorted by value.
    public static NaturalTerm create(int val) {
        // Masking keeps the index in 0..65535 even for negative values. For example, 5 and 65541
        // both land in bucket 5.
        int hash = val & 0x0000FFFF;
        if (definedNats[hash] == null) {
            definedNats[hash] = new NaturalTerm(val, null);
            return definedNats[hash];
        }
        NaturalTerm current = definedNats[hash];
        NaturalTerm before = null;
        // The walk stops either at an equal value, which is returned as is, or at the first larger
        // value, in front of which a new node is linked.
        while (current.val != val) {
            if (current.val > val) {
                if (before == null) {
                    NaturalTerm t = new NaturalTerm(val, current);
                    definedNats[hash] = t;
                    return t;
                } else {
                    before.next = new NaturalTerm(val, before.next);
                    return before.next;
                }
            }
            // The tail has been reached and every value in the chain is smaller, so the new value
            // is appended. For example, after create(5), create(65541) goes behind 5.
            if (current.next == null) {
                current.next = new NaturalTerm(val, current.next);
                return current.next;
            }
            before = current;
            current = current.next;
        }
        return current;
    }

    static NaturalTerm[] definedNats = new NaturalTerm[65536];


    int val;
    /**
     * Link to the next larger value in the same bucket; it stays null for terms made by create2.
     */
    NaturalTerm next;

    private NaturalTerm(int val, NaturalTerm next) {
        this.val = val;
        this.next = next;
    }

    public int getValue() {
        return val;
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
        return "" + val;
    }

    public boolean equals(Object o) {
        if (!(o instanceof NaturalTerm))
            return false;
        else
            return ((NaturalTerm) o).val == this.val;
    }

}
