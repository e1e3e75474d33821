/*
 * Runs one action of an agency on its own thread. It registers with the agency when constructed
 * and deregisters when finished, which lets the agency's join wait for it.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.Interpreter;
import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

class Agent extends Thread {
  AgencyInfo agency;
  Term action;
  Interpreter interpreter;
  
  Agent(AgencyInfo anAgency, Term anAction, Interpreter anInterpreter) {
    agency = anAgency;
    action = anAction;
    interpreter = anInterpreter;
    
    System.out.println("Insert agent : " + this);
    
    // Registering in the constructor, before start, ensures the agency already counts this agent
    // by the time its opener calls join.
    agency.insertAgent(this);
    System.out.println("Insert agent : " + this + " OK !!!! ");
  }
  
  /**
   * Performs the action in its own copy of the agency's facet values, then leaves the agency.
   */
  public void run() {
    // The copy is shallow: rebinding a stack, local, global or storage name stays private to this
    // agent, while the Stack, Storage and Global objects themselves, and the agency table, are
    // shared.
    FacetsEvaluator.currFacet.set(agency.currValues.newValues());
    try {
      interpreter.evaluateAction(action);
    } catch (PerformanceException e) {
      System.out.println("Agent " + this + " : " + e);
    } finally {
      System.out.println("Remove agent : " + this);
      // Deregistering in finally keeps join from waiting forever when the action fails.
      agency.removeAgent(this);
      System.out.println("Remove agent : " + this + " OK !!!! ");
    }
  }
}
