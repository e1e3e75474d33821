/*
 * Marker holding the Sort of a variable made from the preceding name.
 */
package br.evveza.abaco.runtime;

import br.evveza.abaco.compiler.Sort;

public class CreateVariable
{
public Sort type;
public CreateVariable(Sort s)
    {
    type = s;
    }

public String toString()
	{
	return "MakeString:" + type;
	}
}
