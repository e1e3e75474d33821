/*
 * Clears one cell of the storage named by the first argument, creating the storage if it is
 * absent; the cell index comes from evaluating the second argument.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

import native_code.NaturalTerm;

/**
 * ac_deallocate
 */
public class AcDealloate extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    FacetValues curVals = getFacet();
    Term storageId = t.getArg(0);
    Object obj = curVals.storageList.get(storageId);
    Term cellId = parent.evaluateYielder(t.getArg(1));
    Storage storage = null;
    
    if (obj == null) {
      storage = new Storage();
      curVals.storageList.put(storageId, storage);
    }
    else
      storage = (Storage) obj;
    
    // Only natural terms are accepted as cell indices.
    if (! (cellId instanceof NaturalTerm))
      parent.fail(t);
    
    // An index at or beyond the storage's current capacity raises an out-of-bounds error, which is
    // turned into failure.
    try {
      storage.deallocate(((NaturalTerm)cellId).getValue());
    } catch (IndexOutOfBoundsException e) {
      parent.fail(t);
    }
    
    return null;
  }
}
