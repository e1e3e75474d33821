/*
 * Turns a compiled rewriting specification into Java source text and feeds it to a JavaCompiler.
 * generateCode() writes one RuntimeOperator subclass per operator, then a Term class for each
 * arity from 3 up to the largest arity, then the CompiledSpecification engine class. Each file is
 * opened with filename, filled through the p printers and finished with close. p(String) indents
 * by brace depth and replaces "$c" with the shared field c, so generators set c before printing
 * templates. The operator's code objects call back into the per-rule generateCode overloads while
 * the operator's run method is being written.
 */
package br.evveza.abaco.compiler;

import br.evveza.abaco.runtime.MakeNative;
import br.evveza.abaco.runtime.Operator;

import java.util.HashSet;
import java.util.Iterator;

public class CodeGenerator {
	/**
	 * Receives every generated character; createClassLoader and saveGeneratedCode work on what was
	 * appended to it.
	 */
	JavaCompiler compiler;
	/**
	 * Supplies the operators, sorts, subsort table and parser code that are turned into source.
	 */
	Specification src;

	public CodeGenerator(Specification src) {
		super();
		this.src = src;
		compiler = new AgoolJavaCompiler();
		// The prefix names the runtime types the generated classes refer to without qualification,
		// such as RuntimeOperator, AbacoExecutionEngine and Term0 to Term2.
		compiler.setPrefix("import br.evveza.abaco.runtime.RuntimeOperator;\n"+
									"import br.evveza.abaco.ParserGen.ParserGen;\n"+
									"import br.evveza.abaco.runtime.AbacoExecutionEngine;\n" +
									"import br.evveza.abaco.runtime.*;\n" +
									"import br.evveza.abaco.runtime.Operator;\n" +
									"import br.evveza.abaco.runtime.MakeNative;\n" +
									"import br.evveza.abaco.runtime.Term0;\n" +
									"import br.evveza.abaco.runtime.Term;\n" +
									"import br.evveza.abaco.runtime.Term1;\n" +
									"import br.evveza.abaco.runtime.Term2;\n");
	}

	void filename(String name) { compiler.filename(name); }
	void close() { compiler.close(); }

	ClassLoader createClassLoader() { return compiler.compile(); }
	public void saveGeneratedCode(String filename, boolean genFonte) {
		compiler.generateJarImplementation(filename, src.specCompiler,
			  genFonte);
	}

	/**
	 * Grows by 3 for each printed '{' and shrinks by 3 for each '}'; firstCharOfLine marks that
	 * the next printed character must be preceded by indentLevel spaces.
	 */
	int indentLevel = 0;
	boolean firstCharOfLine;
	// current value substituted for "$c" in the printed templates
	int c;

	// Print methods

	void p(String text) {
		// Writes the text one character at a time, so indentation and substitution also apply
		// inside multi-line templates; empty text returns before firstCharOfLine can be touched.
		int numberOfChars = text.length();
		if (numberOfChars==0)
			return;
		char[] chars = new char[numberOfChars];
		text.getChars(0,numberOfChars,chars,0);
		for (int index = 0; index < numberOfChars; index++) {
			// The level drops before the line is padded, so a '}' starting a line lines up with
			// the line that opened the block, while '{' only raises the level after its own line
			// is padded.
			if (chars[index]=='}') indentLevel -= 3;
			if (firstCharOfLine) {
				for (int i = 0; i < indentLevel; i++)
				compiler.append(' ');
				firstCharOfLine = false;
			}
			if (chars[index]=='{') indentLevel += 3;
			if (chars[index]=='\n')
				firstCharOfLine = true;
			// The '$' and the character after it are consumed together. For example, with c = 2
			// the template "arg$c = a$c;\n" prints "arg2 = a2;". A digit from 1 to 9 prints that
			// replacements entry, and any other following character is dropped together with the
			// '$'.
			if (chars[index]=='$') {
				index++;
				if (chars[index]=='c')
					p(c);
				else
				if ((chars[index]>='1')&&(chars[index]<='9'))
					p(replacements[chars[index]-'0']);
			} else
				compiler.append(chars[index]);
		}
	}

	// Appends the text as is, without indentation or substitutions

	void p2(String text) {
		// User text such as escaped names and parser code goes through here, so its braces and '$'
		// signs neither shift indentation nor trigger substitution.
		compiler.append(text);
	}

