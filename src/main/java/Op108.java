/*
 * Operator 108, "set of _", never rewrites. run pops its one argument and pushes it back wrapped
 * in a Term1, which leaves the stack height unchanged.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op108 extends RuntimeOperator {
    Op108() {
          super(108, "set of _", 1);
      }

    
    public void setEngine(AbacoExecutionEngine engine) {
    	


    	this.engine = engine;
    }


    AbacoExecutionEngine engine;

      public RuntimeOperator run(AbacoExecutionEngine engine) {
	  Term term1;

	  engine.checkStacks();
	  engine.termTop--;
	  term1 = engine.termStack[engine.termTop];

	  
	 engine.termStack[engine.termTop] = new Term1(this, term1);
	  engine.termTop++;

	      return null;
	  }


      public void calcType(Term term) {
	  Term1 term1 = (Term1)term;
	  // An argument of sort 22 yields sort 23, and otherwise sort 16 yields 16. Any other argument
	  // sets no type.
	  if(engine.isSubSort( term1.arg0 , 22)) {
	      term1.setType(23);
	  } else
	      if(engine.isSubSort( term1.arg0 , 16)) {
		  term1.setType(16);
	      }
      }

  }
