/*
 * Reduces a binary term by looking only at its first argument. Code 11 yields the second argument
 * unchanged, and code 10 yields the operator at slot 10. Any other code leaves an unreduced
 * two-argument term on the stack.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op99 extends RuntimeOperator {
	
	Op10 op_false;
	
	AbacoExecutionEngine engine;

	@Override
	public void setEngine(AbacoExecutionEngine engine) {
		op_false = (Op10)engine.definedOperators[10];
		this.engine = engine;
	}
	
	Op99() {
		super(99,"both ( _ , _ )",2);		
	};
	
	public RuntimeOperator run(AbacoExecutionEngine engine)	{
		
		/* recuperação dos argumentos */
		Term arg2,arg1,aux;
		engine.checkStacks();
		engine.termTop--; arg2 = engine.termStack[engine.termTop];
		engine.termTop--; arg1 = engine.termStack[engine.termTop];
		
		// arg2 is not examined, so any first argument other than codes 10 and 11 leaves the term
		// unreduced.
		if (arg1.opCode != 10 && arg1.opCode != 11){
			engine.termStack[engine.termTop] = new Term2(this,arg1,arg2); engine.termTop++;
			return null;
		}
		
		// arg2 goes into the slot arg1 vacated, so the stack shrinks by one entry and one rewrite
		// is counted.
		if (arg1.opCode == 11) {	
			aux = arg2; 
			engine.termStack[engine.termTop] = aux;
			engine.termTop++;
			engine.n_reescritas++;		
			return null;
		}

		// Reached only when arg1 has code 10. arg2 is discarded and nothing is pushed.
		engine.n_reescritas++;
		return op_false;
	}

	//
	// Definição do cálculo de tipos
	//

	@Override
	public void calcType(Term t) 
	{
		Term2 term = (Term2)t; 
		
		if (engine.isSubSort(term.arg0,18) &&
				engine.isSubSort(term.arg1,18)) {
			term.setType(18); return;
		}
		
		if (engine.isSubSort(term.arg0,16) &&
				engine.isSubSort(term.arg1,16)) {
			term.setType(16); return;
		}
	}
}
