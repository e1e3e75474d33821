/*
 * Contract for writing generated Java source into named files, compiling it, and returning a class
 * loader.
 */
package br.evveza.abaco.compiler;

import java.io.Serializable;

interface JavaCompiler {
	void setPrefix(String prefix);
	void filename(String name);
	void append(String text);
	void append(char c);
	void close();
	void generateJarImplementation(String name, Serializable implObject, boolean makeExecutable);  
	
	ClassLoader compile();
}
