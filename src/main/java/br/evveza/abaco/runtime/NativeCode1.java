/*
 * Native code producing a term from one argument term.
 */
package br.evveza.abaco.runtime;

public abstract class NativeCode1 extends NativeCode
{
       public abstract Term run(Term arg1);
}
