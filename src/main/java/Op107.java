/*
 * Operator 107, "rest _", is a one-argument rewrite step on the engine's term stack. run pops the
 * argument and then either rewrites it or pushes it back wrapped in a Term1. calcType later
 * assigns a sort to such wrapped terms. setEngine has to run before run or calcType, because both
 * read the engine field and run may return the cached operator 126.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;
import br.evveza.abaco.runtime.Term2;

public class Op107 extends RuntimeOperator {
    Op126 operator126;

    Op107() {
          super(107, "rest _", 1);
      }

    
    public void setEngine(AbacoExecutionEngine engine) {
    	// The lookup happens once here so that run can return it. The cast throws if slot 126
    	// holds an operator of another type.
    	operator126 = (Op126)engine.definedOperators[126];


    	this.engine = engine;
    }


    AbacoExecutionEngine engine;

      public RuntimeOperator run(AbacoExecutionEngine engine) {
	  Term arg0, term1;

	  engine.checkStacks();
	  engine.termTop--;
	  term1 = engine.termStack[engine.termTop];

	  /**
	   a term built by operator 104 rewrites
	   into its second argument
	  */

	  if(term1.opCode == 104) {
	     // Keeps the second field (arg1) of the 104 term. For example, rest _(104(A, B)) leaves B
	     // on the stack and counts one rewrite.
	     arg0  = ((Term2)term1).arg1;
	     term1 = ((Term2)term1).arg0;

	     engine.termStack[engine.termTop] = arg0;
	     engine.termTop++;
	     engine.n_reescritas++;
	     return null;
	  }

	  /**
	   a term built by operator 126 rewrites
	   into the result of operator 126
	  */

	  if(term1.opCode == 126) {
	     // The popped term is not pushed back, so termTop stays one lower when operator126 is
	     // returned.
	     engine.n_reescritas++;
	     return operator126;
	  }

	  /**
	   a term of sort 13 rewrites
	   into the result of operator 126
	  */

	  if(this.engine.isSubSort(term1, 13)) {
	     // The sort test above reads the engine field set in setEngine rather than the run
	     // parameter.
	     arg0 = term1;
	     engine.n_reescritas++;
	     return operator126;
	  }

	 // No rule matched, so the argument is wrapped unchanged and the rewrite counter is left as it
	 // is.
	 engine.termStack[engine.termTop] = new Term1(this, term1);
	  engine.termTop++;

	      return null;
	  }


      public void calcType(Term term) {
	  Term1 term1 = (Term1)term;
	  // An argument of sort 22 gives sort 22, else sort 16 gives 16. Any other argument leaves the
	  // type unset.
	  if(engine.isSubSort( term1.arg0 , 22)) {
	      term1.setType(22);
	  } else
	      if(engine.isSubSort( term1.arg0 , 16)) {
		  term1.setType(16);
	      }
      }

  }
