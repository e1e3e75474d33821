/*
 * Operator 123, "head _", checks whether its argument is a 121 (list of) term. If so, run pushes
 * the content and returns the cached operator 106 instead of null. Otherwise the argument is
 * wrapped in a Term1. setEngine has to run first so that operator106 is set.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op123 extends RuntimeOperator {
    Op123() {
          super(123, "head _", 1);
      }

    
    public void setEngine(AbacoExecutionEngine engine) {
    	// The cast throws if slot 106 holds a different operator type, and a null slot leaves
    	// operator106 null.
    	operator106 = (Op106)engine.definedOperators[106];



    	this.engine = engine;
    }

Op106 operator106;

    AbacoExecutionEngine engine;

      public RuntimeOperator run(AbacoExecutionEngine engine) {
	  Term arg0, term1;

	  engine.checkStacks();
	  engine.termTop--;
	  term1 = engine.termStack[engine.termTop];

	  /**
	   transforms from
	   head _(list of _ ( X ))
	   into
	   operator 106 applied to X
	  */

	  if(term1.opCode == 121) {
	     // Example: head _(list of _(X)) leaves X on top of the stack, counts one rewrite, and
	     // returns operator106.
	     arg0  = ((Term1)term1).arg0;

	     engine.termStack[engine.termTop] = arg0;
	     engine.termTop++;
	     engine.n_reescritas++;
	     return operator106;
	  }

	  /**
	   otherwise head _(X) is kept as it is
	  */

	 engine.termStack[engine.termTop] = new Term1(this, term1);
	  engine.termTop++;

	      return null;
	  }


      public void calcType(Term term) {
	  Term1 term1 = (Term1)term;
	  // An argument of sort 24 yields 13, and otherwise sort 16 yields 16. Other arguments set no
	  // type.
	  if(engine.isSubSort( term1.arg0 , 24)) {
	      term1.setType(13);
	  } else
	      if(engine.isSubSort( term1.arg0 , 16)) {
		  term1.setType(16);
	      }
      }

  }
