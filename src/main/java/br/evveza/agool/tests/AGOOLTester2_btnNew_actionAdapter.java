/*
 * Forwards each action event to btnNew_actionPerformed on the AGOOLTester2 frame given at
 * construction, linking the New button to it.
 */
package br.evveza.agool.tests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AGOOLTester2_btnNew_actionAdapter implements ActionListener {
  AGOOLTester2 adaptee;

  AGOOLTester2_btnNew_actionAdapter(AGOOLTester2 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnNew_actionPerformed(e);
  }
}