	void p(int i) {
		compiler.append(""+i);
	}

	void p(Object o) {
		compiler.append(o.toString());
	}

	void p(char c) {
		compiler.append(c);
	}

	void p(boolean b) {
		compiler.append(""+b);
	}

	void p(char[] c) {
		compiler.append(new String(c));
	}

	void p(long l) {
		compiler.append(""+l);
	}

	void p(float f) {
		compiler.append(""+f);
	}

	void p(double d) {
		compiler.append(""+d);
	}

	void p(String argument1, String argument2) {
		p(argument1); p(argument2);
	}
	
	void p(String argument1, String argument2, String argument3) {
		p(argument1); p(argument2); p(argument3);
	}

	void p(String argument1, String argument2, String argument3,
													String argument4) {
		p(argument1); p(argument2); p(argument3); p(argument4);
	}

	void p(String argument1, String argument2, String argument3,
						String argument4, String argument5) {
		p(argument1); p(argument2); p(argument3); p(argument4); p(argument5);
	}

	// Implementation text generator

	void generateTermImplementation(int arity) {
		// The loops run the field c as their counter so "$c" in the templates picks up each index.
		// For example, arity 3 gives fields arg0..arg2 and parameters "Term a0, Term a1, Term a2".
		// c is left equal to arity afterwards.
		filename("Term"+arity+".java");
		p("public class Term"+arity+" extends Term {\n");
		for (c = 0; c < arity; c++)
			p("Term arg"+c+";\n");
		p("\n");
		p("public static Term makeTerm(Operator op");
		for (c = 0; c < arity; c++) {
			p(", Term a$c");
		}
		p(") {\n");
		p("Term result = new Term"+arity+"(op");
		for (c = 0; c < arity; c++) {
			p(", a$c");
		}
		p(");");
		p("return result;\n");
		p("}\n");
		p("public Term"+arity+"(Operator op");
		for (c = 0; c < arity; c++)
			p(", Term a$c");
		p(") {\n");
		p("this.op = op;\n");
		p("opCode = op.opCode;\n");
		for (c = 0; c < arity; c++)
			p("arg$c = a$c;\n");
		p("if (op instanceof RuntimeOperator) ((RuntimeOperator)op).calcType(this);\n");
		p("}\n");
		p("public int opCode() { return opCode; }\n");
		p("public int arity() { return "+arity+"; }\n");
		p("public Term getArg(int pos) {\n");
		for (c = 0; c < arity; c++)
			p("if (pos==$c) return arg$c;\n");
		p("return null;");
		p("}\n");
		p("public boolean equals(Object o) {\n");
		p("if (!(o instanceof Term"+arity+")) return false;\n");
		p("Term"+arity+" co = (Term"+arity+")o;\n");
		p("if (co.opCode!=opCode) return false;\n");
		for (c = 0; c < arity; c++)
			p("if (!co.arg$c.equals(arg$c)) return false;\n");
		p("return true;");
		p("}\n");
		p("public Term copy() {\n");
		p("return new Term"+arity+"(op");
		for (c = 0; c < arity; c++) p(",arg"+c+".copy()");
		p(");\n");
		p("}\n");
		p("}\n");
		this.close();
	}

