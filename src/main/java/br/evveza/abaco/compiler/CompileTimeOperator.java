/*
 * Compile-time form of an operator. It keeps the equations rooted at it, newest first, and its
 * functionalities, each mapping argument sorts to a result sort. The functionalities can be
 * reordered by sort order and have sorts substituted. makeParser then turns each one into a
 * grammar production and emits Java source that repeats the same registration.
 */
package br.evveza.abaco.compiler;

import br.evveza.abaco.ParserGen.ParserGen;
import br.evveza.abaco.runtime.Operator;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Classe que representa um operador durante o tempo de compilação. Armazena também
 * o código associado a este operador.
 */
public class CompileTimeOperator extends Operator implements ReElement {
	/**
	 * Depends only on opCode, so operators sharing a code share a hash bucket.
	 */
	public int hashCode() {
		return opCode*10;
	}
	
	/**
	 * Construtor do operador.
	 */
	public CompileTimeOperator(int opCode, String name, int arity) {
		super(opCode,name,arity);
	}
	
	/**
	 * Insere um bloco de código neste operador. Usado para gerar os casamentos
	 * de padrões a partir das equações do operador.
	 */
	void insertCode(OperatorCode code) {
		// Inserting at index 0 keeps the newest first: after inserting e1 and then e2,
		// elementAt(0) is e2.
		equations.insertElementAt(code,0);
	}

	/**
	 * Armazena as equações para declarar este operador.
	 */
	private Vector equations = new Vector();
	
	/**
	 * Retorna o número de blocos de código armazenados.
	 */
	int size() {
		return equations.size();
	}
	
	/**
	 * Retorna um bloco de código armazenado.
	 */
	OperatorCode elementAt(int i) {
		return (OperatorCode)equations.elementAt(i);
	}
	
	Functionality[] functionalities = new Functionality[0];
	
	/**
	 * Each call copies the old entries into an array one longer, so insertion order is kept and
	 * duplicates are not checked.
	 */
	void addFunctionality(Functionality f) {
		Functionality[] temp = new Functionality[functionalities.length+1];
		int i=0;
		for ( ; i<functionalities.length; i++)
			temp[i] = functionalities[i];
		temp[i] = f;
		functionalities=temp;
	}
	
	Functionality[] getFunctionalities() {
		return functionalities;
	}
	
	/**
	 * func aliases the field, so the swaps reorder the stored array in place. For each position i,
	 * a later entry is swapped in whenever order has true at its result index (row) against the
	 * result index of whatever currently sits at i.
	 */
	void sortFunctionalities(boolean order[][]) {
		Functionality[] func = functionalities;
		for (int i=0; i<func.length; i++) 
			for (int j=i; j<func.length; j++) {
				if (order[func[j].resul.getIndex()][func[i].resul.getIndex()]) {
					Functionality tmp = func[j];
					func[j] = func[i];
					func[i] = tmp;
				}
			}
	}
	
	/**
	 * Sorts are compared by reference, and the Functionality objects are changed in place, so
	 * every holder of them sees the new sorts.
	 */
	void replace(Sort toBeReplaced, Sort replacedBy) {
		for(int i=0; i<functionalities.length; i++) {
			Functionality f = functionalities[i];
			if (f.resul==toBeReplaced)
				f.resul = replacedBy;
			for(int n=0; n<f.arguments.length; n++) 
				if (f.arguments[n]==toBeReplaced) 
					f.arguments[n] = replacedBy;
		}
	}
	
	/**
	 * Adiciona as produções do parser para cada funcionalidade deste operador
	 * e gera o código equivalente em <code>code</code>.
	 */
	void makeParser(ParserGen pg, StringBuffer code) {
		// The name is split on whitespace, and each "_" is an argument slot. "_ + _" gives 2
		// slots, which must equal the functionality's argument count or a RuntimeException is
		// thrown.
		String tokens[] = new String[100];
		int numTokens = 0;
		StringTokenizer st = new StringTokenizer(name);
		while (st.hasMoreTokens()) {
			tokens[numTokens++] = st.nextToken();
		}
		for(int i=0; i<functionalities.length; i++) {
			Functionality f = functionalities[i];
			int arity = 0;
			for(int n=0; n<numTokens; n++) 
				if (tokens[n].equals("_")) arity++;
			if (arity!=f.arguments.length) {
				SpecificationCompiler.err.println("Error in functionnality: "+f);
				throw new RuntimeException();
			}
			int arg=0;
			Vector symbols = new Vector();
			StringBuffer codeTokens = new StringBuffer();
			for(int n=0; n<numTokens; n++) {
				if (n>0)
					codeTokens.append(",");
				// Slots take argument sorts from left to right. For "_ + _" with arguments Sort3
				// and Sort3, the symbols are Sort3, the constant for "+" and Sort3.
				if (tokens[n].equals("_")) {
					symbols.addElement(f.arguments[arg].nonTerminalName);
					codeTokens.append("\"");
					codeTokens.append(f.arguments[arg++].nonTerminalName);
					codeTokens.append("\"");
				} else {
					symbols.addElement(pg.constantString(tokens[n]));
					codeTokens.append("specCompiler.constantString(\"");
					codeTokens.append(CodeGenerator.translateString(tokens[n]));
					codeTokens.append("\")");
				}
			}
			// The "associative" property chooses the associative production. Either way the
			// emitted line mirrors the generator call and names this operator as
			// definedOperators[opCode].
			if (!f.hasProperty("associative")) {
				pg.addProduction(f.resul.nonTerminalName,
					(String[])symbols.toArray(new String[symbols.size()]),
					this);
				code.append("specCompiler.addProduction(\"");
				code.append(f.resul.nonTerminalName);
				code.append("\",new String[] { ");
				code.append(codeTokens);
				code.append("},");
				code.append("definedOperators[");
				code.append(opCode);
				code.append("]");
				code.append(");\n");
			} else {
				pg.addAssociativeProduction(f.resul.nonTerminalName,
					(String[])symbols.toArray(new String[symbols.size()]),
					this);
				code.append("specCompiler.addAssociativeProduction(\"");
				code.append(f.resul.nonTerminalName);
				code.append("\",new String[] { ");
				code.append(codeTokens);
				code.append("},");
				code.append("definedOperators[");
				code.append(opCode);
				code.append("]");
				code.append(");\n");
			}
		}
	}
	
	public String toString() {
		return name;
	}
}
