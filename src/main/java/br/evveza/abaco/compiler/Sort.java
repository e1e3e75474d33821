package br.evveza.abaco.compiler;

import br.evveza.abaco.ParserGen.CompilerException;
import br.evveza.abaco.ParserGen.ParserGen;
import br.evveza.abaco.runtime.CreateVariable;
import br.evveza.abaco.runtime.MakeNative;

import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Sorts são armazenados como objetos <code>Sort</code> durante a compilação
 * de especificações/espécies do Abaco. Cada <code>Sort</code> está associado a
 * um operador de compilação, o <code>sortOperator</code> que serve para armazenar
 * todas as funcionalidades deste <code>Sort</code> para funcionarem como as 
 * funcionalidades dos demais operadores.
 */

public class Sort {
	/**
	 * -1 means not indexed. getIndex throws and nonTerminalName stays null until setIndex runs;
	 * for example, index 3 gives "Sort3".
	 */
	int index = -1;
	public void setIndex(int i) {
		index = i;
		nonTerminalName = "Sort"+i;
	}
	public int getIndex() {
		if (index==-1) throw new RuntimeException("System Error : Sort "+firstName+" was not indexed");
		return index;
	}
	
	static int lastHashCode = 0;
	/**
	 * Each instance takes the next counter value, so hash codes follow creation order.
	 */
	int currHashCode = lastHashCode++;
	String nonTerminalName;
	String firstName;
	
	public int hashCode() {
		return currHashCode;
	}
	
	/**
	 * Cada Sort está associado a um operador virtual <code>sortOperator</code>,
	 * que serve para manter as funcionalidades que este Sort possui e também usar
	 * as informações para gerar o parser. 
	 */
	CompileTimeOperator sortOperator = null;
	
	/**
	 * Sorts marcados como elemento não recebem as produções de parênteses,
	 * colchetes, <i>nothing</i> e variáveis.
	 */
	boolean isElement = false;
	/**
	 * When true, makeParser skips the _Universal_ production for this sort.
	 */
	boolean hasSuperSorts = false;

	/**
	 * Nomes usados para marcar este Sort; cada nome gera uma produção do parser.
	 */
	HashSet names = new HashSet();
	
	/**
	 * Each subsort gets a chain production from this sort's nonterminal to its own.
	 */
	HashSet subSorts = new HashSet();
	
	HashSet operators = new HashSet();
	
	Vector nativeTypes = new Vector();
	
	/**
	 * Construtor que possui apenas o nome utilizado na declaração e o operador
	 * que usado com o objetivo de suportar as funcionalidades.
	 */
	Sort(String name, CompileTimeOperator op) {
		firstName = name;
		sortOperator = op;
		names.add(name);
		// Registers a zero-argument functionality with this sort as its result, in both
		// sortOperator and operators.
		new Functionality(sortOperator,new Sort[0],this, new String[0]);
	}
	
	void insertNativeDefinition(NativeTypeDefinition n) {
		nativeTypes.add(n);
    }
	
	boolean generateStandardsProductions = true;
	
	/**
	 * When false, makeParser only declares the nonterminal and adds no productions.
	 */
	void generateStandardsProductions(boolean flag) {
		generateStandardsProductions = flag;
	}
	
