/*
 * Declares an empty package-private class; Term1 holds one static instance.
 */
package br.evveza.abaco.runtime;

class AbacoSet
{
}
