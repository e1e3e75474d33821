/*
 * Pops two terms from the engine's term stack and hands them to the native division code. If it
 * returns a term, that result is pushed; otherwise an unreduced two-argument term of this operator
 * is pushed. setEngine must run before calcType, because calcType reads the stored engine field
 * while run uses the engine passed to it.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

import native_code.NaturalDiv;

public class Op94 extends RuntimeOperator {

	//	cmp p q = \natural_div	 $p$  $q$ 

	NativeCode2 op_natural_div = new NaturalDiv();

	AbacoExecutionEngine engine;

	@Override
	public void setEngine(AbacoExecutionEngine engine) {
		this.engine = engine;
		op_natural_div.setEngine(this.engine);
	}

	Op94() {
		super(94,"integer-quotient ( _ , _ )",2);
		
	};
	
		public RuntimeOperator run(AbacoExecutionEngine engine)
		{	/* recuperação dos argumentos */
			engine.checkStacks();
			Term arg2,arg1,aux;
			// The later argument is on top. With termTop at 5, arg2 comes from slot 4 and arg1
			// from slot 3, and the push then fills slot 3.
			engine.termTop--; arg2 = engine.termStack[engine.termTop];
			engine.termTop--; arg1 = engine.termStack[engine.termTop];
			
			aux = op_natural_div.run(arg1,arg2);
			if(aux!=null) {engine.termStack[engine.termTop]=aux;engine.termTop++;return null;}
			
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
			
			// Only these two sort pairs are checked, in this order. If neither matches, no type is
			// set.
			if (engine.isSubSort(term.arg0,17) && 
				engine.isSubSort(term.arg1,17)) {
				term.setType(17); return;
			}
			if (engine.isSubSort(term.arg0,16) && 
				engine.isSubSort(term.arg1,16)) {
				term.setType(16); return;
			}
			
		}

}
