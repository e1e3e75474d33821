/*
 * Forwards each action event to btnExit_actionPerformed on the AGOOLTester instance it was
 * constructed with, keeping the handler logic in that class.
 */
package br.evveza.agool.tests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AGOOLTester_btnExit_actionAdapter implements ActionListener {
  AGOOLTester adaptee;

  AGOOLTester_btnExit_actionAdapter(AGOOLTester adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnExit_actionPerformed(e);
  }
}
