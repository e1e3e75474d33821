/*
 * Reduces an argument whose operator code is 10 or 11 to the operator stored at the other code,
 * counting one rewrite. Any other argument is wrapped unreduced in a one-argument term.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op98 extends RuntimeOperator 
{
	
	Op10 op_false;
	Op11 op_true;
	AbacoExecutionEngine engine;

	@Override
	public void setEngine(AbacoExecutionEngine engine) 
	{
		// The casts read entries 10 and 11 of the engine's operator table, so those entries must
		// be filled before setEngine is called.
		op_false = (Op10)engine.definedOperators[10];
		op_true = (Op11)engine.definedOperators[11];
		this.engine = engine;
	}

	Op98() {
		super(98,"not _",1);		
	};
	
	public RuntimeOperator run(AbacoExecutionEngine engine)	{
		
		engine.checkStacks();
		Term arg;
				
		engine.termTop--; arg = engine.termStack[engine.termTop];
		
		// In these two branches nothing is pushed. The popped argument is dropped and the chosen
		// operator is returned to the caller instead.
		if (arg.opCode == 11){
			engine.n_reescritas++;
			return op_false;
		}
			if (arg.opCode == 10){
				engine.n_reescritas++;
				return op_true;
			}
		
		engine.termStack[engine.termTop] = new Term1(this,arg);
		engine.termTop++;

		return null;
	}
	//
	// Definição do cálculo de tipos
	//

	@Override
	public void calcType(Term t) 
	{
		Term1 term = (Term1)t; 
		
		if (engine.isSubSort(term.arg0,18)) {
			term.setType(18); return;
		}
		
		if (engine.isSubSort(term.arg0,16)) {
			term.setType(16); return;
		}
		
	}
	
}
