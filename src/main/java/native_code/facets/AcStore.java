/*
 * Evaluates a cell index and a value, then writes the value into that cell of the storage named by
 * the first argument, creating the storage if it is absent.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

import native_code.NaturalTerm;

/**
 * ac_store
 */
public class AcStore extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    FacetValues curVals = getFacet();
    Term storageId = t.getArg(0);
    Object storageObj = curVals.storageList.get(storageId);
    Term cellId = parent.evaluateYielder(t.getArg(1));
    Term value = parent.evaluateYielder(t.getArg(2));
    Storage storage;
    
    if (storageObj == null) {
      storage = new Storage();
      
      curVals.storageList.put(storageId, storage);
    }
    else
      storage = (Storage) storageObj;
    
    // The index must be a natural term.
    if (!(cellId instanceof NaturalTerm))
      parent.fail(t);
    // The cell does not have to be allocated first: any index below the current capacity is
    // accepted, so 1500 on a fresh storage of 1000 cells fails, while 5 succeeds.
    try {
      storage.store(((NaturalTerm)cellId).getValue(), value);
    } catch (IndexOutOfBoundsException e) {
      parent.fail(t);
    }
    
    return null;
  }
}
