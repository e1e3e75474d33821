/*
 * Builds native leaf terms from strings during list preprocessing: the first constructor finds a
 * static create(String) method on the named class by reflection, and createTerm calls it and tags
 * the result with the stored type index.
 */
package br.evveza.abaco.runtime;

import br.evveza.abaco.compiler.ReElement;

import java.lang.reflect.Method;

public class MakeNative implements ReElement
{
public String constructorValue;
public int typeIndex;
public String className;
public Method objectBuilder;
public String varName;
public MakeNative(int i, String c)
	{
	this.constructorValue = null;
	typeIndex = i;
	className = c;
        try
		{
		// String's Class object is loaded on first use and kept in the static field.
		objectBuilder = Class.forName(c).getDeclaredMethod("create",stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
		}
	catch (Exception xxe)
		{
		// Any lookup failure, class or method, ends up as this RuntimeException naming the class.
		throw new RuntimeException("Invalid Class : " + c);
		}
		varName = "";
	}

public MakeNative(String s, MakeNative older)
	{
	constructorValue = s;
	typeIndex = older.typeIndex;
	className = older.className;
	objectBuilder = older.objectBuilder;
	varName = "";
	}

/**
 * Passes null as receiver because create is static; a result that is not a Term fails the cast,
 * which is reported as a RuntimeException.
 */
public Object createTerm(String s)
        {
        try
                {
                Term ret = (Term)objectBuilder.invoke(null, new Object[] { s });
                ret.setType(typeIndex);
                return ret;
                }
        catch(Exception e)
                {
                e.printStackTrace();
                throw new RuntimeException("System Error !!!!!");
                }
        }
public String toString()
	{
	return "Native("+className+","+constructorValue+")";
	}
static Class stringClass;
 
	static Class loadClass(String name)
	{
	try
		{
		return Class.forName(name);
		}
	catch(ClassNotFoundException e)
		{
		throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
