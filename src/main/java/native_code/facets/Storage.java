/*
 * An array of cells indexed by allocation number, which grows by doubling and is guarded by its
 * monitor.
 */
package native_code.facets;

import br.evveza.abaco.runtime.Term;

class Storage {
  Term cell[] = new Term[1000];
  int lastFreeCell = 0;
  
  synchronized int allocate() {
    // With all 1000 cells used, the next allocate copies them into 2000 cells and returns 1000.
    if (lastFreeCell == cell.length) {
      Term newCell[] = new Term[2*cell.length];
      
      for (int i = 0 ; i < cell.length ; i++) {
        newCell[i] = cell[i];
      }
      cell = newCell;
    }
    return lastFreeCell++;
  }
  
  /**
   * Cleared indices are never reused; allocation only moves forward.
   */
  synchronized void deallocate(int i) {
    cell[i] =  null;
  }
  
  synchronized void store(int i, Term t) {
    cell[i] = t;
  }
  
  synchronized Term stored(int i) {
    return cell[i];
  }
  
}
