/*
 * Performs action terms by sending each operator to an Evaluator in a table indexed by operator
 * position, which fills up lazily from the engine's rewrite rules. run calls interpretAction,
 * which resets every facet and evaluates the action. It then turns the outcome into text wrapped
 * as a term of the outcome sort: completion gives facet output, while fail, diverge or escape come
 * as exceptions. When no evaluator is registered, evaluateAction rewrites translate p and
 * evaluateYielder rewrites evaluate p, either going on with the result or loading a named
 * Evaluator class. setEngine must run first, since it registers the standard evaluators and looks
 * up the operators that dispatch compares against.
 */
package br.evveza.abaco.ActionInterpreter;

import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.GenericNativeTerm;
import br.evveza.abaco.runtime.NativeCode1;
import br.evveza.abaco.runtime.Operator;
import br.evveza.abaco.runtime.Term;

import native_code.StringTerm;

public class Interpreter extends NativeCode1 {
  Operator giveOp;
  Operator thenOp;
  Operator henceOp;
  Operator produceOp;
  Operator abstractionofOp;
  Operator nothingOp;
  Operator translateOp;
  Operator evaluateOp;
  Operator implementedByOp;
  Operator yielderImplementedByOp;
  
  AbacoExecutionEngine spec;
  int outcomeType;
  
  InterpreterListener listener=null;
  public void setListener(InterpreterListener l) {
    this.listener=l;
  }
  public void setEngine (AbacoExecutionEngine spec) {
    super.setEngine(spec);
    this.spec=spec;
    
    spec.putProperty("abaco.ActionInterpreter",this);
    outcomeType=spec.sortIndex("outcome");
    // insertEvaluators receives this interpreter and runs before the operator fields below are
    // assigned.
    StandardEvaluators.insertEvaluators(this);
    
    giveOp=spec.getOperator("give _");
    thenOp=spec.getOperator("_ then _");
    henceOp=spec.getOperator("_ hence _");
    produceOp=spec.getOperator("produce _");
    abstractionofOp=spec.getOperator("abstraction of _");
    nothingOp=spec.getOperator("nothing");
    translateOp=spec.getOperator("translate _");
    implementedByOp=spec.getOperator("implemented by _");
    evaluateOp=spec.getOperator("evaluate _");
    yielderImplementedByOp=spec.getOperator("yielder implemented by _");
  }
  
  int evaluatedActions;
  public Term run (Term p) {
    // The counter is reset per run and incremented once per evaluateAction call, nested ones
    // included.
    evaluatedActions=0;
    long start=System.currentTimeMillis();
    // The result wraps the text report rather than a structured outcome, then takes the outcome
    // sort resolved in setEngine.
    p=new GenericNativeTerm(interpretAction(p));
    p.setType(outcomeType);
    long delta=System.currentTimeMillis()-start;
    if (delta==0) delta++;

    return p;
  }
  
  public Operator getOperator(String s) {
    return spec.getOperator(s);
  }
  /////////////////
  // Operator to Evaluator Table
  
  Evaluator evaluators[]= new Evaluator[100];
  
  /**
   * Grows to size+20 slots only when size is not a valid index, copying old entries; with length
   * 100 and size 100 the table becomes 120 slots.
   */
  void resizeTable (int size) {
    if (evaluators.length > size) return;
    Evaluator[] newTable= new Evaluator[size+20];
    for (int i=0; i< evaluators.length; i++) newTable[i]= evaluators[i];
    evaluators= newTable;
  }
  
  Evaluator doNothing = new Evaluator () {
    public Term doEvaluation( Term a) {
	return a;
    }
  };
  
  /**
   * Grows the table so the operator's position fits, then links the evaluator back to this
   * interpreter; a later insert for the same operator replaces the earlier one.
   */
  public void insertEvaluator(String opName, Evaluator s) {
    int index = getOperator(opName).getPosition();
    resizeTable(index);
    evaluators[index]=s;
    s.setEvaluator(this);
  }
  
  public void fail (Term t) throws PerformanceException {
    throw new FailException(t);
  }
  /**
   * One shared instance is thrown for every divergence.
   */
  DivergeException diver= new DivergeException ();
  public void diverge () throws PerformanceException {
    throw diver;
  }
  public void escape (Term t) throws PerformanceException {
    throw new EscapeException(t);
  }
  
