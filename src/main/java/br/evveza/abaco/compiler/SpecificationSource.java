package br.evveza.abaco.compiler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface que deve ser implementada para ler as especificações
 * a serem compiladas. As especificações são identificadas por strings.
 */
public interface SpecificationSource {
	/**
	 * Returning null makes compile throw an IOException naming the specification.
	 */
	InputStream getSpecification(String specName) throws IOException;
}
