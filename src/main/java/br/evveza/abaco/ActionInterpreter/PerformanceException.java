/*
 * Common base of the fail, diverge and escape outcomes thrown during evaluation.
 */
package br.evveza.abaco.ActionInterpreter;

public class PerformanceException extends Exception {
}
