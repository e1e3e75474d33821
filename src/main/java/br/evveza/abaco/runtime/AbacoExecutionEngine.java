/*
 * Runs compiled term-rewriting specifications on two shared stacks: an action stack of pending
 * terms and operators, and a term stack of operands and results. Text is turned from bar-indented
 * lines into parenthesised text, compiled by a ParserGen, patched by the list preprocessing, and
 * pushed in reverse so the first list element runs first. Each RuntimeOperator works on the term
 * stack and returns the next operator to run, or null so the loop pops the next action. Calls can
 * nest, since each run remembers the stack heights it started from; setEngine needs
 * definedOperators already assigned.
 */
package br.evveza.abaco.runtime;

import br.evveza.abaco.ParserGen.CompilerException;
import br.evveza.abaco.ParserGen.List;
import br.evveza.abaco.ParserGen.ParserGen;
import br.evveza.abaco.compiler.VariableElement;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

public class AbacoExecutionEngine {
	/**
	 * Pending work, with the top at actionTop - 1: each entry is either a Term waiting to move to
	 * the term stack or a RuntimeOperator to execute. Starts with 50000 slots.
	 */
	public Object[] actionStack = new Object[50000];
	public int actionTop = 0;
	/**
	 * Operands and results; termTop is the count of live entries, so the top lives at termTop - 1.
	 */
	public Term[] termStack = new Term[50000];
	public int termTop = 0;
    /**
     * Indexed by opCode: pushAction(int) and the list preprocessing look operators up by position
     * here, so the operator at index i is the one run for opCode i.
     */
    public RuntimeOperator[] definedOperators;

	
	/**
	 * Gives every defined operator a back reference to this engine; definedOperators must be set
	 * before this call.
	 */
	public void setEngine()
	{
		for(int i = 0; i < definedOperators.length;i++)
			definedOperators[i].setEngine(this);
	}
	
	/**
	 * Doubles either stack when fewer than 100 free slots remain, copying the old entries; the
	 * push methods do no bounds check, so this is the only place the arrays grow. Example: 50000
	 * slots with actionTop at 49950 become 100000 slots.
	 */
	public final void checkStacks()
	{
		if ((actionStack.length - actionTop) < 100)
			{
			Object[]sa = actionStack;
			actionStack = new Object[actionStack.length * 2];
			for(int i = 0; i < sa.length; i++)
				actionStack[i] = sa[i];
			}
			
		if ((termStack.length - termTop) < 100)
			{
			Term[]ts = termStack;
			System.out.println("Term Stack Overflow");

			termStack = new Term[termStack.length * 2];
			for(int i = 0; i < ts.length; i++)
				termStack[i] = ts[i];
			}
	}
	/**
	 * Stored as a pending action; when the run loop pops it, it is moved onto the term stack.
	 */
	public final void pushAction ( Term term)
	{
       actionStack[actionTop++] = term;
	}
	
	/**
	 * Pushes the runtime operator registered for opCode, not the Operator object the caller holds.
	 */
	public final void pushAction ( int opCode)
	{
       actionStack[actionTop++] = definedOperators[opCode];
	}
	
	public final void pushTerm ( Term term)
	{
       termStack[termTop++] = term;
	}

	public final Term popTerm ( )
	{
       return termStack[--termTop];
	}
	
	
       /**
        * Linear search by exact name, returning null when no operator matches; the pretty printer
        * looks up names such as "_ _" and "nl" this way.
        */
       public Operator getOperator(String operatorName)
       {
       for (int i = 0 ; i< definedOperators.length; i++)
              if (definedOperators[i].name.equals(operatorName)) return definedOperators[i];
       return null;
       }

       public void println(Term term)
       {
       print(term);
       System.out.println();
       }

       /**
        * Debug trace: the action stack bottom to top, then the operator about to run, then the
        * term stack bottom to top, entries separated by " :: ".
        */
       public void printState(Operator currentOperator)
       {
       System.out.print(" [ ");
       for (int i=0; i <actionTop; i++)
              {
              if (i>0) System.out.print(" :: ");
              System.out.print(actionStack[i]);
              }
       System.out.print(" ] ==> " + currentOperator + " ==> [ ");
       for (int i=0; i <termTop; i++)
              {
              if (i>0) System.out.print(" :: ");
              System.out.print(termStack[i]);
              }
              System.out.println(" ] ");
       }

