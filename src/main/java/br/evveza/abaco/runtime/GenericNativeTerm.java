/*
 * Wraps any object as a leaf term with opCode -1 and no operator, so it prints through the
 * object's toString; create(String) matches the factory MakeNative looks up.
 */
package br.evveza.abaco.runtime;

public class GenericNativeTerm extends Term
{
Object contents;
public GenericNativeTerm(Object contents)
{
this.contents = contents;
}

public static Term create(String arg1)
	{
	return new GenericNativeTerm(arg1);
	}

	public int opCode()
	{
	return -1;
	}
    public int arity()
    {
    return 0;
    }
    public Term getArg(int n)
    {
    return null;
    }
public String toString()
	{
	return contents.toString();
	}
}
