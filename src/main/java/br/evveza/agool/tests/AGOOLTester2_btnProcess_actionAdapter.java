/*
 * Forwards each action event to btnProcess_actionPerformed on the AGOOLTester2 frame given at
 * construction, so Process compiles the editor text.
 */
package br.evveza.agool.tests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AGOOLTester2_btnProcess_actionAdapter implements ActionListener {
  AGOOLTester2 adaptee;

  AGOOLTester2_btnProcess_actionAdapter(AGOOLTester2 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnProcess_actionPerformed(e);
  }
}
