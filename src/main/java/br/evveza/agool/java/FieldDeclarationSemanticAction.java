/*
 * Parser action for a field declaration. params[0] holds the modifiers, params[1] the type spec
 * and params[2] the declarator list. In each list node it replaces the Declarator with a Field and
 * returns that same list.
 */
package br.evveza.agool.java;

import br.evveza.abaco.ParserGen.parser.SemanticAction;
import br.evveza.agool.OOToolKit.ArrayType;
import br.evveza.agool.OOToolKit.Expression;
import br.evveza.agool.OOToolKit.Field;
import br.evveza.agool.OOToolKit.ObjectType;
import br.evveza.agool.OOToolKit.PrimitiveType;
import br.evveza.agool.util.AgoolLinkedList;

class FieldDeclarationSemanticAction
    implements SemanticAction
    {

    public Object act(Object[] params) {

        // One modifiers array is built and shared by every Field of this declaration.
        int[] modifiers = ((ModifiersList) params[0]).toArray();
        Object typeSpec = params[1];
        AgoolLinkedList decls = (AgoolLinkedList) params[2];

        // The walk starts at the node passed in and follows getPrevious links until null, so it
        // reaches every node from there back to the start of the list.
        for (AgoolLinkedList p = decls; p != null; p = p.getPrevious()) {

            // Each visited node must still hold a Declarator; running this twice over one list
            // would fail the cast.
            Declarator decl = (Declarator) p.getCurrent();
            String name = decl.name;
            int dimensions = decl.dimensions;
            Expression initialValue = decl.initialValue;


            // Declarator brackets add to the type's existing dimensions. For example, a type with
            // 1 dimension and a declarator with 2 gives 3, in a new ArrayType, so the type spec
            // that the other declarators share is left as it is.
            if (dimensions != 0) {
                // If the type spec is none of the three kinds, type stays null and the Field is
                // built with a null type.
                ArrayType type = null;
                if (typeSpec instanceof ArrayType) {
                    type = new ArrayType((ArrayType)typeSpec, dimensions);
                } else if (typeSpec instanceof PrimitiveType) {
                    type = new ArrayType((PrimitiveType)typeSpec, dimensions);
                } else if (typeSpec instanceof ObjectType) {
                    type = new ArrayType((ObjectType)typeSpec, dimensions);
                }
                p.setCurrent(new Field(modifiers, type, name, initialValue));
            } else if (typeSpec instanceof ArrayType) {
                p.setCurrent(
                    new Field(
                        modifiers,
                        (ArrayType) typeSpec,
                        name,
                        initialValue));
            } else if (typeSpec instanceof PrimitiveType) {
                p.setCurrent(
                    new Field(
                        modifiers,
                        (PrimitiveType) typeSpec,
                        name,
                        initialValue));
            } else if (typeSpec instanceof ObjectType) {
                p.setCurrent(
                    new Field(
                        modifiers,
                        (ObjectType) typeSpec,
                        name,
                        initialValue));
            }
        }

        // A type spec of an unmatched kind with zero declarator dimensions leaves that node
        // holding its Declarator.
        return decls;
    }

    }
