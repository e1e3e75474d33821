/*
 * Growable array of a method's formal parameters. It starts with 10 slots, grows by 3 whenever it
 * is full, and toArray copies out only the slots in use, in insertion order.
 */
package br.evveza.agool.java;

import br.evveza.agool.OOToolKit.Variable;

class FormalParametersList
    {
    private Variable[] parameters;
    private int number;

    FormalParametersList()
    {
        this.parameters = new Variable[10];
    }

    void addParameter(Variable parameter)
    {
        // For example, adding an 11th parameter replaces the 10-slot array with a 13-slot one
        // holding the first ten.
        if (number == parameters.length)
        {
            Variable[] old = parameters;
            parameters = new Variable[old.length + 3];

            for (int i = 0; i < old.length; i++)
            {
                parameters[i] = old[i];
            }
        }
        parameters[number++] = parameter;
    }

    Variable[] toArray()
    {
        // An empty list gives a zero-length array.
        Variable vars[] = new Variable[number];
        for (int i = 0; i < number; i++)
        {
            vars[i] = parameters[i];
        }
        return vars;
    }

    }
