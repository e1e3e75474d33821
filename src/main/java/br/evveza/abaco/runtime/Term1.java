/*
 * Term with one argument, compared by opCode and argument.
 */
package br.evveza.abaco.runtime;

public class Term1 extends Term
{

       static AbacoSet allocatedTerms = new AbacoSet();

public Term arg0;
public static int sucesso = 0, falha = 0;



public Term1(Operator no, Term p0)
	{
	op = no;
	opCode = op.opCode;
	arg0 = p0;
	// Runtime operators compute the term's type once the argument is set.
	if (op instanceof RuntimeOperator)
		((RuntimeOperator)op).calcType(this);
	}
	
public int opCode()
	{
	return opCode;
	}
    public int arity()
    {
    return 1;
    }
public Term getArg(int indice)
	{
	if(indice==0)
	    return arg0;
	else
		 return null;
	}
public static Term makeTerm(Operator operator, Term term)
        {
        // Adds the operator's hash to the argument's stored hash; terms built by the constructor
        // alone keep hash 0.
        int hash = operator.hashCode() + term.hashCode();
        Term ret = new Term1(operator,term);
        ret.hashCode = hash;
        return ret;
        }
        
public boolean equals(Object term)
       {
       if (! (term instanceof Term1))
              return false;
       Term1 t = (Term1) term;
       if (t.opCode != opCode) return false;
       // Recurses through the arguments' equals, so a Term0 argument matches only the same
       // instance.
       if (!t.arg0.equals(arg0)) return false;
       return true;
	}

public Term copy()
	{
	// Deep copy: the argument is copied first, calcType runs again in the constructor, then the
	// type is overwritten with this term's.
	Term ret = new Term1(op,arg0.copy());
	ret.setType(getType());
	return ret;
	}

}
