package br.evveza.abaco.gui;

/**
 * Classe Internal CGI
 * 
 */
public abstract class InternalCGI {
	
	/**
	 * CGI que deve atuar juntamente com a classe de janela para manipulacao do endereco de acesso 
	 * @param dw Janela que deseja interagir
	 * @param parameters Parametros de interacao
	 */
	public abstract void act(Object dw, String parameters); 
}
