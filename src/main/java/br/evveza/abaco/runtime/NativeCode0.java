/*
 * Native code producing a term from no arguments.
 */
package br.evveza.abaco.runtime;

public abstract class NativeCode0 extends NativeCode
{
       public abstract Term run();
}
