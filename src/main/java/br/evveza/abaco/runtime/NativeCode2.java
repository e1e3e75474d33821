/*
 * Native code producing a term from two argument terms.
 */
package br.evveza.abaco.runtime;

public abstract class NativeCode2 extends NativeCode
{
       public abstract Term run(Term arg1, Term arg2);
}
