/*
 * Forwards each action event to btnOpen_actionPerformed on the AGOOLTester2 frame given at
 * construction, linking the Open button to it.
 */
package br.evveza.agool.tests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AGOOLTester2_btnOpen_actionAdapter implements ActionListener {
  AGOOLTester2 adaptee;

  AGOOLTester2_btnOpen_actionAdapter(AGOOLTester2 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnOpen_actionPerformed(e);
  }
}
