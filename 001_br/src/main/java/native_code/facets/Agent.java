package native_code.facets;

import br.evveza.abaco.runtime.Term;

/**
 * One thread per created agent, tracked by its agency.
 */
class Agent extends Thread {
  AgencyInfo agency;
  Term action;
  
  /**
   * Registers during construction, so join counts the agent even before its thread starts.
   */
  Agent(AgencyInfo anAgency, Term anAction) {
    agency = anAgency;
    action = anAction;
    
    System.out.println("Insert agent : " + this);
    
    agency.insertAgent(this);
    System.out.println("Insert agent : " + this + " OK !!!! ");
  }
  
  public void run() {
    System.out.println("Remove agent : " + this);
    agency.removeAgent(this);
    System.out.println("Remove agent : " + this + " OK !!!! ");
  }
}
