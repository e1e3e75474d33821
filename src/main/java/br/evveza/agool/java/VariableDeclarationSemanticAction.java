/*
 * Turns a parsed declaration into AGOOL Variable objects. The constructor fixes one of two modes.
 * act reads the declared type from objects[0]. In variable-declaration mode objects[1] is a list
 * of Declarators, and act returns a Vector with one Variable per declarator, in list order. In
 * formal-parameter mode objects[1] is a single Declarator, and act returns one Variable. Both
 * modes build each Variable through getVariable.
 */
package br.evveza.agool.java;

import br.evveza.abaco.ParserGen.parser.SemanticAction;
import br.evveza.agool.OOToolKit.ArrayType;
import br.evveza.agool.OOToolKit.Expression;
import br.evveza.agool.OOToolKit.ObjectType;
import br.evveza.agool.OOToolKit.PrimitiveType;
import br.evveza.agool.OOToolKit.Variable;
import br.evveza.agool.util.AgoolLinkedList;

import java.util.Collection;
import java.util.Vector;

class VariableDeclarationSemanticAction implements SemanticAction {
	/**
	 * Constante numérica. A ação semântica será de Declaração de Variáveis.
	 */
	public static final int VARIABLE_DECLARATION = 1;
	/**
	 * Constante numérica. A ação semântica será de Declaração de Parâmetros
	 * de Métodos (assim como declaração de variáveis, mas sem possibilidades
	 * de declaração múltipla na mesma declaração).
	 */
	public static final int FORMAL_PARAMETER = 2;

	/**
	 * Mode chosen at construction; act branches on it.
	 */
	private int type;

	VariableDeclarationSemanticAction(int type) {
		// Any value other than the two constants is rejected, so act always takes one of its two
		// branches.
		if ((type != VARIABLE_DECLARATION) && (type != FORMAL_PARAMETER))
			throw new IllegalArgumentException("parametro invalido!");
		this.type = type;
	}

	public Object act(Object[] objects) {
		Object node = objects[0];
		Object result = null;

		if (type == VARIABLE_DECLARATION) {
			result = new Vector();
			AgoolLinkedList list = (AgoolLinkedList) objects[1];
			Declarator[] vector = new Declarator[list.size()];
			list.toArray(vector);
			for (int i = 0; i < vector.length; i++) {
				((Collection) result).add(getVariable(node, vector[i]));
			}
			return result;
		} else if (type == FORMAL_PARAMETER) {
			result = getVariable(node, (Declarator) objects[1]);
		}
		return result;
	}

	private Variable getVariable(Object firstSymbol, Declarator d) {
		Variable var = null;
		String name = d.name;
		int dimensions = d.dimensions;
		Expression initialValue = d.initialValue;

		// Extra dimensions on the declarator wrap the declared type in a new ArrayType: int a[][]
		// has dimensions 2 over a PrimitiveType. The local type here is that array type, not the
		// mode field.
		if (dimensions != 0) {
			ArrayType type = null;
			if (firstSymbol instanceof ArrayType) {
				type = new ArrayType((ArrayType) firstSymbol, dimensions);
			} else if (firstSymbol instanceof PrimitiveType) {
				type = new ArrayType((PrimitiveType) firstSymbol, dimensions);
			} else if (firstSymbol instanceof ObjectType) {
				type = new ArrayType((ObjectType) firstSymbol, dimensions);
			}
			var = new Variable(name, type, initialValue);
		} else if (firstSymbol instanceof ArrayType) {
			var = new Variable(name, (ArrayType) firstSymbol, initialValue);
		} else if (firstSymbol instanceof PrimitiveType) {
			var = new Variable(name, (PrimitiveType) firstSymbol, initialValue);
		} else if (firstSymbol instanceof ObjectType) {
			var = new Variable(name, (ObjectType) firstSymbol, initialValue);
		}
		// Gives null when firstSymbol is none of the three kinds and there are no extra
		// dimensions; with dimensions, the Variable keeps a null type.
		return var;
	}

}
