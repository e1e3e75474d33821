/*
 * Parser action bound at construction to one GClass and its parsed member list. act ignores its
 * params, adds every Field and Method from the list to that class, and returns the class.
 */
package br.evveza.agool.java;

import br.evveza.abaco.ParserGen.parser.SemanticAction;
import br.evveza.agool.OOToolKit.Field;
import br.evveza.agool.OOToolKit.GClass;
import br.evveza.agool.OOToolKit.Method;
import br.evveza.agool.util.AgoolLinkedList;

class ClassDeclarationSemanticAction
    implements SemanticAction
    {

    GClass gClass;
    AgoolLinkedList members;

    ClassDeclarationSemanticAction(GClass cl, AgoolLinkedList members) {
        this.gClass = cl;
        this.members = members;
    }

    public Object act(Object[] params) {

        // A null member list yields the class with nothing added.
        if (members != null) {
            Object[] objs = members.toArray();

            for (int i = 0; i < objs.length; i++) {
                Object o = objs[i];
                // Entries that are neither Field nor Method are skipped without error.
                if (o instanceof Field)
                    gClass.addField((Field)o);
                else if (o instanceof Method)
                    gClass.addMethod((Method)o);
            }

        }
        return gClass;
    }

}
