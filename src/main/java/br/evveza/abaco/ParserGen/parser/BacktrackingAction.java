package br.evveza.abaco.ParserGen.parser;

import java.io.Serializable;

/**
 * Semantic action used for backtracking; it produces no value.
 * <br>ClassName:BacktrackingAction
 */
public class BacktrackingAction  implements SemanticAction, Serializable {
    /**
     * Holds no state, so all instances compare equal.
     */
    public boolean equals(Object obj){
        return (obj != null) && (obj instanceof BacktrackingAction);
    }

    /**
     * Always returns null, whatever the parameters.
     */
    public Object act(Object param[]) {
        return null;
    }

    public String toString() {
        return "Backtracking";
    }
}
