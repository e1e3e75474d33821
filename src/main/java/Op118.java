/*
 * Operator 118, "disjoint union _", works on the top of the term stack in place instead of popping
 * it, so the stack height never changes. A 104 term with a 120 (empty-map) term in either field
 * collapses to its other field. Anything else is wrapped in a Term1.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;
import br.evveza.abaco.runtime.Term2;

public class Op118 extends RuntimeOperator {
    Op118() {
          super(118, "disjoint union _", 1);
      }

    
    public void setEngine(AbacoExecutionEngine engine) {
    	


    	this.engine = engine;
    }


    AbacoExecutionEngine engine;

      public RuntimeOperator run(AbacoExecutionEngine engine) {
	  Term arg0, term1;

	  engine.checkStacks();
	  Term arg = engine.termStack[engine.termTop - 1];
	  if(arg.opCode == 104) {
	  	term1 = ((Term2) arg).arg1;
	  	arg0 = ((Term2) arg).arg0;
	  	// Example: a top of 104(X, empty-map) becomes X, and the rewrite is counted.
	  	if(term1.opCode == 120) {
   	        engine.termStack[engine.termTop - 1] = arg0;
	        engine.n_reescritas++;
	  		return null;
	  	}
	  }

	  if(arg.opCode == 104) {
	  	arg0 = ((Term2) arg).arg1;
	  	term1 = ((Term2) arg).arg0;
	  	// This is the mirror case with the fields read the other way, so 104(empty-map, Y) becomes
	  	// Y. When both fields are 120, the first check has already returned.
	  	if(term1.opCode == 120) {
   	        engine.termStack[engine.termTop - 1] = arg0;
	        engine.n_reescritas++;
	  		return null;
	  	}
	  }

	 
	 engine.termStack[engine.termTop - 1] = new Term1(this, arg);

	      return null;
	  }


      public void calcType(Term term) {
	  Term1 term1 = (Term1)term;
	  // Only an argument of sort 16 is typed, as 16.
	  if(engine.isSubSort( term1.arg0 , 16)) {
	      term1.setType(16);
	  }
      }

  }
