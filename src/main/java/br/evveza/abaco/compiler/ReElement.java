package br.evveza.abaco.compiler;

/**
 * Esta interface é implementada por todo elemento (operadores ou 
 * variáveis declaradas em especificações) que pode fazer parte de um padrão de
 * uma equação do Abaco.
 */
public interface ReElement {
}
