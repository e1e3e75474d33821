/*
 * Operator 114, "_ is included in _", builds a two-argument term with no rewrite. run pops two
 * terms and pushes one Term2, so the stack shrinks by one. calcType then sorts the pair.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term2;

public class Op114 extends RuntimeOperator {
    Op114() {
          super(114, "_ is included in _", 2);
      }

    
    public void setEngine(AbacoExecutionEngine engine) {
    	


    	this.engine = engine;
    }


    AbacoExecutionEngine engine;

      public RuntimeOperator run(AbacoExecutionEngine engine) {
	  Term arg0, term1;

	  engine.checkStacks();
	  engine.termTop--;
	  // Pop order matters. The first pop is the right operand, so [..., A, B] becomes Term2(A, B).
	  term1 = engine.termStack[engine.termTop];

	  engine.termTop--;
	  arg0 = engine.termStack[engine.termTop];

	  
	 engine.termStack[engine.termTop] = new Term2(this, arg0, term1);
	  engine.termTop++;

	      return null;
	  }


      public void calcType(Term term) {
	  Term2 term2 = (Term2)term;
	  // Two sort-23 arguments yield 18, and two sort-16 arguments yield 16. Other pairs set no
	  // type.
	  if((engine.isSubSort( term2.arg0 , 23)) && (engine.isSubSort( term2.arg1 , 23))) {
	      term2.setType(18);
	  } else
		  if((engine.isSubSort( term2.arg0 , 16)) && (engine.isSubSort( term2.arg1 , 16))) {
		  term2.setType(16);
	      }
      }

  }
