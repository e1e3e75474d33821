/*
 * Pops two terms and lets the native remainder code try to reduce them. A non-null result replaces
 * both on the stack; a null one leaves an unreduced two-argument term of this operator. setEngine
 * must come first, since both calcType and the native code rely on the stored engine.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

import native_code.NaturalMod;

public class Op95 extends RuntimeOperator {

	//	cmp p q = \natural_mod	 $p$  $q$

	NativeCode2 op_natural_mod = new NaturalMod(); 

	AbacoExecutionEngine engine;

	@Override
	public void setEngine(AbacoExecutionEngine engine) {
		this.engine = engine;
		op_natural_mod.setEngine(this.engine);
	}

	Op95() {
		super(95,"integer-remainder ( _ , _ )",2);
		
	};
	
		public RuntimeOperator run(AbacoExecutionEngine engine)
		{	/* recuperação dos argumentos */
			engine.checkStacks();
			Term arg2,arg1,aux;
			// arg2 is taken before arg1, so arg1 ends in slot termTop, which the push below
			// overwrites.
			engine.termTop--; arg2 = engine.termStack[engine.termTop];
			engine.termTop--; arg1 = engine.termStack[engine.termTop];
			
			aux = op_natural_mod.run(arg1,arg2);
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
			
			// Both arguments must pass the same sort check. Mixed sorts fall through to the next
			// test or leave the term untyped.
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
