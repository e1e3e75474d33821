/*
 * Operator 116, "map of _ to _", hands evaluation to a NativeCode2 object (MapOfImplementation).
 * run pops two arguments and calls the native code. It pushes the returned term, or a new
 * unevaluated Term2 when the result is null, so one term replaces two. setEngine passes the engine
 * on to the native object, and it has to run before run.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

import native_code.MapOfImplementation;

public class Op116 extends RuntimeOperator {
    Op116() {
          super(116, "map of _ to _", 2);
      }

    
    public void setEngine(AbacoExecutionEngine engine) {
    	this.engine = engine;

        nativeCode0.setEngine(this.engine);
    }


    AbacoExecutionEngine engine;

    NativeCode2 nativeCode0 = new MapOfImplementation();

      public RuntimeOperator run(AbacoExecutionEngine engine) {
	  Term arg0, term1;

	  engine.checkStacks();
	  engine.termTop--;
	  // Stack order is [..., arg0, term1], with the right operand on top.
	  term1 = engine.termStack[engine.termTop];

	  engine.termTop--;
	  arg0 = engine.termStack[engine.termTop];

	 
	 // n_reescritas is not touched on either branch below.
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
	  // Two sort-13 arguments yield sort 10, and two sort-16 arguments yield 16. Other pairs set
	  // no type.
	  if((engine.isSubSort( term2.arg0 , 13)) && (engine.isSubSort( term2.arg1 , 13))) {
	      term2.setType(10);
	  } else
		  if((engine.isSubSort( term2.arg0 , 16)) && (engine.isSubSort( term2.arg1 , 16))) {
		  term2.setType(16);
	      }
      }

  }