	/**
	 * setIndex must run first, because nonTerminalName and getIndex depend on it. Most pg calls
	 * are paired with Java text in code that repeats them through specCompiler.
	 */
	void makeParser(ParserGen pg, StringBuffer code) {
		code.append("specCompiler.nonTerminal(\"");
		code.append(nonTerminalName);
		code.append("\");\n");
		pg.nonTerminal(nonTerminalName);
		if (!generateStandardsProductions) return;
		if (!hasSuperSorts) {
			pg.addProduction("_Universal_",nonTerminalName,null);
			code.append("specCompiler.addProduction(\"_Universal_\",\"");
			code.append(nonTerminalName);
			code.append("\",null);\n");
		}
		pg.addProduction("_Equations_",nonTerminalName+" '=' "+nonTerminalName,null);
		code.append("specCompiler.addProduction(\"_Equations_\",\"");
		code.append(nonTerminalName);
		code.append(" '=' ");
		code.append(nonTerminalName);
		code.append("\",null);\n");
		if (!isElement) {
			pg.addProduction(nonTerminalName,new String[] { pg.constantString("("), nonTerminalName, pg.constantString(")") },null);
			pg.addProduction(nonTerminalName,new String[] { pg.constantString("[["), nonTerminalName, pg.constantString("]]") },null);
			pg.addProduction(nonTerminalName,new String[] { "nothing" },null);
			pg.addProduction(nonTerminalName,new String[] { "isVariable" },new CreateVariable(null));
			code.append("specCompiler.addProduction(\"");
			code.append(nonTerminalName);
			code.append("\",\"'(' ");
			code.append(nonTerminalName);
			code.append(" ')'\",null);\n");
			code.append("specCompiler.addProduction(\"");
			code.append(nonTerminalName);
			code.append("\",\"'[[' ");
			code.append(nonTerminalName);
			code.append(" ']]'\",null);\n");
			code.append("specCompiler.addProduction(\"");
			code.append(nonTerminalName);
			code.append("\",\"nothing");
			code.append("\",null);\n");
		}
		for (Iterator i=names.iterator(); i.hasNext(); ) {
			String name = (String) i.next();
			// Each name is split on whitespace into constant symbols, so a two-word name yields
			// two constants. It gets a plain production and one for "isVariable ':' name" that
			// creates a variable of this sort.
			StringTokenizer st = new StringTokenizer(name);
			String production="";
			String codeTokens = "";
			while (st.hasMoreTokens()) {
				String symbol = st.nextToken();
				production += pg.constantString(symbol)+" ";
				if (codeTokens.length()>0) 
					codeTokens += ",";
				codeTokens += "specCompiler.constantString(\"" + CodeGenerator.translateString(symbol) + "\")";
			}
			pg.addProduction(nonTerminalName,production,sortOperator);
			pg.addProduction(nonTerminalName,"isVariable ':' "+production,new CreateVariable(this));
			code.append("specCompiler.addProduction(\""+nonTerminalName+"\",new String[] { "+codeTokens+" },");
			code.append("definedOperators["+sortOperator.opCode+"]");
			code.append(");\n");
		}
		for (Iterator i=nativeTypes.iterator(); i.hasNext(); ) {
			NativeTypeDefinition def = (NativeTypeDefinition)i.next();
			// Definitions without a regular expression add no production.
			if (def.regExp!=null) {
				// Each native definition gets its own anonymous terminal. A bad regular expression
				// becomes a RuntimeException.
				String symbol = pg.anonymousSymbol();
				try {
					pg.terminal(symbol,def.regExp,true);
				} catch (CompilerException ex) {
					throw new RuntimeException("Bad regular expression in native declaration");
				}
				pg.addProduction(nonTerminalName,symbol,new MakeNative(getIndex(),def.className));
				code.append("specCompiler.addProduction(\"");
				code.append(nonTerminalName);
				code.append("\", specCompiler.failSafeAnonymousTerminal(\"");
				code.append(CodeGenerator.translateString(def.regExp));
				code.append("\",true),");
				code.append("new MakeNative(");
				code.append(getIndex());
				code.append(",\""); 
				code.append(def.className);
				code.append("\"));\n");
			}
		}
		for (Iterator i=subSorts.iterator(); i.hasNext(); ) {
			Sort s = (Sort) i.next();
			String subSortName = s.nonTerminalName;
			pg.addProduction(nonTerminalName,new String[] { subSortName },null);
			code.append("specCompiler.addProduction(\"");
			code.append(nonTerminalName);
			code.append("\",\"");
			code.append(subSortName);
			code.append("\",null);\n");
		}
	}
	
	public String toString() {
		return firstName ;
	}
}
