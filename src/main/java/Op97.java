/*
 * Wraps the two topmost stack terms in an unreduced binary term of this operator. The term is
 * typed from its arguments' sorts.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op97 extends RuntimeOperator {
	
	AbacoExecutionEngine engine;
	
	@Override
	public void setEngine(AbacoExecutionEngine engine) {
		this.engine = engine;
	}
	
	Op97() {
		super(97,"_ is greater than _",2);		
	};
	
	public RuntimeOperator run(AbacoExecutionEngine engine)	{
		
		/* recuperação dos argumentos */
		engine.checkStacks();
		Term arg2,arg1;
		engine.termTop--; arg2 = engine.termStack[engine.termTop];
		engine.termTop--; arg1 = engine.termStack[engine.termTop];
		
		// No evaluation is tried, so the counter of rewrites is left unchanged.
		engine.termStack[engine.termTop] = new Term2(this,arg1,arg2); engine.termTop++;
		
		return null;
	}
	
	//
	// Definição do cálculo de tipos
	//

	@Override
	public void calcType(Term t) 
	{
		Term2 term = (Term2)t; 
		
		if (engine.isSubSort(term.arg0,17) && 
			engine.isSubSort(term.arg1,17)) {
			// As in the other checks, both arguments must lie under sort 17. The term then gets
			// type 18, not 17.
			term.setType(18); return;
		}
		if (engine.isSubSort(term.arg0,16) && 
			engine.isSubSort(term.arg1,16)) {
			term.setType(16); return;
		}
	}
}
