package br.evveza.abaco.compiler;

/**
 * Esta classe é usada para registrar a funcionalidade de um operador (argumentos
 * e resultado) durante a compilacao.
 */
class Functionality {
	CompileTimeOperator op;
	Sort arguments[];
	Sort resul;
	String[] properties;
	
	/**
	 * Cria uma funcionalidade para um operador. O construtor automaticamente
	 * insere a funcionalidade em um vetor no operador e na lista de operadores
	 * do sort resultante.
	 */
	Functionality(CompileTimeOperator op, Sort arguments[], Sort resul, String[] properties) {
		this.op = op;
		this.arguments = arguments;
		this.resul = resul;
		// The constructor registers the functionality, so every instance is already listed in op
		// and in resul.operators.
		this.op.addFunctionality(this);
		this.resul.operators.add(this);
		this.properties = properties;
	}
	
	public boolean hasProperty(String s) {
		// Null properties means that no property holds.
		if (properties==null) return false;
		for(int i=0; i<properties.length; i++) 
			if (properties[i].equals(s)) return true;
		return false;
	}
	
	public String toString() {
		String out = op.name+" :: ";
		for(int i=0; i<arguments.length; i++) {
			if (i>0) out += " , ";
			out += arguments[i];
		}
		return out+" -> "+resul;
	}
}
