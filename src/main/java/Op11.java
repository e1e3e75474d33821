/*
 * The constant operator 11, "true", is pushed as one shared Term0 instance of sort 19 on every
 * run, without popping anything.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op11 extends RuntimeOperator {
    Term0 singleTom = new Term0(this);

    Op11() {
          super(11, "true", 0);
         // singleTom already exists here because field initializers run right after super.
         // calcType reads no engine, so it works before setEngine.
         calcType(singleTom);
         singleTom.hashCode = hashCode();

      }



    public void setEngine(AbacoExecutionEngine engine) {
    	


    	this.engine = engine;
    }


    AbacoExecutionEngine engine;

      public RuntimeOperator run(AbacoExecutionEngine engine) {
	  engine.checkStacks();
	  engine.termStack[engine.termTop] = singleTom;
	  engine.termTop++;
	  return null;
      }

	  public void calcType(Term term) {
	  Term0 term0 = (Term0)term;
	  term0.setType(19);
      }

  }
