package br.evveza.abaco.compiler;

/**
 * Classe abstrata recebendo informações da compilação.
 * Cada vez que uma linha é enviada, então o metodo <i>writeLine</i> é chamado
 * com a linha.
 */
public abstract class PrintListener {
	boolean error = false;
	
	/**
	 * A line longer than 3000 characters overflows this buffer.
	 */
	char[] buffer = new char[3000];
	int posBuffer = 0;
	
	void writeChar(char c) {
		// The newline ends the line and is not passed to writeLine. Characters wait here until a
		// newline arrives.
		if (c=='\n') {
			writeLine(new String(buffer,0,posBuffer));
			posBuffer = 0;
		} else buffer[posBuffer++]=c;
	}

	/**
	 * Este metodo <i>abstract</i> deve ser implementado pelas classes derivadas.
	 */
	abstract public void writeLine(String line);
	
	/**
	 * Sinaliza um erro na compilação. Pode ser <i>reset</i> usando
	 * o metodo <i>setError</i> usando <i>false</i> como parâmetro.
	 */
	void setErrorFlag() {
		error = true;
	}
	
	boolean getError() {
		return error;
	}
	
	public void setError(boolean error) {
		this.error = error;
	}
}
