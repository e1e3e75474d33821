/*
 * Operator 115, "_ at _", hands evaluation to a NativeCode2 object (AtImplementation). run pops
 * two arguments and asks the native code for a result. It pushes that result, or the unevaluated
 * Term2 when the result is null, so one term replaces two either way. setEngine has to forward the
 * engine to the native object before run is called.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

import native_code.AtImplementation;

public class Op115 extends RuntimeOperator {
    Op115() {
          super(115, "_ at _", 2);
      }

    
    public void setEngine(AbacoExecutionEngine engine) {
    	this.engine = engine;

        nativeCode0.setEngine(this.engine);
    }


    AbacoExecutionEngine engine;

    NativeCode2 nativeCode0 = new AtImplementation();

      public RuntimeOperator run(AbacoExecutionEngine engine) {
	  Term arg0, term1;

	  engine.checkStacks();
	  engine.termTop--;
	  // Stack order is [..., arg0, term1], with the right operand on top.
	  term1 = engine.termStack[engine.termTop];

	  engine.termTop--;
	  arg0 = engine.termStack[engine.termTop];

	 
	 // Neither branch increments n_reescritas, even when the native code returns a result.
	 Term res0 = nativeCode0.run(arg0, term1);
     if(res0 == null) { 
	  	    engine.termStack[engine.termTop] = new Term2(this, arg0, term1);
	  	    engine.termTop++;
		    return null;
	  	 } else {
	  	    engine.termStack[engine.termTop] = res0; 
	  	    engine.termTop++;
            return null;  	    
	  	 }

	  }


      public void calcType(Term term) {
	  Term2 term2 = (Term2)term;
	  // Sort 10 with sort 13 yields 13, and two sort-16 arguments yield 16. Other pairs set no
	  // type.
	  if((engine.isSubSort( term2.arg0 , 10)) && (engine.isSubSort( term2.arg1 , 13))) {
	      term2.setType(13);
	  } else
		  if((engine.isSubSort( term2.arg0 , 16)) && (engine.isSubSort( term2.arg1 , 16))) {
		  term2.setType(16);
	      }
      }

  }