	/**
	 * Created on first print, because its constructor runs the default-rule operator through this
	 * engine, and then reused, so its line-start state carries over between calls.
	 */
	AbacoPrettyPrinter pPrinter = null;
       public String print(Term term)
       {
       return print(term, null);
       }
       /**
        * When location is given, the printer records each subterm's start and end offsets in the
        * returned text.
        */
       public String print(Term term, TermLocation location)
       {
	if (pPrinter == null)
	{
		pPrinter = new AbacoPrettyPrinter(this);
	}
	StringBuffer sb = new StringBuffer();
	pPrinter.print(term,sb,location);
	return sb.toString();
       }

	public Term run(Operator operator)
	{
		return run(operator,new Term[0]);
	}
	public Term run(Operator operator,Term term)
	{
		return run(operator,new Term[] {term});
	}
	public Term run(Operator operator,Term term,Term term1)
	{
		return run(operator,new Term[] {term,term1});
	}
	public Term run(Operator operator,Term term,Term term1,Term term2)
	{
		return run(operator,new Term[] {term,term1,term2});
	}
public int n_reescritas = 0;
       /**
        * Parameters go onto the term stack in array order, so the last one ends on top; the
        * operator is pushed by opCode and the loop stops once the action stack falls back to its
        * height before this call.
        */
       public Term run(Operator operator,Term[] parameters)
       {
       // Saved heights keep this call apart from an outer run still using the same stacks.
       int baseAction = actionTop;
       int baseTerm = termTop;
	if (parameters != null)
	{
		for(int i = 0; i < parameters.length;i++)
			pushTerm(parameters[i]);
	}
       pushAction(operator.opCode);
       return run(baseAction,baseTerm);
       }

	/**
	 * Returns once the action stack is back at baseAction: either the last pending term, handed
	 * back without passing through the term stack, or the top of the term stack. baseTerm is not
	 * read here.
	 */
	public Term run(int baseAction,int baseTerm)
	{
		Object tmp;
		RuntimeOperator currentOperator = null;

       while(true)
              {
              // Null means the last operator finished; otherwise the operator it returned runs
              // next directly, without touching the action stack.
              if (currentOperator == null)
              
                     {
                     if (actionTop == baseAction)
                            return popTerm();
                     tmp = actionStack[--actionTop];
                     // Terms lying above the next operator become its operands. Example: actions
                     // [f, a] with a on top move a to the term stack, then f runs with it.
                     while(tmp instanceof Term)
                            {
                            if (actionTop == baseAction)
                            	return (Term)tmp;
                            pushTerm((Term) tmp);
                            tmp = actionStack[--actionTop];
                            }
                     
                     currentOperator = (RuntimeOperator) tmp;
                     }
              // An operator returns its successor, or null to let the loop pop the next action.
              currentOperator = currentOperator.run(this);
              
              }
       }

	private ParserGen exprCompiler;
	/**
	 * Stores the compiler and calls processCompiler on it; parse needs exprCompiler set by one of
	 * the setParser methods.
	 */
	public void setParser(ParserGen p)
	{
		exprCompiler = p;
		exprCompiler.processCompiler();
	}
	/**
	 * Shares another engine's compiler without calling processCompiler again.
	 */
	public void setParser(AbacoExecutionEngine src)
	{
		exprCompiler = src.exprCompiler;
	}
	public void createParser()
	{
	}
	public AbacoExecutionEngine copy()
	{
		return null;
	}
       /**
        * Reads the whole file in 100-char chunks with the platform default charset, closing the
        * reader even when reading throws.
        */
       static String readFile(String fileName)
              throws IOException
              {
              Reader in = new InputStreamReader(new FileInputStream(fileName));
              try
              {
              StringBuffer sb = new StringBuffer();
              char[] b = new char[100];
              int n;
              n = in.read(b, 0, 100);
              while (n > 0)
                     {
                     sb.append(b, 0, n);
                     n = in.read(b, 0, 100);
                     }
              return sb.toString();
              }
              finally
              {
              in.close();
              }
              }