	void generateMainClass() {
		filename("CompiledSpecification.java");
		p("public class CompiledSpecification extends AbacoExecutionEngine {\n");
		p("public CompiledSpecification() {\n");
		p("definedOperators = new RuntimeOperator[] {\n");
		// Array position c gets "new Opc()", while operator classes are named after op.opCode. The
		// names resolve only when the operator at position c has opCode c, which is also the index
		// the generated setEngine uses to look up definedOperators.
		for (c = 0; c < src.size(); c++) {
			src.operator(c);
			if (c>0) p(",\n");
			p("new Op$c()");
		}
		p("\n");
		p("};\n");
		p("this.setEngine();");
		p("}\n");
		// A type or sort index of -1 makes the generated check answer false instead of indexing
		// the table.
		p("\n"+
	            "public boolean isSubSort(Term t, int sortIndex) {\n"+
	            "int type = t.getType();\n"+
	            "if (type==-1 || sortIndex==-1) return false;\n"+
	            "return subSortRelationShip[type][sortIndex];\n"+
	            "}\n");
		
		Sort[] sorts = src.definedSorts();
		boolean[][] matrix = src.createSubSortTable();

		// Each row of the table becomes one row of subSortRelationShip, read as [type][sortIndex];
		// "true " carries a trailing space so columns line up with "false".
		p("static boolean subSortRelationShip[][] = new boolean[][] {\n");
		for (int line = 0; line < matrix.length; line++) {
			boolean[] l = matrix[line];

			if (line>0) p(",\n");
			p("/* line "+line+" */" + " ");
			p("{");
			for (int col = 0; col < l.length; col++) {
				if (col>0) p(" , ");
				if (l[col])
					p("true ");
				else
					p("false");
			}
			p("}");
		}
		p("\n");
		p("};\n\n");
		
		// Every name of every sort goes into one flat array, escaped by translateString and
		// written with p2. sortIndexes below is written in the same order, so for sorts with names
		// {A, B} and {C} the arrays are "A","B","C" and 0,0,1.
		p("static String sortNames[] = new String[] {\n");
		for (int line = 0; line < sorts.length; line++) {
			if (line>0) p(",\n");
			p("/* sort "+line+" */" + " ");
			p("\"");
			Iterator it = sorts[line].names.iterator();
			while (it.hasNext()) {
				p2(translateString(it.next().toString()));
				if (it.hasNext())
				p("\",\"");
			}
			p("\"");
		}
		p("\n");
		p("};\n");
		
		p("static int sortIndexes[] = new int[] {\n");
		for (int lin = 0; lin < sorts.length; lin++) {
			if (lin>0) p(",\n");
			p("/* sort "+lin+" */" + " ");
			Iterator it = sorts[lin].names.iterator();
			while (it.hasNext()) {
				
				it.next();
				p(lin);
				if (it.hasNext())
				p(",");
			}
		}
		p("\n");
		p("};\n");
		
		p("public String[] sortNames() {\n"+
		   "return sortNames;\n"+
		   "}\n\n");
		p("public int[] sortIndexes() {\n"+
		   "return sortIndexes;\n"+
		   "}\n\n");
		
		p("public void createParser(){\n");
		// The specification's parser-building code is pasted verbatim, so any '$' or brace inside
		// it is left alone.
		p2(src.generatedCode.toString());
		p("setParser(specCompiler);\n");
		p("\n}\n");
		p("public AbacoExecutionEngine copy() {\n");
		p("CompiledSpecification novo = new CompiledSpecification();\n");
        p("novo.setParser(this);\n");
    	p("return novo;\n");
    	p("}\n");
		p("}\n\n");
		this.close();
	}

	/**
	 * Escapes quotes, backslashes, newline, tab and carriage return so the text can sit inside a
	 * Java string literal; every other character is copied as it is.
	 */
	static String translateString(String text) {
		StringBuffer out = new StringBuffer();
		char[] bts = text.toCharArray();
		for (int i = 0; i < bts.length; i++) {
			if (bts[i]=='\"') out.append("\\\"");
			else
			if (bts[i]==10) out.append("\\n");
			else
			if (bts[i]==9) out.append("\\t");
			else
			if (bts[i]==13) out.append("\\r");
			else
			if (bts[i]=='\\') out.append("\\\\");
			else out.append(bts[i]);
		}
		return out.toString();
	}

