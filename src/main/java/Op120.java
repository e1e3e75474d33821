/*
 * The constant operator 120, "empty-map", pushes one shared Term0 instance of sort 37 on each run
 * and pops nothing.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term0;

public class Op120 extends RuntimeOperator {
    Term0 singleTom = new Term0(this);

    Op120() {
          super(120, "empty-map", 0);
         // singleTom is already initialized after super. calcType does not use engine, so calling
         // it in the constructor works before setEngine.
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
	  term0.setType(37);
      }

  }
