/*
 * Empty base class that SUB extends.
 */
package br.evveza.agool.OOToolKit;

class SUP {
}
