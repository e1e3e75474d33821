/*
 * Registers with an Interpreter the evaluators for a family of action forms, each keyed by a
 * mixfix pattern string such as "_ then _", and groups their state into three facets: transients
 * flowing between actions, identifier bindings, and a store of cells. Each evaluator reads its
 * sub-terms through action.getArg, runs sub-actions or yielders through parent, and returns either
 * a value term or null. Combinators share the facets' current fields. They save those fields, swap
 * in fresh collections for a sub-action, pass results on, and restore the saved ones in finally
 * blocks, so a sub-action that throws leaves the enclosing state pointing where it did before. "_
 * or _" reads the storage facet's commit flag to decide whether a failed branch may be retried
 * with the other one. Building one StandardEvaluators through insertEvaluators does all
 * registration; afterwards the object lives on only through the evaluators that capture it.
 */
package br.evveza.abaco.ActionInterpreter;

import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.Operator;
import br.evveza.abaco.runtime.Term;
import br.evveza.abaco.runtime.Term1;
import br.evveza.abaco.runtime.Term2;

import java.util.Hashtable;

import native_code.MapTerm;
import native_code.NaturalTerm;

/**
 * Holds the three facets and the operators and sorts looked up from the engine. The combinators
 * registered in the constructor reach into the facets' fields at evaluation time.
 */
public class StandardEvaluators {
    /**
     * Set in the constructor; "allocate a cell" gives new cells through it, and "_ and _" and "_
     * and then _" swap its outcome.
     */
    FunctionalFacet functional;
    DeclarativeFacet declarative;
    ImperativeFacet imperative;

    /**
     * Used to build tuple terms and to look up operators and sorts; asData calls it, so it must be
     * set before any Transients is rebuilt into data.
     */
    AbacoExecutionEngine engine;

    /**
     * Operator of the binary tuple "( _ , _ )"; Transients.insert splits terms built with it and
     * asData rebuilds tuples with it.
     */
    Operator tupleConcatOp;
    /**
     * Result of running the nullary "( )" operator; asData returns it when no transients are held.
     */
    Term emptyTuple;

    /**
     * Supports recursion by re-running a stored body: "unfolding _" records its body and "unfold"
     * evaluates that body again.
     */
    class Unfolding {

        /**
         * Body of the innermost "unfolding _" now running, or null outside any; nested unfoldings
         * stack it through the local saved in each evaluator call.
         */
        Term lastUnfolding = null;

