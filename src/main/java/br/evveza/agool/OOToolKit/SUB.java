/*
 * Empty subclass of SUP, tested with instanceof in Print.main.
 */
package br.evveza.agool.OOToolKit;

class SUB extends SUP {
}