	/**
	 * The shared c is saved here and restored at the end because the loops below reuse it as a
	 * counter. The class is written in this order: constructor, native-code fields, fields for
	 * referenced operators and native constants, setEngine, run, then calcType.
	 */
	void generateCode(CompileTimeOperator op) {
		int oldIndex = c;
		filename( "Op"+ op.opCode +".java");

		p("class Op"+op.opCode, " extends RuntimeOperator {\n");

		p("Op"+op.opCode, "() {\n");

			p("super("+op.opCode); p2(",\"" + translateString(op.name)); p("\"," + op.arity + ");\n");
			// Nullary operators share one Term0 instance, built once with its type already
			// computed.
			if (op.arity == 0){
				p("singleTom = new Term0(this);\n");
				p("this.calcType(singleTom);\n");
				p("singleTom.hashCode = hashCode();");
			}
			
		p("}\n");

		if (op.arity == 0)
			p("Term0 singleTom;\n");
		
		for (c = 0; c < op.size(); c++) {
			OperatorCode code = op.elementAt(c);
			if (code instanceof CompileTimeNativeCode) {
					CompileTimeNativeCode nc = (CompileTimeNativeCode)code;
					// objName must be assigned before run is generated, because
					// generateCode(CompileTimeNativeCode) prints it as the field to call.
					nc.objName ="nativeCode"+c;
					p("NativeCode"+op.arity+" nativeCode"+c+" = ");
					p(" new "+nc.className+"();\n");
				}
		}

		// Collects each distinct operator and native constant mentioned by any code piece, so each
		// gets a single field even when several rules use it.
		HashSet operatorsInCode = new HashSet();

		for (c = 0; c < op.size(); c++) op.elementAt(c).findUsedOperators(operatorsInCode);

		int nativeCount = 0;
		for (Object o: operatorsInCode) {
			if (o instanceof Operator) {
				Operator theOp = (Operator)o;

				p("Op"+theOp.opCode, " operator"+ theOp.opCode +";\n");
			} else
			if (o instanceof MakeNative) {
				MakeNative mn = (MakeNative)o;
				// varName set here is what the rule code later prints when matching, pushing or
				// typing this native constant, so this loop must precede run generation.
				mn.varName = "nativeTerm"+(nativeCount++);

				p("Term "+mn.varName+" = ");

				p(mn.className + ".create(\""); p2(translateString(mn.constructorValue));
																				p("\");\n");

			}
		}

		p("AbacoExecutionEngine engine;\n");
		p("\npublic void setEngine(AbacoExecutionEngine eng) {\n");
		for (Object o: operatorsInCode) {
			if (o instanceof Operator) {
				Operator theOp = (Operator)o;
				// Each referenced operator field is resolved from the engine's definedOperators by
				// opCode and cast to its generated class.
				p("operator"+theOp.opCode + " = (Op"+theOp.opCode+")eng.definedOperators[" + theOp.opCode+"];\n");
			} 
		}

		p("engine = eng;\n");

		for (c = 0; c < op.size(); c++) {
			OperatorCode code = op.elementAt(c);
			if (code instanceof CompileTimeNativeCode) {
					p("nativeCode"+c+".setEngine(engine);\n");
				}
		}
		for (Object o: operatorsInCode) {
			if (o instanceof MakeNative) {
				MakeNative mn = (MakeNative)o;
				p(mn.varName+".setType("+mn.typeIndex+");\n");
			}
		}

		p("}\n"); // setEngine()


		p("\npublic RuntimeOperator run(AbacoExecutionEngine st) {\n");

		p("st.checkStacks();\n");

		// Arguments are popped from the last one down. For arity 2, arg1 takes the top of the term
		// stack and arg0 the slot below it.
		for (c = op.arity-1; c >=0 ; c--) {
			p("st.termTop = st.termTop-1;\n");
			p("Term arg$c = st.termStack[st.termTop];\n");
		}

		int generalVarSize = 0;
		int generalStackSize = 0;

		// Temporaries are sized by the largest need over all code pieces, so every rule can share
		// one set of declarations. A stack size of 2 declares stack0, stack1 and stack2.
		for (c = 0; c < op.size(); c++) {
			OperatorCode code = op.elementAt(c);
			int varSize = code.localVarsSize();
			int stackSize = code.stackSize();
			if (varSize > generalVarSize) generalVarSize = varSize;
			if (stackSize > generalStackSize) generalStackSize = stackSize;
		}

		if (generalStackSize > 0) {
			p("Term stack0");
			for (c = 1; c <= generalStackSize; c++) p(", stack$c");
			p(";\n");
		}

		if (generalVarSize > 0) {
			p("Term var0");
			for (c = 1; c <= generalVarSize; c++) p(", var$c");
			p(";\n");
		}

		boolean returnFound = false;
		// Generation stops after the first piece that ends in an unconditional return, because
		// Java rejects statements after it as unreachable.
		for (c = 0; ((!returnFound)&&(c < op.size())); c++) {
			OperatorCode code = op.elementAt(c);
			returnFound = code.generateCode(this);
		}

		// When no rule returned unconditionally, the fallback pushes the term back unchanged, as a
		// new TermN over the same arguments or the shared singleTom, and returns null.
		if (!returnFound) {
			if (op.arity!=0) {
				p("st.termStack[st.termTop] = new Term"+op.arity+"(this");
				for (c = 0; c < op.arity; c++) p(",arg$c");
				p(");\n");
				p("st.termTop = st.termTop+1;");
			} else {
				p("st.termStack[st.termTop] = singleTom;\n");
				p("st.termTop = st.termTop+1;\n");	
			}
				
			p("return null;\n");
		}
		
		p("}\n"); // RUN
		// Functionalities are ordered with the subsort table before calcType is written, because
		// the generated checks take the first functionality whose argument sorts all match.
		op.sortFunctionalities(src.createSubSortTable());
		Functionality[] fun = op.getFunctionalities();
	
	
        
		p("public void calcType(Term te) {\n");
		p("Term"+op.arity+" t = (Term"+op.arity+")te;\n");

		for (c = 0; c < fun.length; c++) {
			Functionality theFun = fun[c];

			if (op.arity>0) {
				p("if (");
				for (int argIndex = 0; argIndex < op.arity; argIndex++) {
					Sort sort = theFun.arguments[argIndex];
					if (argIndex>0) p(" && ");
					p("engine.isSubSort(t.arg"+argIndex+","+sort.getIndex()+")");
				}
				p(") {\n");
			}
			p("t.setType("+theFun.resul.getIndex()+");\n");
			p("return;\n");
			if (op.arity>0) p("}\n");
		}
		
		p("}\n");

		// end of the generated operator class
		p("}\n\n");
		c = oldIndex;
	}

