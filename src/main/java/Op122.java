/*
 * Operator 122, "items _", has one rewrite rule: items of a 121 (list of) term unwraps to its
 * content. Any other argument is wrapped in a Term1. run pops one term and pushes one, so the
 * stack height is kept.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op122 extends RuntimeOperator {
    Op122() {
          super(122, "items _", 1);
      }

    
    public void setEngine(AbacoExecutionEngine engine) {
    	


    	this.engine = engine;
    }


    AbacoExecutionEngine engine;

      public RuntimeOperator run(AbacoExecutionEngine engine) {
	  Term arg0, term1;

	  engine.checkStacks();
	  engine.termTop--;
	  term1 = engine.termStack[engine.termTop];

	  /**
	   transforms from
	   items _( list of _(X))
	   into
	   X 
	  */

	  if(term1.opCode == 121) {
	     // Example: items _(list of _(X)) leaves X on the stack and counts one rewrite. X itself
	     // is not rewritten further here.
	     arg0  = ((Term1)term1).arg0;

	     engine.termStack[engine.termTop] = arg0;
	     engine.termTop++;
	     engine.n_reescritas++;
	     return null;
	  }

	  /**
	   otherwise items _(X) is kept as it is
	  */

	 engine.termStack[engine.termTop] = new Term1(this, term1);
	  engine.termTop++;

	      return null;
	  }


      public void calcType(Term term) {
	  Term1 term1 = (Term1)term;
	  // An argument of sort 24 yields 22, and otherwise sort 16 yields 16. Other arguments set no
	  // type.
	  if(engine.isSubSort( term1.arg0 , 24)) {
	      term1.setType(22);
	  } else
	      if(engine.isSubSort( term1.arg0 , 16)) {
		  term1.setType(16);
	      }
      }

  }
