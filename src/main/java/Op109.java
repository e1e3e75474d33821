/*
 * Operator 109, "union _", only builds terms. run pops one argument and pushes a Term1 around it
 * without rewriting. calcType needs the engine that setEngine stores.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;

public class Op109 extends RuntimeOperator {
    Op109() {
          super(109, "union _", 1);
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
	  // Only an argument of sort 16 gets a type, which is 16. Otherwise none is set.
	  if(engine.isSubSort( term1.arg0 , 16)) {
	      term1.setType(16);
	  }
      }

  }
