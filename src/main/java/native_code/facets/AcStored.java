/*
 * Yields the value held in a cell of an existing storage; unlike the writing operations, it never
 * creates a storage.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

import native_code.NaturalTerm;

/**
 * ac_stored
 */
public class AcStored extends FacetsEvaluator {
  
  public Term doEvaluation(Term t) throws PerformanceException {
    FacetValues curVals = getFacet();
    Term storageId = t.getArg(0);
    Object obj = curVals.storageList.get(storageId);
    Term cellId = parent.evaluateYielder(t.getArg(1));
    Storage storage;
    Term result = null;
    
    if (obj == null) {
      parent.fail(t);
      return null;
    }
    else
      storage = (Storage) obj;
    
    // The index must be a natural term.
    if (!(cellId instanceof NaturalTerm))
      parent.fail(t);
    
    // An index past the storage's capacity becomes failure.
    try {
      result = storage.stored(((NaturalTerm)cellId).getValue());
    } catch (IndexOutOfBoundsException e) {
      parent.fail(t);
    }
    // A cell that was never written, or that deallocation cleared, holds null and is also reported
    // as failure.
    if (result == null)
      parent.fail(t);
    
    return result;
  }
}
