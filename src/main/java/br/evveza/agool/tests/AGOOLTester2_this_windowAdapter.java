/*
 * Routes both windowClosing and windowClosed events to the AGOOLTester2 frame's handlers of the
 * same names, each of which ends in that frame's exit().
 */
package br.evveza.agool.tests;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AGOOLTester2_this_windowAdapter extends WindowAdapter {
  AGOOLTester2 adaptee;

  AGOOLTester2_this_windowAdapter(AGOOLTester2 adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosed(WindowEvent e) {
    adaptee.this_windowClosed(e);
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