        Unfolding(Interpreter interp){
            // Runs the body once; the body may repeat itself through "unfold". The action yields
            // no value.
            interp.insertEvaluator("unfolding _",
                                   new Evaluator(){
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // Saving the outer body and restoring it in finally
                                               // means that an "unfold" after an inner unfolding
                                               // has ended, or has thrown, refers to the outer body
                                               // again.
                                               Term oldUnfold = lastUnfolding;
                                               lastUnfolding = action.getArg(0);
                                               try {
                                                   parent.evaluateAction(lastUnfolding);
                                               } finally {
                                                   lastUnfolding = oldUnfold;
                                               }
                                               return null;
                                           }});
            interp.insertEvaluator("unfold",
                                   new Evaluator(){
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // Outside every "unfolding _" there is no body to
                                               // repeat, so the action fails.
                                               if(lastUnfolding == null){
                                                   parent.fail(action);
                                               }
                                               // Runs the recorded body while lastUnfolding still
                                               // holds it, so an "unfold" inside repeats the same
                                               // body again; each repetition nests another
                                               // evaluateAction call.
                                               parent.evaluateAction(lastUnfolding);
                                               return null;
                                           }});
        }
    }

    /**
     * A growable, ordered list of transient values, read by 1-based position in "the given _ # _"
     * and rebuilt into one tuple by asData.
     */
    class Transients {

        /**
         * Backing array with 10 slots at first, doubled when full; only the first size entries are
         * meaningful.
         */
        Term[] givenTransients;
        int size;

        Transients(){
            size = 0;
            givenTransients = new Term[10];
        }

        /**
         * Flattens tuples: a term built with tupleConcatOp is split into its two arguments
         * recursively, so inserting (a , (b , c)) stores a, b and c as three entries in that
         * order.
         */
        void insert(Term t){
            if(t.operator() == tupleConcatOp){
                insert(t.getArg(0));
                insert(t.getArg(1));
            } else {
                // When the array is full its capacity doubles; for example, the eleventh insert
                // copies 10 entries into a 20-slot array.
                if(size == givenTransients.length){
                    Term[] newTs = new Term[2 * givenTransients.length];
                    for(int i = 0; i < size; i++){
                        newTs[i] = givenTransients[i];
                    }
                    givenTransients = newTs;
                }
                givenTransients[size++] = t;
            }
        }

        /**
         * Appends every entry of another list in order; each goes through insert, so growth and
         * flattening apply.
         */
        void insert(Transients t){
            for(int i = 0; i < t.size; i++){
                insert(t.givenTransients[i]);
            }
        }

        /**
         * Positions are 1-based, so given(1) is the first entry; any i above size yields null.
         */
        Term given(int i){
            if(i > size) return null;
            return givenTransients[i-1];
        }

        /**
         * Writes the entries as "( a , b )"; an empty list prints as "(  )".
         */
        void print(StringBuffer output){
            output.append("( ");
            for(int i = 0; i < size; i++){
                if(i > 0){ output.append(" , ");}
                output.append(givenTransients[i]);
            }
            output.append(" )");
        }

        /**
         * Reverses insert's flattening, so a list that was built from one tuple yields an equal
         * nested tuple again.
         */
        Term asData(){
            if(size == 0){
                return emptyTuple;
            } else if(size == 1){
                return givenTransients[0];
            } else {
                // Builds a right-nested tuple from the end: with entries a, b, c, hold becomes c,
                // then (b , c), then (a , (b , c)).
                Term hold = givenTransients[size-1];
                for(int i = size-2; i >= 0; i--){
                    hold = engine.run(tupleConcatOp,givenTransients[i],hold);
                }
                return hold;
            }
        }
    }

    /**
     * Transient data: income holds what the current action was given, and outcome collects what it
     * gives; "_ then _" passes one action's outcome on as the next action's income.
     */
    class FunctionalFacet implements Facet {

        Transients income, outcome;

        /**
         * Lets other facets, such as the storage facet's "allocate a cell", add to the outcome of
         * the action now running.
         */
        void give(Term el){
            outcome.insert(el);
        }

        public String facetName(){
            return "Transients";
        }
        /**
         * Starts both lists empty; combinators later replace these objects rather than clearing
         * them, so the fields point at the lists of whichever action is running.
         */
        public void initialize(){
            income = new Transients();
            outcome = new Transients();
        }
        public void incommingData(StringBuffer output, String indent){
            output.append(indent);
            income.print(output);
        }
        public void producedData(StringBuffer output, String indent){
            output.append(indent);
            outcome.print(output);
        }

        /**
         * The facet is defined with the interpreter before its evaluators are inserted.
         */
        FunctionalFacet(Interpreter interp){
            interp.defineFacet(this);

            interp.insertEvaluator("give _" ,
                                   new Evaluator(){
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // A null yield fails the action instead of storing
                                               // null.
                                               Term t = parent.evaluateYielder(action.getArg(0));
                                               if(t == null) parent.fail(action);
                                               outcome.insert(t);
                                               return null;
                                           }});

            interp.insertEvaluator("choose an integer",
                                   new Evaluator(){
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // A natural number from 0 to 99999, typed with the
                                               // "integer" sort so type checks on it succeed.
                                               Term el = NaturalTerm.create((int)(Math.random() * 100000));
                                               el.setType(engine.sortIndex("integer"));
                                               outcome.insert(el);
                                               return null;
                                           }});

            interp.insertEvaluator("_ then _",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // Keeps the enclosing outcome and income so they can
                                               // be restored afterwards.
                                               Transients t = outcome;
                                               Transients inc = income;
                                               // The first sub-action gives into a fresh list,
                                               // which keeps its values out of the enclosing
                                               // outcome.
                                               outcome = new Transients();
                                               try {
                                                   parent.evaluateAction(action.getArg(0));
                                                   // The first sub-action's outcome becomes the
                                                   // second's income, and the second gives into the
                                                   // enclosing outcome. In "A then B", where A gives x
                                                   // and B gives y, B sees (x) and only y reaches the
                                                   // caller.
                                                   income = outcome;
                                                   outcome = t;
                                                   parent.evaluateAction(action.getArg(1));
                                               } finally {
                                                   outcome = t;
                                                   income = inc;
                                               }
                                               return null;
                                           }
                                       });



            interp.insertEvaluator("regive",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // Copies the income to the outcome unchanged,
                                               // passing the given values straight through.
                                               for(int i = 0; i < income.size; i++){
                                                   outcome.insert(income.givenTransients[i]);
                                               }
                                               return null;
                                           }
                                       });

            interp.insertEvaluator("the given _",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               Term t = action.getArg(0);
                                               // The whole income as one term: no transients yield
                                               // the empty tuple, one yields itself, and several
                                               // yield a nested tuple; that term must match the
                                               // requested sort.
                                               Term given = income.asData();
                                               if(!(given != null && parent.isOfType(given,t))){
                                                   parent.fail(action);
                                               }
                                               return given;
                                           }
                                       });


            interp.insertEvaluator("the given _ # _",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               Term t1 = action.getArg(0);
                                               Term t2 = action.getArg(1);
                                               // The position must be a natural-number term. It is
                                               // 1-based and must lie in 1..income.size, so "# 1"
                                               // selects the first given value.
                                               if(!(t2 instanceof NaturalTerm)) parent.fail(action);
                                               int idx = ((NaturalTerm)t2).getValue();
                                               if(idx < 1 || idx > income.size) parent.fail(action);
                                               Term hold = income.givenTransients[idx-1];
                                               if(!parent.isOfType(hold, t1)) parent.fail(action);
                                               return hold;
                                           }
                                       });



            interp.insertEvaluator("_ else _",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // Branches on exactly one given value; zero or
                                               // several values fail the action.
                                               if(income.size != 1) parent.fail(action);
                                               String predValue = income.givenTransients[0].toString();
                                               // Only a value that prints as "true" selects the
                                               // first branch; any other value, for example false
                                               // or 7, selects the second.
                                               if(predValue.equals("true")){
                                                   parent.evaluateAction(action.getArg(0));
                                               } else {
                                                   parent.evaluateAction(action.getArg(1));
                                               }
                                               return null;
                                           }
                                       });

            interp.insertEvaluator("_ trap _",
                                   new Evaluator(){
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // Only an EscapeException switches to the handler;
                                               // failures and other exceptions pass through.
                                               try{
                                                   parent.evaluateAction(action.getArg(0));
                                               } catch (EscapeException e) {
                                                   // the escaped value is not used
                                                   Term val = e.getValue();
                                                   // The handler runs with the same income and outcome,
                                                   // and whatever the first sub-action already gave or
                                                   // bound stays in place.
                                                   parent.evaluateAction(action.getArg(1));
                                               }
                                               return null;
                                           }
                                       });

            interp.insertEvaluator("escape with _",
                                   new Evaluator(){
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // The evaluated value is handed to parent.escape; "_
                                               // trap _" catches EscapeException but does not pass
                                               // its value on.
                                               Term val = parent.evaluateYielder(action.getArg(0));
                                               parent.escape(val);
                                               return null;
                                           }
                                       });
        }
    }

    /**
     * Identifier bindings: receivedBindings is what the current action can look up, and
     * producedBindings collects what it exports. Keys are identifier terms; values are terms or
     * Indirection holders.
     */
    class DeclarativeFacet implements Facet {

        Hashtable receivedBindings;
        Hashtable producedBindings;

        public String facetName(){
            return "Bindings";
        }
        public void initialize(){
            receivedBindings = new Hashtable();
            producedBindings = new Hashtable();
        }

        /**
         * Prints one "key -> value" line per entry; Hashtable keeps no fixed order, so the order
         * of the lines can vary.
         */
        void printHashtable(Hashtable bindings, StringBuffer output, String indent){
            for(Object o : bindings.keySet()){
                output.append(indent);
                output.append(o);
                output.append(" -> ");
                output.append(bindings.get(o));
                output.append("\n");
            }
        }

        public void incommingData(StringBuffer output, String indent){
            printHashtable(receivedBindings,output,indent);
        }
        public void producedData(StringBuffer output, String indent){
            printHashtable(producedBindings,output,indent);
        }


        DeclarativeFacet(Interpreter interp){
            interp.defineFacet(this);
            interp.insertEvaluator("bind _ to _" ,
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // The identifier is used as written, not evaluated,
                                               // unlike in "indirectly bind". A null value from the
                                               // yielder makes Hashtable.put throw
                                               // NullPointerException.
                                               Term idf = action.getArg(0);
                                               Term val = parent.evaluateYielder(action.getArg(1));
                                               producedBindings.put(idf, val);
                                               return null;
                                           }
                                       });

            interp.insertEvaluator("the _ bound to _" ,
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               Term t = action.getArg(0);
                                               Term idf = action.getArg(1);
                                               // Looks in receivedBindings only, so bindings
                                               // exported by this same action are not visible; an
                                               // Indirection is unwrapped once to its current
                                               // content.
                                               Term hold = (Term)receivedBindings.get(idf);
                                               if(hold instanceof Indirection){
                                                   hold = ((Indirection)hold).getValue();
                                               }
                                               // An unbound identifier, an Indirection that is
                                               // still empty, and a sort mismatch all fail the
                                               // action.
                                               if(!(hold != null && parent.isOfType(hold, t))) parent.fail(action);
                                               return hold;
                                           }
                                       });

            interp.insertEvaluator("_ hence _",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // The same hand-off as "_ then _", applied to
                                               // bindings. The first sub-action exports into a
                                               // fresh map, and that map becomes the whole
                                               // environment of the second, so the outer received
                                               // bindings are hidden from it. The second exports
                                               // into the enclosing map.
                                               Hashtable prev_ = producedBindings;
                                               Hashtable prev = receivedBindings;
                                               producedBindings = new Hashtable();
                                               try {
                                                   parent.evaluateAction(action.getArg(0));
                                                   receivedBindings = producedBindings;
                                                   producedBindings = prev_;
                                                   parent.evaluateAction(action.getArg(1));
                                               } finally {
                                                   producedBindings = prev_;
                                                   receivedBindings = prev;
                                               }
                                               return null;
                                           }
                                       });

            interp.insertEvaluator("_ before _",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // Both sub-actions export into one fresh map, which
                                               // is merged into the enclosing exports only after
                                               // both succeed.
                                               Hashtable prev_ = producedBindings;
                                               producedBindings = new Hashtable();
                                               Hashtable prev = receivedBindings;
                                               try {
                                                   parent.evaluateAction(action.getArg(0));
                                                   // The received map is cloned before the overlay, so
                                                   // the enclosing environment is not modified; the
                                                   // first sub-action's exports override received
                                                   // entries with the same key.
                                                   Hashtable rec = (Hashtable)receivedBindings.clone();
                                                   receivedBindings = rec;
                                                   receivedBindings.putAll(producedBindings);
                                                   // Example: with received {x:1}, if the first binds
                                                   // y:2 the second sees x:1 and y:2; if the second
                                                   // then binds y:3, the shared export map holds y:3,
                                                   // and that is what reaches the enclosing export.
                                                   parent.evaluateAction(action.getArg(1));
                                                   // Reached only on success; a failure leaves the
                                                   // enclosing exports untouched.
                                                   prev_.putAll(producedBindings);
                                               } finally {
                                                   producedBindings = prev_;
                                                   receivedBindings = prev;
                                               }
                                               return null;
                                           }
                                       });



            interp.insertEvaluator("current bindings",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // Exposes the received environment as a map-sorted
                                               // value, as "closure _" does, so "produce _" can
                                               // later reinstate it.
                                               Term t = new MapTerm(receivedBindings);
                                               t.setType(mapIndex);
                                               return t;
                                           }
                                       });

            interp.insertEvaluator("indirectly bind _ to _",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // Unlike "bind _ to _", the identifier is evaluated
                                               // here.
                                               Term idf = parent.evaluateYielder(action.getArg(0));
                                               Term val = parent.evaluateYielder(action.getArg(1));
                                               // The value is wrapped in a mutable Indirection so
                                               // that "redirect _ to _" can change it later; every
                                               // map holding this same object sees the change.
                                               Indirection retain = new Indirection(val);
                                               producedBindings.put(idf,retain);
                                               return null;
                                           }
                                       });

            interp.insertEvaluator("redirect _ to _",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               Term idf = parent.evaluateYielder(action.getArg(0));
                                               Term val = parent.evaluateYielder(action.getArg(1));
                                               // Only an identifier received as an Indirection can
                                               // be redirected; a plain binding or a missing one
                                               // fails the action.
                                               Object current = receivedBindings.get(idf);
                                               if(current != null && current instanceof Indirection){
                                                   ((Indirection)current).setValue(val);
                                               } else parent.fail(action);
                                               return null;
                                           }
                                       });



            interp.insertEvaluator("recursively bind _ to _",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {

                                               // Ties a recursive knot: the identifier is bound to
                                               // an empty Indirection while the value is evaluated,
                                               // and afterwards the Indirection is filled with that
                                               // value.
                                               Indirection ind = new Indirection(null);
                                               Hashtable prev = receivedBindings;
                                               // Works on a copy, so the placeholder binding does
                                               // not enter the enclosing environment; anything that
                                               // captures the received bindings during evaluation,
                                               // such as "closure _", captures the copy that holds
                                               // the placeholder.
                                               receivedBindings = new Hashtable(receivedBindings);
                                               Term idf = parent.evaluateYielder(action.getArg(0));
                                               receivedBindings.put(idf,ind);
                                               // Looking the identifier up directly at this point
                                               // finds the Indirection still empty, so the lookup
                                               // fails; it resolves only once the Indirection is
                                               // filled below.
                                               Term val = parent.evaluateYielder(action.getArg(1));
                                               // The value is exported plainly, while captured
                                               // copies reach the same value through ind.
                                               producedBindings.put(idf,val);
                                               ind.setValue(val);
                                               // Puts back the environment the action received.
                                               receivedBindings = prev;

                                               return null;
                                           }
                                       });

            interp.insertEvaluator("rebind",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // Re-exports every received binding unchanged.
                                               producedBindings.putAll(receivedBindings);
                                               return null;
                                           }
                                       });

            interp.insertEvaluator("produce _",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // Only a map term is accepted; its entries are added
                                               // to the exports and override any with the same key.
                                               // "closure _" builds such a term and pairs it with
                                               // this action.
                                               Term env = parent.evaluateYielder(action.getArg(0));
                                               if(env instanceof MapTerm){
                                                   producedBindings.putAll(((MapTerm)env).getMap());
                                               } else parent.fail(action);
                                               return null;
                                           }
                                       });

            interp.insertEvaluator("_ moreover _",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               int bIndex = 0;
                                               Term first = action.getArg(0);
                                               Term second = action.getArg(1);
                                               // Both sub-actions run in order with the same
                                               // income, received bindings and output collections,
                                               // so the second's exports override the first's on
                                               // equal keys.
                                               parent.evaluateAction(first);
                                               parent.evaluateAction(second);
                                               return null;
                                           }
                                       });

            interp.insertEvaluator("furthermore _",
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // Received bindings are exported first, so anything
                                               // the sub-action binds overrides them; for example,
                                               // received {x:1} with the sub-action binding x:2
                                               // exports x:2.
                                               producedBindings.putAll(receivedBindings);
                                               parent.evaluateAction(action.getArg(0));
                                               return null;
                                           }
                                       });

        }

    }

    /**
     * A single global store of cells indexed by address, plus the commited flag that "_ or _"
     * consults before it retries a failed branch.
     */
    class ImperativeFacet implements Facet {

        /**
         * Sort index of "cell", looked up once in the constructor; every Cell reports it as its
         * type.
         */
        int cellType;
        /**
         * Indexed by Cell.address and grown by doubling in extendStorage.
         */
        Cell[] storage = new Cell[100];;
        /**
         * Next address to hand out, which is also the number of cells printed by incommingData.
         */
        int lastCell = 0;
        /**
         * Set by "store", "deallocate" and "commit". Once it is set inside an "_ or _" branch, a
         * failure there is rethrown instead of the other branch being tried.
         */
        boolean commited;

        Interpreter interp;

        /**
         * Doubles the array and copies every slot. One call is enough because addresses grow one
         * at a time, so a new address never exceeds the old length.
         */
        void extendStorage(){
            Cell[] newStorage = new Cell[2 * storage.length];
            for(int i = 0; i < storage.length; i++){
                newStorage[i] = storage[i];
            }
            storage = newStorage;
        }

        /**
         * A storage location used as a term value: it has no operator, no arguments and a fixed
         * sort.
         */
        class Cell extends Term {
            Term value = null;
            boolean allocated = true;
            int address;

            /**
             * Takes the next address and registers itself in storage, extending the array first
             * when the address is past its end; for example, the 101st cell, with address 100,
             * doubles the array to 200 slots.
             */
            Cell(){
                address = lastCell++;
                if(address >= storage.length){
                    extendStorage();
                }
                storage[address] = this;
            }
            public Operator operator(){ return null;}
            public int opCode(){
                return -1;
            }
            public int arity(){ return 0; }
            public Term getArg(int i){ return null; }
            /**
             * The sort is fixed to cellType, so requests to change it are ignored.
             */
            public void setType(int t){}
            public int getType(){
                return cellType;
            }

            /**
             * Matches only the cell sort exactly; no other sort counts as a supersort.
             */
            public boolean subSortOf(int t)
            {
                return (t == cellType);
            }

            /**
             * Hashes by address, which is unique among cells made since the last initialize.
             */
            public int hashCode(){
                return address;
            }

            public String toString(){
                return "Cell"+address;
            }

        }


        ImperativeFacet(Interpreter interp){
            this.interp = interp;
            interp.defineFacet(this);
            // Looked up before any evaluator can run; Cell.getType returns it.
            cellType = interp.spec.sortIndex("cell");
            interp.insertEvaluator("store _ in _" ,
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // The value is evaluated first, then the cell.
                                               Term val = parent.evaluateYielder(action.getArg(0));
                                               Term idf = parent.evaluateYielder(action.getArg(1));
                                               // The action is marked committed before the checks,
                                               // so even a store that fails below stops "_ or _"
                                               // from trying its other branch.
                                               commited = true;
                                               if(!(idf instanceof Cell)){
                                                   parent.fail(action);
                                               }
                                               Cell cell = (Cell)idf;
                                               // A deallocated cell keeps its object but can no
                                               // longer be written.
                                               if(!cell.allocated){
                                                   parent.fail(action);
                                               }
                                               cell.value = val;
                                               return null;
                                           }
                                       });

            // Only marks the state as committed, so that if this branch later fails, an enclosing
            // "_ or _" does not retry its other branch.
            interp.insertEvaluator("commit" ,
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               commited = true;
                                               return null;
                                           }
                                       });
            interp.insertEvaluator("allocate a cell" ,
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // The new cell is given as a transient, so a
                                               // following "then" receives it; allocation alone
                                               // does not set commited.
                                               functional.give(new Cell());
                                               return null;
                                           }
                                       });

            interp.insertEvaluator("deallocate _" ,
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               // Commits before evaluating, so a failure anywhere
                                               // in this action still blocks backtracking.
                                               commited = true;
                                               Term idf = parent.evaluateYielder(action.getArg(0));
                                               if(!(idf instanceof Cell)){
                                                   parent.fail(action);
                                               }
                                               ((Cell)idf).allocated = false;
                                               return null;
                                           }
                                       });

            interp.insertEvaluator("the _ stored in _" ,
                                   new Evaluator() {
                                           public Term doEvaluation(Term action)
                                               throws PerformanceException
                                           {
                                               Term t = action.getArg(0);
                                               Term idf = parent.evaluateYielder(action.getArg(1));
                                               if(!(idf instanceof Cell)){
                                                   parent.fail(action);
                                               }
                                               Cell cell = (Cell)idf;
                                               // Reads fail on deallocated cells, on cells never
                                               // stored to, and on values that are not of the
                                               // requested sort.
                                               if(!(cell.allocated) || cell.value == null || !parent.isOfType(cell.value,t)){
                                                   parent.fail(action);
                                               }
                                               return cell.value;
                                           }
                                       });


        }
        /**
         * Restarts addressing at 0. Earlier Cell objects stay in the array until new cells
         * overwrite them, and they are not printed because printing stops at lastCell.
         */
        public void initialize(){
            lastCell = 0;
        }

        public String facetName(){
            return "Storage";
        }
        /**
         * Prints each cell from address 0 up to lastCell - 1, deallocated ones included, and shows
         * "uninitialized" for cells never stored to.
         */
        public void incommingData(StringBuffer output, String indent){
            ImperativeFacet.Cell cell;
            for(int i = 0; i < lastCell; i++){
                cell = storage[i];
                output.append(indent);
                output.append("cell");
                output.append(i);
                output.append(" --> ");
                if(cell.value == null) {
                    output.append("uninitialized");
                } else {
                    output.append(cell.value);
                }
                output.append("\n");
            }
        }
        /**
         * The store is one shared state, so produced data prints the same as incoming data.
         */
        public void producedData(StringBuffer output, String indent){
            incommingData(output,indent);
        }
    }

    /**
     * Entry point: the constructor does all the registration, so the local instance need not be
     * kept.
     */
    static void insertEvaluators(Interpreter interp){
        StandardEvaluators staticsem = new StandardEvaluators(interp);
    }

    /**
     * Operator checked by "enact _" and "application _ to _"; it is assigned partway through the
     * constructor, before either evaluator can run.
     */
    Operator abstractionOfOperator = null;
    /**
     * mapIndex and mapSort both hold the "map" sort index; the first types the result of "current
     * bindings", the second the captured bindings in "closure _".
     */
    int mapIndex;
    int mapSort = -1;

    /**
     * Order matters here. engine must be set before the tuple operator and the empty tuple are
     * read, and those must be set before any Transients is used. The facets must exist before the
     * combinators below touch functional, declarative and imperative at evaluation time.
     */
    StandardEvaluators(Interpreter interp){
        this.engine = interp.runner;
        tupleConcatOp = engine.getOperator("( _ , _ )");
        emptyTuple = engine.run(engine.getOperator("( )"));
        mapIndex = engine.sortIndex("map");
        Unfolding unfoldingSem = new Unfolding(interp);
        functional = new FunctionalFacet(interp);
        declarative = new DeclarativeFacet(interp);
        imperative = new ImperativeFacet(interp);
        // Does nothing and succeeds with no value.
        interp.insertEvaluator("complete" , new Evaluator() {
                public Term doEvaluation(Term action) throws PerformanceException
                {
                    return null;
                }
            });

        // Fails unconditionally, whatever the current state.
        interp.insertEvaluator("fail" , new Evaluator() {
                public Term doEvaluation(Term action) throws PerformanceException
                {
                    parent.fail(action);
                    return null;
                }
            });

        interp.insertEvaluator("diverge" , new Evaluator() {
                public Term doEvaluation(Term action) throws PerformanceException
                {
                    parent.diverge();
                    return null;
                }
            });

        // Escapes carrying a null value.
        interp.insertEvaluator("escape" , new Evaluator() {
                public Term doEvaluation(Term action) throws PerformanceException
                {
                    parent.escape(null);
                    return null;
                }
            });

        // Runs both sub-actions in order with the same income and received bindings. The first
        // writes straight into the enclosing outcome and exports; the second writes into fresh
        // ones, which are merged in after it succeeds.
        interp.insertEvaluator("_ and then _" , new Evaluator() {
                public Term doEvaluation(Term action) throws PerformanceException
                {
                    parent.evaluateAction(action.getArg(0));
                    Transients store = functional.outcome;
                    Hashtable bindingStore = declarative.producedBindings;
                    functional.outcome = new Transients();
                    declarative.producedBindings = new Hashtable();
                    try {
                        parent.evaluateAction(action.getArg(1));
                        // The second's transients are appended after the first's, so if the first
                        // gives a and the second gives b, the outcome holds a then b; the second's
                        // bindings override the first's on equal keys.
                        store.insert(functional.outcome);
                        bindingStore.putAll(declarative.producedBindings);
                    } finally {
                        functional.outcome = store;
                        declarative.producedBindings = bindingStore;
                    }
                    return null;
                }
            });


        // Evaluated exactly as "_ and then _": sequentially, left first, with the same merge of
        // transients and bindings.
        interp.insertEvaluator("_ and _" ,
                               new Evaluator() {
                                       public Term doEvaluation(Term action)
                                           throws PerformanceException
                                       {
                                           parent.evaluateAction(action.getArg(0));
                                           Transients store = functional.outcome;
                                           Hashtable bindingStore = declarative.producedBindings;
                                           functional.outcome = new Transients();
                                           declarative.producedBindings = new Hashtable();
                                           try {
                                               parent.evaluateAction(action.getArg(1));
                                               store.insert(functional.outcome);
                                               bindingStore.putAll(declarative.producedBindings);
                                           } finally {
                                               functional.outcome = store;
                                               declarative.producedBindings = bindingStore;
                                           }
                                           return null;
                                       }
                                   });


        interp.insertEvaluator("_ or _" ,
                               new Evaluator() {
                                       public Term doEvaluation(Term action)
                                           throws PerformanceException
                                       {
                                           // Saves the enclosing commitment and clears the flag,
                                           // so that only commitments made inside this choice are
                                           // seen.
                                           boolean prevCommited = imperative.commited;
                                           Term firstAction = action.getArg(0);
                                           Term secondAction = action.getArg(1);
                                           imperative.commited = false;
                                           // pick the branch to try first at random
                                           if(Math.random() > 0.5){
                                               // So about half of all runs try the right-hand
                                               // sub-action first, and which branch succeeds can
                                               // vary from run to run.
                                               Term hold = firstAction;
                                               firstAction = secondAction;
                                               secondAction = hold;
                                           }
                                           try{
                                               parent.evaluateAction(firstAction);
                                               // After success the flag reports commitment by
                                               // either this branch or the enclosing context.
                                               imperative.commited = imperative.commited || prevCommited;
                                           } catch (FailException e){
                                               // A branch that stored, deallocated or committed
                                               // before failing has changed shared state, so the
                                               // failure propagates instead of the other branch
                                               // being tried.
                                               if(imperative.commited){
                                                   throw e;
                                               } else {
                                                   // The other branch runs with the same income and
                                                   // environment; its commitment is then combined with
                                                   // the enclosing one in the same way.
                                                   parent.evaluateAction(secondAction);
                                                   imperative.commited = imperative.commited || prevCommited;
                                               }
                                           }
                                           return null;
                                       }
                                   });


        interp.insertEvaluator("check _" ,
                               new Evaluator() {
                                       public Term doEvaluation(Term action)
                                           throws PerformanceException
                                       {
                                           // Succeeds only when the yielded value prints as
                                           // "true"; any other value fails the action.
                                           Term pred = parent.evaluateYielder(action.getArg(0));
                                           if(!pred.toString().equals("true")){
                                               parent.fail(action);
                                           }
                                           return null;
                                       }
                                   });

        abstractionOfOperator = interp.runner.getOperator("abstraction of _");
        mapSort = interp.runner.sortIndex("map");

        interp.insertEvaluator("enact _" ,
                               new Evaluator() {
                                       public Term doEvaluation(Term action)
                                           throws PerformanceException
                                       {
                                           Term toEnact = parent.evaluateYielder(action.getArg(0));
                                           // Only an "abstraction of" term can be enacted; its
                                           // single argument is the action body, which runs in the
                                           // current state.
                                           if(toEnact.operator() == abstractionOfOperator){
                                               parent.evaluateAction(toEnact.getArg(0));
                                           }else{
                                               parent.fail(action);
                                           }
                                           return null;
                                       }
                                   });

        interp.insertEvaluator("abstraction of _" ,
                               new Evaluator() {
                                       public Term doEvaluation(Term action)
                                           throws PerformanceException
                                       {
                                           // Returns the action term itself, unevaluated, so an
                                           // abstraction is a value that carries its body as
                                           // argument 0.
                                           return action;
                                       }
                                   });

        interp.insertEvaluator("application _ to _" ,
                               new Evaluator() {
                                       public Term doEvaluation(Term action)
                                           throws PerformanceException
                                       {
                                           // The argument is evaluated before the abstraction.
                                           Term value = parent.evaluateYielder(action.getArg(1));
                                           Term abs = parent.evaluateYielder(action.getArg(0));
                                           if(abs.operator() != abstractionOfOperator) parent.fail(action);
                                           // Builds a new abstraction whose body is "give value
                                           // then body", so enacting it hands the value to the
                                           // original body as that body's only income.
                                           Term res1 = Term1.makeTerm(parent.giveOp,value);
                                           Term res2 = Term2.makeTerm(parent.thenOp,res1,abs.getArg(0));
                                           return Term1.makeTerm(parent.abstractionofOp,res2);
                                       }
                                   });

        interp.insertEvaluator("closure _" ,
                               new Evaluator() {
                                       public Term doEvaluation(Term action)
                                           throws PerformanceException
                                       {
                                           // The environment is captured when the closure is
                                           // formed, not when it is enacted.
                                           Term abs = parent.evaluateYielder(action.getArg(0));
                                           Term bindings = new MapTerm(declarative.receivedBindings);
                                           bindings.setType(mapSort);
                                           // Only abstractions can be closed; anything else fails
                                           // the action.
                                           if(abs.operator() != parent.abstractionofOp) parent.fail(action);
                                           // The new body is "produce bindings hence body", so
                                           // when it is enacted the original body sees exactly the
                                           // captured bindings, whatever the environment at that
                                           // time.
                                           Term res1 = Term1.makeTerm(parent.produceOp,bindings);
                                           Term res2 = Term2.makeTerm(parent.henceOp,res1,abs.getArg(0));
                                           return Term1.makeTerm(parent.abstractionofOp,res2);
                                       }
                                   });

    }

}
