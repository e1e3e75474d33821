/*
 * Constant term without arguments; equal only to itself, while copy makes a new instance with the
 * same operator and type.
 */
package br.evveza.abaco.runtime;

public class Term0 extends Term
{



public Term0(Operator no)
	{
	op = no;
	opCode = op.opCode;
	}
	
public int opCode()
	{
	return opCode;
	}
    public int arity()
    {
    return 0;
    }
public Term getArg(int indice)
	{
	return null;
	}
public boolean equals(Object term)
	{
	return this == term;
	}

public Term copy()
	{
	Term ret = new Term0(op);
	ret.setType(getType());
	return ret;
	}

}
