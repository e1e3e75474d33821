/*
 * Allocates a fresh cell in the storage named by the first argument, creating that storage on
 * first use, and yields the cell index as a natural term tagged with the number sort.
 */
package native_code.facets;

import br.evveza.abaco.ActionInterpreter.Interpreter;
import br.evveza.abaco.ActionInterpreter.PerformanceException;
import br.evveza.abaco.runtime.Term;

import native_code.NaturalTerm;

/**
 * ac_allocate
 */
public class AcAllocate extends FacetsEvaluator {
  int naturalType;
  
  public Term doEvaluation(Term t) throws PerformanceException {
    FacetValues curVals = getFacet();
    Term storageId = t.getArg(0);
    Object obj = curVals.storageList.get(storageId);
    Storage storage =  null;
    Term result;
    
    if (obj == null) {
      storage = new Storage();
      curVals.storageList.put(storageId, storage);
    }
    else
      storage = (Storage) obj;
    
    result = NaturalTerm.create(storage.allocate());
    result.setType(naturalType);
    return  result;
  }
  
  
  /**
   * The sort index is looked up once here, so doEvaluation depends on this call having run first.
   */
  public void setEvaluator(Interpreter parent) {
    naturalType = parent.runner.sortIndex("number");
    super.setEvaluator(parent);
  }
  
}
