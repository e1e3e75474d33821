package br.evveza.abaco.compiler;

import br.evveza.abaco.runtime.MakeNative;
import br.evveza.abaco.runtime.Operator;

import java.util.HashSet;

/**
 * Classe que representa a equação do Abaco, composta por uma seqüência de
 * operadores e variáveis. Cada equação é agregada a um operador (o operador
 * raiz da equação), que registra seu código.
 */

public class ReEquation implements OperatorCode {
	/**
	 * A equação é representada por dois vetores de elementos RE, o vetor <i>left</i>
	 * representa o padrão a ser casado com os argumentos ja armazenados no stack, e
	 * o vetor <i>right</i> representa o termo a ser inserido no stack.
	 */
	ReElement[] left, right;
	int n_vars;
	int stackSize = 10;
	
	public int stackSize() {
		return stackSize;
	}
	
	public int localVarsSize() {
		return n_vars;
	}
	
	/**
	 * Construtor da equação. O operador raiz desta equação (o último elemento
	 * de <i>left</i>) registra seu código.
	 */
	public ReEquation(ReElement[] left, ReElement[] right) {
		this.left = left;
		this.right = right;
		((CompileTimeOperator)left[left.length-1]).insertCode(this);
		HashSet tempSet = new HashSet();
		stackSize = 5;
		int thisSize = 1;
		// Walks left backwards from the root: a variable uses one slot and an operator adds
		// arity-1. For x y plus, with plus of arity 2, the count goes 1, 2, 1, 0. The peak stays
		// under the floor of 5, and the root's arity brings it to 5-2=3.
		for(int i=left.length-1; i>=0; i--) {
			if (left[i] instanceof VariableElement) {
				tempSet.add(((VariableElement)left[i]).name);
				thisSize--;
			} else if (left[i] instanceof Operator) {
				Operator op = (Operator)left[i];
				thisSize+=op.arity-1;
				if (thisSize>stackSize)
					stackSize = thisSize;
			}
		}
		n_vars = tempSet.size(); // numero de variaveis diferentes na equacao
		stackSize -= ((Operator)left[left.length-1]).arity; // note that the root is popped from stack
	}
		
	/**
	 * Este metodo é usado para varrer os operadores usados em uma equação.
	 */
	public void findUsedOperators(HashSet acc) {
		// On the left only MakeNative elements count; on the right every Operator or MakeNative
		// counts.
		for(int i=0; i<left.length; i++)
			if (left[i] instanceof MakeNative) acc.add(left[i]);
		for(int i=0; i<right.length; i++)
			if (right[i] instanceof Operator || right[i] instanceof MakeNative) acc.add(right[i]);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		for (int i=0; i<left.length; i++)
			out.append(left[i]).append(" ");
		out.append(" => ");
		for (int i=0; i<right.length; i++)
			out.append(right[i]).append(" ");
		return out.toString();
	}

	public boolean generateCode(CodeGenerator cg) {
		return cg.generateCode(this);
	}
}
