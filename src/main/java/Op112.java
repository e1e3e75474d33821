/*
 * Operator 112, "intersection _", only builds terms. run pops one argument and pushes a Term1
 * around it without rewriting. calcType relies on the engine stored by setEngine.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op112 extends RuntimeOperator {
    Op112() {
          super(112, "intersection _", 1);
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
	  // Only an argument of sort 16 is typed, as 16. Otherwise no type is set.
	  if(engine.isSubSort( term1.arg0 , 16)) {
	      term1.setType(16);
	  }
      }

  }
