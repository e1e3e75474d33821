/*
 * The constant operator 12, "truth-value", pushes one shared Term0 instance of sort 18 on each run
 * and pops nothing.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op12 extends RuntimeOperator {
    Term0 singleTom = new Term0(this);

    Op12() {
          super(12, "truth-value", 0);
         // singleTom exists here because field initializers run right after super. calcType does
         // not read engine, so it is safe before setEngine.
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
	  term0.setType(18);
      }

  }
