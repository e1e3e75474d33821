/*
 * Fallback parser action that joins the toString of each param inside brackets; params "a" and "b"
 * give "[ab]".
 */
package br.evveza.agool.java;

import br.evveza.abaco.ParserGen.parser.SemanticAction;

public class DefaultSemanticAction implements SemanticAction {

    public DefaultSemanticAction() {

    }

    public Object act(Object[] params) {

        String ret = "[";
        for (int i=0; i<params.length; i++) {
            // Every param must be non-null, or toString throws.
            ret += params[i].toString();
        }
        ret += "]";
        return ret;
    }
}
