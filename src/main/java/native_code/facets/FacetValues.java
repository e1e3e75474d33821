/*
 * Holds the five name tables that facet operations use, for stacks, locals, globals, storages and
 * agencies.
 */
package native_code.facets;

import java.util.HashMap;

class FacetValues {
  HashMap stackList, localList, globalList, storageList, agencyList;
  
  FacetValues() {
    stackList = new HashMap();
    localList = new HashMap();
    globalList = new HashMap();
    storageList = new HashMap();
    agencyList = new HashMap();
  }
  
  /**
   * Copies four of the tables into new maps but shares the agency table, so agencies opened
   * through one copy are visible to all copies.
   */
  FacetValues(HashMap currStackList, HashMap currLocalList, HashMap currGlobalList, HashMap currStorageList, HashMap currAgencyList) {
    stackList = new HashMap(currStackList);
    localList = new HashMap(currLocalList);
    globalList = new HashMap(currGlobalList);
    storageList = new HashMap(currStorageList);
    agencyList = currAgencyList;
  }
  
  /**
   * Returns a copy for a new agent; the copying constructor determines what is shared.
   */
  FacetValues newValues() {
    return new FacetValues(stackList, localList, globalList, storageList, agencyList);
  }
  
}
