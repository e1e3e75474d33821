/*
 * One declared name, with its own array bracket count (0 when absent) and optional initializer.
 * FieldDeclarationSemanticAction reads these fields directly to build Field objects.
 */
package br.evveza.agool.java;

import br.evveza.agool.OOToolKit.Expression;

class Declarator
    {

    String name;
    /**
     * Counts only the brackets after the name; they are added to the type's own dimensions later.
     */
    int dimensions = 0;
    Expression initialValue;

    Declarator(String name)
    {
        this.name = name;
    }

    Declarator(String name, int d)
    {
        this.name = name;
        this.dimensions = d;
    }

    Declarator(String name, int d, Expression initialValue)
    {
        this.name = name;
        this.dimensions = d;
        this.initialValue = initialValue;
    }

    Declarator(String name, Expression initialValue)
    {
        this.name = name;
        this.initialValue = initialValue;
    }

    public String toString()
    {
        return this.name;
    }

    }