       /**
        * Patches the compiled list in place. A CreateVariable or MakeNative node consumes the
        * previous node's String name, replacing it with a VariableElement of the marker's sort or
        * with a native term, and unlinks itself, so a marker needs a node before it. Operator
        * nodes are swapped for this engine's runtime operator with the same opCode. Example: [x,
        * CreateVariable(s), f] becomes [VariableElement(x, s), f].
        */
       void preprocess(List term)
              {
              List last = null;
              while(term != null)
                     {
                     if (term.first instanceof CreateVariable)
                            {
                            CreateVariable cv = (CreateVariable)term.first;
                            String varName = (String) last.first;
                            last.first = new VariableElement(varName, cv.type);
                            last.next = term.next;
                            }
                     else if (term.first instanceof MakeNative)
                            {
                            last.first = ((MakeNative) term.first).createTerm((String) last.first);
                            last.next = term.next;
                            }
                     else if (term.first instanceof Operator)
				{
				Operator o = (Operator) term.first;
				term.first = definedOperators[o.opCode];
				}
                     else
                            last = term;
                     term = term.next;
                     }

              }
       /**
        * Reads the stream to its end in 100-char chunks with the platform default charset, then
        * parses the text; the stream is not closed here.
        */
       public Term parse(InputStream texto)
              throws CompilerException, IOException
              {
              long time = System.currentTimeMillis();
              StringBuffer sb = new StringBuffer();
              Reader in = new InputStreamReader(texto);
              char[] b = new char[100];
              int n;
              n = in.read(b, 0, 100);
              while (n > 0)
                     {
                     sb.append(b, 0, n);
                     n = in.read(b, 0, 100);
                     }
              return parse(sb.toString());
              }

       // Turns the leading '|' marks of each line into nesting parentheses
       String preprocess(String s)
              {
              // Bars count one depth level each and are written as spaces, as are leading spaces,
              // so columns are kept; at a line's first other character parentheses open or close
              // until their count matches the depth. Example: "f\n| x\n| y" becomes "f\n  (x\n
              // y)", both barred lines sharing one group.
              char[] term = s.toCharArray();
              StringBuffer sb = new StringBuffer();
              int i = 0, highAbaco = 0, nParentesis = 0;
              // True while scanning a line's leading bars and spaces; set again after each
              // newline.
              boolean escapar = true;
              while (i < term.length)
                     {
                     if (!escapar)
                            {
                            sb.append(term[i]);
                            if (term[i] == '\n')
                                   escapar = true;
                            i++;
                            }
                     else if ((term[i] == '|') || (term[i] == ' '))
                            {
                            if (term[i] == '|')
                                   highAbaco++;
                            i++;
                            sb.append(' ');
                            }
                     else
                            {
                            // A line with fewer bars than the open groups first closes the extra
                            // ones, and one with more opens new ones; tabs and empty lines count
                            // as depth zero.
                            while (nParentesis != highAbaco)
                                   {
                                   if (nParentesis > highAbaco)
                                          {
                                          sb.append(')');
                                          nParentesis--;
                                          }
                                   else
                                          {
                                          sb.append('(');
                                          nParentesis++;
                                          }
                                   }
                            highAbaco = 0;
                            escapar = false;
                            }
                     }
              // Closes the groups still open at the end of the text.
              while (nParentesis > 0)
                     {
                     sb.append(')');
                     nParentesis--;
                     }
              return sb.toString();
              }
       /**
        * Prepends readingTerm to the preprocessed text, compiles it, patches the list and executes
        * it on the shared stacks above their current heights.
        */
       public Term parse(String stringTerm)
              throws CompilerException
              {
              long time = System.currentTimeMillis();
              stringTerm = preprocess(stringTerm);

              List result = exprCompiler.compile("readingTerm " + stringTerm);
              preprocess(result);
              Object[] order = result.toArray(new Object[0]);

              int baseTermStack = termTop;
              int baseActionStack = actionTop;

              // Pushing from the end puts order[0] on top, so the list runs front to back:
              // operands listed before their operator reach the term stack before it runs.
              for (int i = order.length -1; i >= 0; i--)
                     {
                     if (order[i] instanceof Operator)
                            pushAction(((Operator)order[i]).opCode);
                     else if (order[i] instanceof Term)
                            {
                            pushAction((Term)order[i]);
                            }
                     else
                            throw new RuntimeException("System Cast error " + order[i].getClass());
                     }
			
              return run(baseActionStack, baseTermStack);
              }