	/**
	 * Only entries 1 to 9 can be reached through "$1".."$9" in p(String).
	 */
	String[] replacements = new String[10];

	void setReplacement(int index, String s) { replacements[index] = s; }

	void setReplacement(int index, int i)  { replacements[index] = ""+i; }

	


	// Top-level methods which generate code for a rewriting rule

	boolean generateCode (CompileTimeNativeCode theofn) {
		// The native object gets all arguments and its result lands in var0, which localVarsSize
		// reserves. A non-null result is pushed and run returns; null falls through to the next
		// rule, so this never counts as an unconditional return.
		p("var0 = ");
		p(theofn.objName+ ".run(");
		for (int i = 0; i < theofn.op.arity; i++) {
			if (i>0) p(",");
			p("arg"+i);
		}
		p(");\n");
		p("if (var0!=null) {\n");
		p("st.termStack[st.termTop] = var0;\n");
		p("st.termTop = st.termTop+1;\n");
		p("return null;\n");
		p("}\n");

		return false;
	}

	boolean generateCode(ReEquation re) {
		int oldIndex = this.c;
		ReElement[] left = re.left;
		ReElement[] right = re.right;

		// left holds the pattern in postfix order with the root operator last, and it is walked
		// backwards. While stackOffset is 0, elements match the root's arguments from last to
		// first; otherwise they take the most recently filled stack slot. For f(g(x), y), written
		// x g y f, y matches arg1; g checks arg0's opCode and copies its child to stack0; x then
		// matches stack0.
		int ruleIndex = left.length-1;

		int stackOffset = 0;
		int argumentIndex = ((Operator)left[ruleIndex]).arity-1;
		ruleIndex -= 1;

		VariableBindings bindings = new VariableBindings();

		int linesOfCode = 0;

		p("\n");

		for (int leftIndex = left.length-2; leftIndex>=0; leftIndex--) {
			ReElement element = left[leftIndex];

			String variable;
			if (stackOffset==0) variable = "arg"+(argumentIndex--);
			else
				variable = "stack"+(--stackOffset);

			if (element instanceof Operator) {
				Operator op = (Operator)element;

				p("if (", variable, ".opCode==");
				p(op.opCode);
				p(") {\n");
				linesOfCode++;

				// Children are stored at stackOffset+c with the last child in the highest slot, so
				// the backwards walk meets the last child first, as the postfix order needs.
				for (c = op.arity-1; c>=0;c--) {
					p("stack");
					p(stackOffset+c);
					p(" = ((Term"+op.arity+")"+variable+").arg"+c+";\n");
				}
				stackOffset += op.arity;
			} else
			if (element instanceof MakeNative) {
				MakeNative mn = (MakeNative)element;
				p("if ("+ variable +".equals("+mn.varName+")) {\n");
				linesOfCode++;
			} else
			if (element instanceof VariableElement) {
				VariableElement var = (VariableElement)element;

				// A typed variable adds a subsort guard. The first occurrence binds a var slot,
				// and each later occurrence must be equal to it. Every opened if is counted in
				// linesOfCode so it can be closed below.
				if (var.type!=null) {
					p("if (engine.isSubSort("+variable+","+var.type.getIndex()+")) {\n");
					linesOfCode++;
				}

				if (!bindings.isBound(var.name)) {
					p("var" + bindings.bind(var.name), " = ", variable,";\n");
				} else {
					p("if ("+variable+".equals(var"+bindings.bound(var.name)+")) {\n");
					linesOfCode++;
				}
			}
		}

		// startReduction is the position of the first operator on the right side, or right.length
		// if there is none. For right = x y h k it is 2: k goes onto the action stack, x and y
		// onto the term stack, and operator h is returned to run next.
		int startReduction = right.length;
		for (int i = 0; (i < right.length)&&(startReduction == right.length); i++)
			if (right[i] instanceof Operator) startReduction = i;

		// For longer right sides the action stack and its top are cached in locals and written
		// back once at the end, instead of updating st.actionTop after every push.
		boolean optimizeAction = right.length > 4;

		if (optimizeAction) {
			p("Object actionStack[] = st.actionStack;\n");
			p("int actionTop = st.actionTop;\n");
		}

		// Elements after the first operator are pushed from last to first, so the earliest pending
		// one ends up on top of the action stack.
		for (int index = right.length-1; index>startReduction; index--) {
			ReElement re1 = right[index];
			if (re1 instanceof Operator) {
				int opCode = ((Operator)re1).opCode;
				if (optimizeAction) {
					p("actionStack[actionTop++] = operator"+ opCode + ";\n");
				} else {
					p("st.actionStack[st.actionTop] = operator"+ opCode + ";\n");
					p("st.actionTop = st.actionTop+1;\n");
				}
			} else
			if (re1 instanceof MakeNative) {
				MakeNative mn = (MakeNative)re1;
				if (optimizeAction) {
					p("actionStack[actionTop++] = ");
					p(""+mn.varName+";\n");
				} else {
					p("st.actionStack[st.actionTop] = ");
					p(""+mn.varName+";\n");
					p("st.actionTop = st.actionTop+1;\n");
				}
			} else
			if (re1 instanceof VariableElement) {
				VariableElement var = (VariableElement)re1;
				int varIndex = bindings.bound(var.name);
				if (optimizeAction) {
					p("actionStack[actionTop++] = var"+varIndex+";\n");
				} else {
					p("st.actionStack[st.actionTop] = var"+varIndex+";\n");
					p("st.actionTop = st.actionTop+1;\n");
				}
			}
		}

		for (int i = 0; i < startReduction; i++) {
			if (right[i] instanceof VariableElement) {
				VariableElement var = (VariableElement)right[i];
				int varIndex = bindings.bound(var.name);

				p("st.termStack[st.termTop] = var"+varIndex+";\n");
				p("st.termTop = st.termTop+1;\n");
			} else
			if (right[i] instanceof MakeNative) {
				MakeNative mn = (MakeNative)right[i];
				String varName = mn.varName;

				p("st.termStack[st.termTop] = "+varName+";\n");
				p("st.termTop = st.termTop+1;\n");
			}
		}

		if (optimizeAction) p("st.actionTop = actionTop;\n");

		p("st.n_reescritas = st.n_reescritas+1;\n");

		if (startReduction==right.length) p("return null;\n");
		else
			p("return operator"+((Operator)right[startReduction]).opCode+";\n");

		// A rule with no guards always returns, so true is reported to stop generating later
		// rules; otherwise each opened if is closed and false lets the next rule follow.
		if (linesOfCode==0) {
			c = oldIndex;
			return true;
		}

		for (int i = 0; i < linesOfCode; i++) p("}\n"); // closes every opened if block

		c = oldIndex;

		return false;
	}

	

	public void generateCode() {
		// Operators are generated first because the highest arity decides which Term classes are
		// needed; the main class comes last.
		int maxArity = 0;

		for (int i = 0; i < src.size(); i++) {
			CompileTimeOperator op = src.operator(i);
			generateCode(op);
			if (op.arity > maxArity) maxArity = op.arity;
		}

		// Term0, Term1 and Term2 are imported from br.evveza.abaco.runtime, so only higher arities
		// are generated.
		for (int arity = 3; arity <= maxArity; arity++)
			generateTermImplementation(arity);
		
		generateMainClass();
	}
}
