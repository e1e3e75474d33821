/*
 * Tracks the agents running in one agency and lets the thread that opened it block until they have
 * all finished; the agent set is guarded by this object's monitor.
 */
package native_code.facets;

import java.util.Vector;

class AgencyInfo {
  /**
   * Holds the facet values that were current when the agency was opened; each agent starts from a
   * copy of them.
   */
  FacetValues currValues;
  private Vector allocatedAgents = new Vector();
  Thread waitThread;
  
  AgencyInfo(FacetValues vals) {
    waitThread = null;
    currValues = vals;
  }
  
  synchronized void insertAgent(Agent agent) {
    allocatedAgents.addElement(agent);
  }
  
  synchronized void removeAgent(Agent agent) {
    allocatedAgents.remove(agent);
    
    // Only the removal that empties the set wakes the waiter, and only while a waiter is
    // registered.
    if (allocatedAgents.size() == 0 && waitThread != null) {
      notify();
    }
  }
  
  synchronized void join() {
    if (allocatedAgents.size() == 0)
      return;
    
    waitThread = Thread.currentThread();
    
    System.out.println("Sleeping");
    // The loop checks the count again after each wakeup, so a wakeup that leaves agents still
    // running sends the thread back to waiting.
    while (allocatedAgents.size() != 0) {
      try {
        wait();
      }
      catch (Exception e) {
        System.out.println(e);
      }
    }
    System.out.println("Wakeup !!!!");
    waitThread = null;
  }
}