       public boolean isSubSort(Term term, int sort)
              {
              return false;
              }
       public int[] sortIndexes()
	{
		return null;
	}
       public String[] sortNames()
	{
		return null;
	}
       /**
        * Pairs sortNames() and sortIndexes() by position and returns the index paired with the
        * first equal name, or -1 when none matches.
        */
       public int sortIndex(String sortName)
              {
              int i = 0;
              String[] sn = sortNames();
              int[] si = sortIndexes();
              for (i = 0; i < sn.length; i++)
                     if (sn[i].equals(sortName)) return si[i];
              return -1;
              }
       /**
        * Reverse of sortIndex, returning the first name paired with number, or an empty string.
        */
       public String sortName(int number)
              {
              int i = 0;
              String[] sn = sortNames();
              int[] si = sortIndexes();
              for (i = 0; i < si.length; i++)
                     if (si[i] == number) return sn[i];
              return "";
              }
            /**
             * Hashtable rejects null names and values with NullPointerException.
             */
            Hashtable properties = new Hashtable();
            public void putProperty(String propName, Object propValue)
            {
            properties.put(propName, propValue);
            }
            
            public Object getProperty(String propName)
            {
            return properties.get(propName);
            }
       /**
        * Loads a class named CompiledSpecification from the given jar with its own loader, creates
        * it with its no-argument constructor and calls createParser; any failure prints the stack
        * trace and yields null.
        */
       public static AbacoExecutionEngine fromJarFile(URL fileName)
              {
              try
                     {
                     MyURLClassLoader ucl = new MyURLClassLoader(fileName);
                     Class c = ucl.loadClass("CompiledSpecification");
                     Object obj = c.newInstance();
                     AbacoExecutionEngine re = ((AbacoExecutionEngine)obj);
                     re.createParser();
                     return re;
                     }
              catch (Exception e)
                     {
                     e.printStackTrace();
                     return null;
                     }
              }

       /**
        * Keeps every jar entry's bytes in memory, keyed by entry path, and defines classes from
        * them on request.
        */
       static class MyURLClassLoader extends ClassLoader
              {
              HashMap definedFiles = new HashMap();

              MyURLClassLoader(URL url)
                     throws IOException
                     {
                     final JarInputStream jis = new JarInputStream(url.openStream());
                     try
                     {
                     ZipEntry je = jis.getNextEntry();
                     // Shared read buffer, doubled whenever an entry fills it, so an entry of any
                     // size fits.
                     byte[] buffer = new byte[1024000];
                     int totalLidos = 0;
                     int lidos;

                     while (je != null)
                            {
                            lidos = jis.read(buffer, totalLidos, buffer.length - totalLidos);
                            while (lidos > 0)
                                   {
                                   totalLidos += lidos;
                                   if (totalLidos == buffer.length)
                                          buffer = Arrays.copyOf(buffer, buffer.length * 2);
                                   lidos = jis.read(buffer, totalLidos, buffer.length - totalLidos);
                                   }
                            // Copies just the bytes read for this entry before the counter is
                            // reset for the next one.
                            byte[] classBytes = new byte[totalLidos];
                            for (int i = totalLidos - 1; i >= 0; i--)
                                   {
                                   classBytes[i] = buffer[i];
                                   }
                            totalLidos = 0;
                            definedFiles.put(je.getName(), classBytes);
                            je = jis.getNextEntry();
                            }
                     }
                     finally
                     {
                     jis.close();
                     }
                     }

              /**
               * The classes of the jar are defined before the parent is asked, so classes of the
               * same name on the class path do not shadow them.
               */
              protected synchronized Class loadClass(String name, boolean resolve)
                     throws ClassNotFoundException
                     {
                     // Names are matched as name + ".class" against entry paths, so
                     // CompiledSpecification looks up the entry CompiledSpecification.class.
                     if (!definedFiles.containsKey(name + ".class"))
                            return super.loadClass(name, resolve);
                     // Reuses a class this loader already defined, since defining the same name
                     // twice throws LinkageError.
                     Class c = findLoadedClass(name);
                     if (c == null)
                            c = findClass(name);
                     if (resolve)
                            resolveClass(c);
                     return c;
                     }

              protected Class findClass(String name)
                     throws ClassNotFoundException
                     {
                     byte[] classeBytes = (byte[]) definedFiles.get(name + ".class");
                     if (classeBytes == null)
                            throw new ClassNotFoundException();
                     return defineClass(name, classeBytes, 0, classeBytes.length);
                     }
              }
       /**
        * Same steps as fromJarFile, but CompiledSpecification is found through Class.forName from
        * the class path.
        */
       public static AbacoExecutionEngine createEngine()
              {
              try
                     {
                     Class c = Class.forName("CompiledSpecification");
                     Object obj = c.newInstance();
                     AbacoExecutionEngine re = ((AbacoExecutionEngine)obj);
                     re.createParser();
                     return re;
                     }
              catch (Exception e)
                     {
                     e.printStackTrace();
                     return null;
                     }
              }
}
