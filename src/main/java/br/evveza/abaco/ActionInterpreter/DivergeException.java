package br.evveza.abaco.ActionInterpreter;

/** An action diverges.
*
*/
class DivergeException extends PerformanceException {}
