/*
 * Describes an operator by name, arity and opCode, where opCode is its index in the engine's
 * definedOperators.
 */
package br.evveza.abaco.runtime;

import java.util.HashMap;

public class Operator
{
public int opCode=-1;
public String name;
public int arity;
public HashMap allocatedTerms = new HashMap();
public Operator(int opCode, String name, int arity)
       {
       this.opCode = opCode;
       this.name = name;
       this.arity = arity;
       }

public String toString()
	{
	return name;
	}
int arity()
	{
	return arity;
	}
	public void setPosition(int newPosition)
	{
       // An opCode may be assigned only while it is still -1; otherwise a warning is printed and
       // the JVM exits with status 0.
       if (opCode !=-1)
       	{
       	System.out.println("Cuidado posicao pode alterar");
       	System.exit(0);
       	}
       	
		opCode = newPosition;
	}
	public int getPosition()
	{
       return opCode;
	}
}