  /**
   * Performs an action for its effects only: the evaluator's return value is dropped, and the
   * outcome is a normal return or a PerformanceException.
   */
  public void evaluateAction(Term p) throws PerformanceException {
    evaluatedActions++;
    Operator o= p.operator();
    // fail always throws, so the following lines never see a null operator.
    if (o== null) fail(p);
    int index=o.getPosition();
    Evaluator ev=null;
    if (index <0 || index >=evaluators.length) ev=null;
    else ev= evaluators[index];
    if (listener !=null) {
      StringBuffer sb = new StringBuffer();
      getIncome(sb);
      listener.startPerformance(p,sb.toString());
    }
    try {
      if (ev !=null) {
	ev.doEvaluation(p);
      } else {
	// With no evaluator, an unchanged translate p means no rule applied, so the action fails;
	// implemented by c names an Evaluator class to load; any other result is performed in place of
	// the action.
	Term t=spec.run(translateOp,p);
	if (t.operator()==translateOp) fail(p);
	if (t.operator() == implementedByOp) {
	  StringTerm str = (StringTerm) t.getArg(0);
	  String className=str.value();
	  try {
	    // The loaded evaluator is cached under the operator's name, so later actions skip
	    // translation; load errors become a failure, while performance outcomes pass through.
	    ev =(Evaluator)Class.forName(className).newInstance();
	    insertEvaluator(p.operator().name,ev);
	    ev.doEvaluation(p);
	  } catch (PerformanceException pe) {
	    throw pe;
	  } catch (Exception e) {
	    fail(p);
	  }
	} else
	  evaluateAction(t);
      }
      if (listener !=null) {
	StringBuffer sb = new StringBuffer("Outcome: completing\n\n");
	getOutcome(sb);
	listener.endPerformance(p,sb.toString(),true);
      }
      return ;
    } catch (FailException fail) {
      if (listener !=null) {
	listener.endPerformance(p,"Outcome: failing\n\n",false);
      }
      throw fail;
    } catch (DivergeException dive) {
      if (listener !=null) {
	listener.endPerformance(p,"Outcome: diverging\n\n",false);
      }
      throw dive;
    } catch (EscapeException escape) {
      if (listener !=null) {
	listener.endPerformance(p,"Outcome: escaping\n\n",false);
      }
      throw escape;
    }
  }
  ////////////
  // Facets
  Facet[] definedFacets= new Facet[0];
  /**
   * Appends by copying into an array one longer, so facets report in definition order.
   */
  void defineFacet(Facet s) {
    Facet[] newFacets= new Facet[definedFacets.length+1] ;
    for (int i=0; i< definedFacets.length; i++)
      newFacets[i]= definedFacets[i];
    newFacets[definedFacets.length]=s;
    definedFacets=newFacets;
  }
  
  /**
   * Evaluates each argument as a yielder and rebuilds the term through runner.run only if some
   * argument changed by identity; otherwise p itself is returned.
   */
  Evaluator standardYielderEvaluator= new Evaluator () {
      public Term doEvaluation(Term p) throws PerformanceException {
	boolean changed=false;
	Term[] args= new Term[p.arity()];
	for (int i=0; i< args.length; i++){
	  Term z = p.getArg(i);
	  args[i]= Interpreter.this.evaluateYielder(z);
	  if (args[i] !=z) changed=true;
	  if (args[i]== null) Interpreter.this.fail(args[i]);
	} 
	if (!changed) return p;
	return Interpreter.this.runner.run(p.operator(),args);
      }
    };
  ////////////////////
  // yield engine
  public Term evaluateYielder (Term p) throws PerformanceException {
    // Operator-less terms are returned as values, while the nothing operator fails.
    Operator o= p.operator();
    if (o== null) return p;
    int index=o.getPosition();
    Evaluator ev=null;
    if (index <0 || index >=evaluators.length) ev=null;
    else ev= evaluators[index];
    
    if (o== nothingOp) fail(p);
    if (ev !=null) return ev.doEvaluation(p);
    else {
      // An unchanged evaluate p caches the argument-wise evaluator for this operator; yielder
      // implemented by c loads class c; any other result is evaluated argument-wise without
      // dispatching on its operator.
      Term t=runner.run(evaluateOp,p);
      if (t.operator()==evaluateOp) {
	insertEvaluator(p.operator().name,standardYielderEvaluator);
	return standardYielderEvaluator.doEvaluation(p);
      } else if (t.operator()==yielderImplementedByOp) {
	StringTerm str = (StringTerm) t.getArg(0);
	String className=str.value();
	try {
	  ev =(Evaluator)Class.forName(className).newInstance();
	  insertEvaluator(p.operator().name,ev);
	  return ev.doEvaluation(p);
	} catch (PerformanceException pe) {
	  throw pe;
	} catch (Exception e) {
	  fail(p);
	  // Never reached, since fail always throws, but Java still needs a return here.
	  return null;
	}
      } else {
	return standardYielderEvaluator.doEvaluation(t);
      }
    } 
  }

  public boolean isOfType(Term t, Term type) {
    return spec.isSubSort(t, type.getType());
  }
	    
  /**
   * Facets are reset first, so the report covers only this action.
   */
  public String interpretAction(Term p) {
    StringBuffer sb = new StringBuffer();
    for (int i=0; i< definedFacets.length; i++)
      definedFacets[i].initialize();
    try {
      evaluateAction(p);
      sb.append("Outcome : Completing\n");
      getOutcome(sb);
    } catch (FailException fail) {
      // Fail and diverge append the exception text, escape appends no value, and any other
      // PerformanceException leaves the report empty.
      sb.append("Outcome : Failing\n"+fail);
    } catch (DivergeException dive) {
      sb.append("Outcome : Diverging\n"+dive);
    } catch (EscapeException escape) {
      sb.append("Outcome : Escaping\n");
    } catch (PerformanceException ex) {
    }
    return sb.toString();
  }
  /**
   * Each facet writes its name, then its data indented by four spaces, then a blank line;
   * getIncome does the same with incoming data.
   */
  void getOutcome(StringBuffer sb) {
    for (int i=0; i< definedFacets.length; i++) {
      sb.append(definedFacets[i].facetName());
      sb.append(":\n");
      definedFacets[i].producedData(sb,"    ");
      sb.append("\n");
    }
  }
  void getIncome(StringBuffer sb) {
    for (int i=0; i< definedFacets.length; i++) {
      sb.append(definedFacets[i].facetName());
      sb.append(":\n");
      definedFacets[i].incommingData(sb,"    ");
      sb.append("\n");
    }
  }
}
