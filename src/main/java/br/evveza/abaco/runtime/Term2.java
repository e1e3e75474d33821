/*
 * Binary node of a term tree: it holds an operator, its opCode and two child terms reachable by
 * index through getArg, and lets a RuntimeOperator compute the node's type.
 */
package br.evveza.abaco.runtime;

/**
 * Classe que representa um nó que possui dois filhos (sendo estes outros Terms).
 */
public class Term2 extends Term {
    public Term arg0;
    public Term arg1;

    public static Term makeTerm(Operator op, Term arg0, Term arg1) {
        return new Term2(op, arg0, arg1);
    }

    public Term2(Operator oper, Term arg0, Term arg1) {
        op = oper;
        opCode = oper.opCode;
        this.arg0 = arg0;
        this.arg1 = arg1;
        // Runs after both children are assigned, so the type calculation can read them.
        if (oper instanceof RuntimeOperator) ((RuntimeOperator)oper).calcType(this);
    }

    public int opCode() {
        return opCode;
    }

    public int arity() {
        return 2;
    }

    public Term getArg(int index) {
        if (index == 0) return arg0;
        else if (index == 1) return arg1;
        else return null;
    }

    /**
     * Structural equality: same opCode and equal children, compared recursively; the operator
     * object and the type are not compared.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Term2)) return false;
        Term2 t2 = (Term2)obj;
        if (t2.opCode != opCode) return false;
        if (!t2.arg0.equals(arg0)) return false;
        if (!t2.arg1.equals(arg1)) return false;
        return true;
    }
    public Term copy() {
        // Deep copy that copies the children recursively and shares the operator; the copied type
        // then overrides whatever calcType set in the constructor.
        Term retorno = new Term2(op, arg0.copy(), arg1.copy());
        retorno.setType(getType());
        return retorno;
    }
}
