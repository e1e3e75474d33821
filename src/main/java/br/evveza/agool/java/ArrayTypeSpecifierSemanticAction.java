/*
 * Parser action that builds an ArrayType from an element type in params[0] and an Integer
 * dimension count in params[1].
 */
package br.evveza.agool.java;

import br.evveza.abaco.ParserGen.parser.SemanticAction;
import br.evveza.agool.OOToolKit.ArrayType;
import br.evveza.agool.OOToolKit.ObjectType;
import br.evveza.agool.OOToolKit.PrimitiveType;

class ArrayTypeSpecifierSemanticAction implements SemanticAction
    {

    public ArrayTypeSpecifierSemanticAction()
    {
    }

    public Object act(Object[] params)
    {
        ArrayType type = null;

        Object p1 = params[0];

        if (p1 instanceof PrimitiveType)
        {
            type = new ArrayType((PrimitiveType) p1, ((Integer) params[1]).intValue());
        }
        else if (p1 instanceof ObjectType)
        {
            type = new ArrayType((ObjectType) p1, ((Integer) params[1]).intValue());
        }
        // The result is null when params[0] is neither a PrimitiveType nor an ObjectType, for
        // example when it is already an ArrayType.
        return type;
    }

    }
