/*
 * Routes windowClosing and windowClosed events to this_windowClosing and this_windowClosed on the
 * AGOOLTester instance given at construction, ignoring all other window events.
 */
package br.evveza.agool.tests;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AGOOLTester_this_windowAdapter extends WindowAdapter {
  AGOOLTester adaptee;

  AGOOLTester_this_windowAdapter(AGOOLTester adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosed(WindowEvent e) {
    adaptee.this_windowClosed(e);
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
