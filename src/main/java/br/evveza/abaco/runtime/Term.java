/*
 * Base for terms: a head operator, arguments by position, a sort type defaulting to -1, and a
 * stored hash that hashCode returns unchanged.
 */
package br.evveza.abaco.runtime;

public abstract class Term
{
public abstract int opCode();
public abstract int arity();
public Operator op = null;
public int opCode;
public Operator operator()
	{
	return op;
	}

public abstract Term getArg(int position);
private int type=-1;
public void setType(int type)
	{
	this.type = type;
	}
public int getType()
	{
	return type;
	}
public boolean subSortOf(int subType)
	{
	return false;
	}
public int hashCode = 0;
public int hashCode()
	{
	return hashCode;
	}
/**
 * Replaces each '_' of the operator name with the next argument in parentheses. Example: "_ + _"
 * over a and b gives (a) + (b); the operator must not be null.
 */
public String toString()
       {
       String order = operator().name;
       if (arity() > 0)
              {
              StringBuffer sb = new StringBuffer();
              int position = 0;
              for(int i = 0; i < order.length(); i++)
                     {
                     char c = order.charAt(i);
                     if (c == '_')
                            {
                            sb.append("(");
                            sb.append(getArg(position++).toString());
                            sb.append(")");
                            }
                     else
                            sb.append(c);
                     }
              return sb.toString();
              }
       return order;

       }
/**
 * Returns the same instance by default; Term0 and Term1 build new ones.
 */
public Term copy()
	{
	return this;
	}
}
