/*
 * Builds a compiled model of a rewriting specification from its parse tree. Sorts and operators
 * are kept in name-indexed tables, sort equations merge or order the sorts, and a ParserGen
 * grammar is built from them. The constructor runs the stages in a fixed order: tables, grammar,
 * rewrite equations parsed with that grammar, then Java code generation and loading of a class
 * named CompiledSpecification as the execution engine, which parse and print delegate to. A
 * subsort matrix is built lazily, cached, and reset by several mutators. Separately, export walks
 * every read specification tree and feeds its items to a DocumentBuilder, optionally writing one
 * HTML, LaTeX or text file per specification plus a master file.
 */
package br.evveza.abaco.compiler;

import br.evveza.abaco.Benchmark;
import br.evveza.abaco.EspecParser.ASTIntroduces;
import br.evveza.abaco.EspecParser.ASTNames;
import br.evveza.abaco.EspecParser.ASTNeeds;
import br.evveza.abaco.EspecParser.ASTOPDeclaration;
import br.evveza.abaco.EspecParser.ASTPrettyPrinterEquation;
import br.evveza.abaco.EspecParser.ASTReEquation;
import br.evveza.abaco.EspecParser.ASTSortEquation;
import br.evveza.abaco.EspecParser.ASTSpecItem;
import br.evveza.abaco.EspecParser.ASTSpecification;
import br.evveza.abaco.EspecParser.ASTSyntax;
import br.evveza.abaco.EspecParser.Node;
import br.evveza.abaco.EspecParser.SimpleNode;
import br.evveza.abaco.Exporter.DocumentBuilder;
import br.evveza.abaco.Exporter.HTMLDocumentBuilder;
import br.evveza.abaco.Exporter.LatexDocumentBuilder;
import br.evveza.abaco.Exporter.PlainTextDocumentBuilder;
import br.evveza.abaco.ParserGen.CompilerException;
import br.evveza.abaco.ParserGen.ParserGen;
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.Term;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Representacao de uma especificacao de Sorts, Operadores e Equacoes
 */
public class Specification {

	/**
	 * Maps specification name to its ASTSpecification; export uses only keys that start with the
	 * given prefix, sorted alphabetically.
	 */
	private Map readSpecifications;	
	/**
	 * initializeStructures expects child 0 to be an ASTIntroduces and treats children from index 2
	 * onward as ASTSpecItem nodes.
	 */
	private ASTSpecification syntaxTree;
	
	/**
	 * Each Sort's index equals its slot in definedSorts(); indices stay dense 0..n-1 because
	 * getSort assigns size() and setEqual renumbers after a removal.
	 */
	private HashSet definedSorts = new HashSet();
	/**
	 * After setEqual several names can map to the same Sort object.
	 */
	private HashMap name2Sort = new HashMap();
	private HashMap class2Sort = new HashMap();
	
	/**
	 * Operators in creation order; they are only ever appended here, each created with the running
	 * counter, so position i matches the counter value it got.
	 */
	private Vector definedOperators = new Vector();
	private HashMap name2Operator = new HashMap();
	
	/**
	 * Null until makeParser builds it; compileReEquations and configureTermParser both depend on
	 * it.
	 */
	ParserGen specCompiler;
	
	/**
	 * Instance of the generated class; parse and print delegate to it.
	 */
	public AbacoExecutionEngine engine;
	CodeGenerator generator;
	
	public CodeGenerator generator() {
		return generator;
	}
	
	/** Analisa sintaticamente um termo de entrada, de acordo com a especificacao */	
	public Term parse(InputStream s) throws CompilerException, IOException {
		return engine.parse(s);		
	}	
	
	/** Representa o termo de uma forma textual */
	public String print(Term t) {
		return engine.print(t);
	}
	
	/** Determina o tipo de um termo */
	public void calcType(Term t) {
		
	}
	
	/**
	 * Generates Java source for this specification, compiles it through the generator's class
	 * loader and instantiates CompiledSpecification reflectively. Any failure is printed and
	 * replaced by a RuntimeException, so the original cause appears only in the printed stack
	 * trace.
	 */
	void makeExecutionEngine() {
		try {
			SpecificationCompiler.out.print("Generating java code ...\n");
			generator = new CodeGenerator(this);
			generator.generateCode();
			Benchmark.mark("Fim da Geracao de Codigo");
			SpecificationCompiler.out.print("Compiling java code ...\n");
			ClassLoader loader = generator.createClassLoader();
			Benchmark.mark("Fim da Criacao do ClassLoader");
			SpecificationCompiler.out.print("Creating runtime machine ...\n");
			// newInstance needs an accessible no-arg constructor, and the cast needs the class to
			// implement AbacoExecutionEngine; createParser must run before parse is usable.
			engine = (AbacoExecutionEngine)loader.loadClass("CompiledSpecification").newInstance();
			engine.createParser();
		} catch (Exception e) {
			SpecificationCompiler.err.println("Error :"+e);
			e.printStackTrace();
			throw new RuntimeException("Error when generating target code");
		}
	}
	
	/**
	 * Order matters: sort structures, then parser, then equations parsed with that parser, then
	 * the generated engine. Only Error is caught here, printed and thrown again; CompilerException and the
	 * RuntimeException from makeExecutionEngine reach the caller.
	 */
	Specification(Map readSpecifications,ASTSpecification syntaxTree) throws CompilerException {
		this.readSpecifications = readSpecifications;
		this.syntaxTree = syntaxTree;
		// Must come first because makeParser iterates over the sort and operator tables that this
		// fills.
		initializeStructures();
		try {
			SpecificationCompiler.out.println("Creating sort table and parser ..");
			makeParser();
			Benchmark.mark("Fim da Geracao do Parser");
			SpecificationCompiler.out.println("Parsing rewriting equations ...");
			// Equations are parsed with the grammar just built, so this cannot run before
			// makeParser.
			compileReEquations();
			Benchmark.mark("Fim da Compilacao das Equacoes");
			makeExecutionEngine();
			Benchmark.mark("Fim da Geracao do Motor de Execucao");
		} catch (Error e) {
			System.err.println("Error: "+e);
			e.printStackTrace();
			throw e;
		}
	}
	
	/** Procura por um sort a partir do nome */
	public Sort findSort(String name) {
		// The cache is dropped because the lookup may create a sort, which would change the matrix
		// size.
		subSortTable = null;
		return getSort(name,false);
	}
	
	/** Cria um sort para uma especificacao derivada */
	public Sort createSort(String name) {
		subSortTable = null;
		return getSort(name,true);
	}
	
	/** Procura por um sort; se nao existir, ele eh criado com um aviso */
	public Sort getSort(String name) {
		// Unlike findSort and createSort, this overload leaves subSortTable as it is.
		return getSort(name,false);
	}

	/** Retorna o Sort associado a um nome, criando-o se nao estiver definido
	 * @param name nome do sort 
	 * @param create indica criacao intencional (nao emite aviso)
	 */	
	public Sort getSort(String name,boolean create) {
		if (!name2Sort.containsKey(name)) {
			if (!create)
				SpecificationCompiler.out.println("Warning: Sort "+name+" not defined in introduces sentence");
			CompileTimeOperator top = getOperator(name,true);
			Sort ret = new Sort(name,top);
			ret.setIndex(definedSorts.size());
			name2Sort.put(name,ret);
			definedSorts.add(ret);
			return ret;
		} else
			return (Sort)name2Sort.get(name);
	}

	/** Retorna a lista dos Sorts definidos */	
	public Sort[] definedSorts() {
		// Places each sort by its own index, not by iteration order; this relies on indices being
		// dense 0..n-1.
		Sort[] sorts = new Sort[definedSorts.size()];
		Iterator i = definedSorts.iterator();
		while (i.hasNext()) {
			Sort s = (Sort)i.next();
			sorts[s.getIndex()] = s;
		}
		return sorts;
	}
	
	/**
	 * Sets a below b (table[a][b]) and keeps the relation transitively closed: everything already
	 * below a becomes below b, and a becomes below everything above b. The early return on an
	 * already-set entry ends the recursion. Example: with A<=B set, calling (B,C) sets B<=C, then
	 * sees table[A][B] and sets A<=C.
	 */
	private void setSubSort(boolean[][] table,int a,int b) {
		if (table[a][b]) return;
		table[a][b] = true;
		for (int i=0;i<table.length;i++) {
			if (table[i][a]) setSubSort(table,i,b);
			if (table[b][i]) setSubSort(table,a,i);
		}
	}

	/**
	 * Row is the subsort index, column the supersort index; null means it must be rebuilt.
	 */
	boolean[][] subSortTable = null;
	
	/** Retorna a tabela de relacao de sorts */
	public boolean[][] createSubSortTable() {
		if (subSortTable != null) return subSortTable;
		Sort[] sorts = definedSorts(); 
		int size = sorts.length;
		subSortTable = new boolean[size][size];
		// Starts from the reflexive relation, where every sort is related to itself.
		for (int i=0;i<size;i++)
			for (int j=0;j<size;j++)
				subSortTable[i][j] = (i==j);
		for (int i=0;i<size;i++) {
			Sort s = sorts[i];
			int is = s.getIndex();
			Iterator j = s.subSorts.iterator();
			while (j.hasNext()) {
				int js = ((Sort)j.next()).getIndex();
				// Arguments are (sub, super), so row js receives column is.
				setSubSort(subSortTable,js,is);
			}
		}
		// Transitivity check: any i<=j and j<=k without i<=k prints a warning, but the table is
		// still returned.
		for (int i=0;i<size;i++)
			for (int j=0;j<size;j++)
				if (subSortTable[i][j])
					for (int k=0;k<size;k++)
						if (subSortTable[j][k] && !subSortTable[i][k])
							System.out.println("!!!!!!!!!!!!!!!!!!\n!!!!!Erro no Calculo da tabela de sorts\n!!!!!!!!!!");
		return subSortTable;
	}
	
	/** Procura por um <em>operator</em> a partir do nome */
	public CompileTimeOperator getOperator(String name) {
		return getOperator(name,false);
	}
	
	/**
	 * Next opcode to hand out, incremented once per created operator.
	 */
	int lastDefinedOperator = 0;
	/**
	 * Java source that repeats each ParserGen call made in makeParser, so the generated engine can
	 * rebuild the same grammar; Sort and CompileTimeOperator append their own calls to it.
	 */
	StringBuffer generatedCode;

	/** Procura um <em>operator</em> a partir do nome<br>
	 * Caso o <em>operator</em> nao exista, ele eh criado<br>
	 * <em>deveria</em> existir apenas um operador por nome
	 */
	public CompileTimeOperator getOperator(java.lang.String name,boolean create) {
		if (!name2Operator.containsKey(name)) {
			if (!create)
				SpecificationCompiler.out.println("Warning: Operator "+name+" not defined in introduces sentence");
			// Arity is the number of '_' placeholders in the name, e.g. "_+_" gives 2 and
			// "nothing" gives 0.
			int arity = 0;
			for (int i=0;i<name.length();i++)
				if (name.charAt(i)=='_') arity++;
			CompileTimeOperator ret = new CompileTimeOperator(lastDefinedOperator++,name,arity);
			definedOperators.addElement(ret);
			name2Operator.put(name,ret);
			return ret;
		} else
			return (CompileTimeOperator)name2Operator.get(name);
	}
	
	int size() {
		return definedOperators.size();
	}
	
	CompileTimeOperator operator(int i) {
		return (CompileTimeOperator)definedOperators.elementAt(i);
	}
	
	/** Exporta a especificacao para algum formato de documento
	 * @param builder Formato do documento gerado, pode ser TEX,HTML ou PLAIN
	 * @param prefix prefixo dos nomes das especificacoes a exportar
	 */
	public void export(DocumentBuilder builder, String prefix) {		
		// Exceptions below are printed and swallowed, so a failed export may leave partial files
		// and still return normally; the finally block closes both writers.
		FileWriter out = null;
		FileWriter outs = null;			
		try {
			String[] keys = (String[])readSpecifications.keySet().toArray(new String[0]);
			String s = "";
			File fFormat = builder.getFormattingFilePath();
			File dBase = builder.getDirectoryBase();		
			//Ordena o vetor de Keys(Nomes das especificacoes) 
			for (int i = 0; i < keys.length; i++) {
				for (int j = i+1; j < keys.length; j++) {					
					if (keys[i].compareTo(keys[j]) > 0) {
						s = keys[i];
						keys[i] = keys[j];
						keys[j] = s;
					}					
				}				
			}
			// In multi-file mode a master file is opened first: index-all.html for HTML,
			// contents.tex for LaTeX; plain text gets none and out stays null.
			if (builder.exportMultipleFiles()) { 
				if (builder instanceof HTMLDocumentBuilder) {					
					out = new FileWriter(dBase.getPath()+"/index-all.html");
					out.write("<html>\n");
					out.write("<head>\n");
					out.write("<title>Index-all</title>\n");
					if (builder.useFormattingFile()) {
						// The stylesheet is linked by bare name when it sits in the output
						// directory, otherwise by its full path.
						if (fFormat.getParent().equals(dBase.getPath()))
							out.write("<LINK REL=StyleSheet HREF=\""+fFormat.getName()+"\" TYPE=\"text/css\">"+"\n");
						else 
							out.write("<LINK REL=StyleSheet HREF=\""+fFormat.getPath()+"\" TYPE=\"text/css\">"+"\n");						
					}
					out.write("</head>\n");
					out.write("<body>\n");
					out.write("<h3>Index<h3><p>\n");
				} else if (builder instanceof LatexDocumentBuilder) {
					out = new FileWriter(dBase.getPath()+"/contents.tex");
					if (((LatexDocumentBuilder)builder).useCustomClassFile() && 
							((LatexDocumentBuilder)builder).generatePreambule()) {
						String className = "";
						if (((LatexDocumentBuilder)builder).getClassFilePath().getParent().equals(dBase.getPath()))
							className = ((LatexDocumentBuilder)builder).getClassFilePath().getName();
						else 
							className = ((LatexDocumentBuilder)builder).getClassFilePath().getPath();						
						// \documentclass takes the class name without ".cls", so the suffix is
						// cut; the name must contain ".cls" or substring throws and the catch ends
						// the export.
						out.write("\\documentclass{"+className.substring(0,className.lastIndexOf(".cls"))+"}"+"\n");
					} else if (((LatexDocumentBuilder)builder).generatePreambule())
						out.write("\\documentclass{article}\n");						
					if (builder.useFormattingFile() && 
							((LatexDocumentBuilder)builder).generatePreambule()) {						
						String formatName = "";
						if (fFormat.getParent().equals(dBase.getPath()))
							formatName = fFormat.getName();
						else
							formatName = fFormat.getPath();						
						out.write("\\usepackage{"+formatName.substring(0,formatName.lastIndexOf(".sty"))+"}"+"\n");
					}					
					if (((LatexDocumentBuilder)builder).generatePreambule())
						out.write("\\begin{document}\n");
					if ((((LatexDocumentBuilder)builder).generateTableOfContents()))												
						out.write("\\tableofcontents\n");
					if (((LatexDocumentBuilder)builder).generatePreambule())
						out.write("\\flushleft\n");					
				}
			}
			for (int a = 0; a < keys.length; a++) { // Percorre todas as chaves(Specificações)
				if (keys[a].startsWith(prefix)) {
					ASTSpecification spec = (ASTSpecification) readSpecifications.get(keys[a]);
					// Verifica se a Especificacao tem o parametro de Library, se houver, ela não sera mostrada do documento
					if (!spec.directives().contains("(*$Library*)")) {
						int b;
						builder.startSection(keys[a]);
						builder.startSpecification();					
						// Each child becomes builder calls chosen by its node type; every
						// startFormat is paired with an endFormat of the same code. Children of
						// other types are skipped.
						for (b = 0; b < spec.jjtGetNumChildren(); b++) {
							Node jN = spec.jjtGetChild(b);
							if (jN instanceof ASTIntroduces && jN.jjtGetNumChildren() > 0) {
								int c;
								builder.startFormat(7);
								// Writes every child but the last followed by " , ", then the last
								// alone, giving "a , b , c"; the count check above guarantees a
								// last child exists.
								for (c = 0; c < jN.jjtGetNumChildren()-1; c++) {
									builder.addText(jN.jjtGetChild(c)+" , ");				
								}
								builder.addText(jN.jjtGetChild(c).toString());					
								builder.endFormat(7);
							} else if (jN instanceof ASTNeeds && jN.jjtGetNumChildren() > 0) {
								int c;
								builder.startFormat(8);					
								for (c = 0; c < jN.jjtGetNumChildren()-1; c++) {
									builder.addText(jN.jjtGetChild(c)+" , ");				
								}
								builder.addText(jN.jjtGetChild(c).toString());		
								builder.endFormat(8);
							} else if (jN instanceof ASTSyntax) {
								builder.startFormat(14);
								builder.addText(jN.jjtGetChild(0).toString());
								builder.insertSeparator(22);
								builder.addSyntax(jN.jjtGetChild(1).toString())	;					
								builder.endFormat(14);
							} else if (jN instanceof ASTSortEquation) {
								builder.startFormat(10);
								builder.addText(jN.jjtGetChild(0).toString());
								// A relation other than the four listed adds no separator.
								String rel = ((ASTSortEquation)jN).getRelation();					
								if (rel.equals("<=")) 
									builder.insertSeparator(20);
								else if (rel.equals(">=")) 
									builder.insertSeparator(21);
								else if (rel.equals(":")) 
									builder.insertSeparator(23);
								else if (rel.equals("=")) 
									builder.insertSeparator(22);
								builder.addText(jN.jjtGetChild(1).toString());
								builder.endFormat(10);						
							} else if (jN instanceof ASTOPDeclaration) {
								builder.startFormat(9);
								builder.addText(jN.jjtGetChild(0).toString());						
								builder.insertSeparator(24);
								// With three children, child 1 and child 2 sit on either side of
								// separator 25; with two, separator 25 follows 24 directly and
								// child 1 comes after it.
								if (jN.jjtGetNumChildren() > 2) {							
									builder.addText(jN.jjtGetChild(1).toString());
									builder.insertSeparator(25);					
									builder.addText(jN.jjtGetChild(2).toString());
								} else {
									builder.insertSeparator(25);
									builder.addText(jN.jjtGetChild(1).toString());
								}						
								builder.endFormat(9);			
							} else if (jN instanceof ASTPrettyPrinterEquation) {
								String str = jN.jjtGetChild(1).toString();
								builder.startFormat(12);
								builder.addText(jN.jjtGetChild(0).toString());
								builder.insertSeparator(27);
								// For LaTeX each double quote becomes two single quotes and each
								// '%' gets a backslash, so the text "a%b" in double quotes becomes
								// ''a\%b''.
								if (builder instanceof LatexDocumentBuilder) {
									StringBuffer stmp = new StringBuffer();
									int aspas = str.indexOf("\"");
									// The string is rebuilt once per quote, replacing the first
									// remaining quote each time.
									while (aspas != -1) {
										stmp.append(str);
										stmp.deleteCharAt(aspas);
										stmp.insert(aspas,"''");
										str = stmp.toString();
										// Emptying stmp lets the '%' pass below start from a clean
										// buffer.
										stmp.delete(0,stmp.length());
										aspas = str.indexOf("\"");
									}
									char[] array = new char[str.length()];
									str.getChars(0,str.length(),array,0);
									for (int ic = 0;ic < str.length();ic++) {
										if (array[ic] == '%') {
											stmp.append("\\");
											stmp.append(array[ic]);
										} else stmp.append(array[ic]);
									}									
									str = stmp.toString();									
								}
								builder.addText(str);	
								builder.endFormat(12);
							} else if (jN instanceof ASTReEquation) {
								builder.startFormat(11);
								int c = 0;
								// Each child is one equation pair whose own children 0 and 1 are
								// printed as terms around separator 22; separator 26 goes between
								// consecutive pairs.
								while (c < jN.jjtGetNumChildren()) {
									if (c > 0) builder.insertSeparator(26);
									printTerm(builder,(ASTNames) jN.jjtGetChild(c).jjtGetChild(0));
									builder.insertSeparator(22);
									printTerm(builder,(ASTNames) jN.jjtGetChild(c).jjtGetChild(1));							
									c++;
								}
								builder.endFormat(11);
							}
						}
						builder.endSpecification();
						builder.endSection();
					}
					// Library specifications are excluded here as well, so no per-spec file is
					// written for them.
					if (builder.exportMultipleFiles() && !spec.directives().contains("(*$Library*)")) {
						if (builder instanceof HTMLDocumentBuilder) {
							// Splits the generated HTML at the first "</a>": the part up to and
							// including it is the heading link, and the rest, minus one character,
							// is the body.
							String hD = builder.generateDocument();					
							int index = hD.indexOf("</a>") + 4;
							String Title = hD.substring(0,index);					
							String Body = hD.substring(Title.length()+1);						
							// Replaces the href value, between 'a href="' and the next '">', with
							// the key plus ".html", so the index entry links to the per-spec file.
							int index1 = Title.indexOf("a href=\"")+8;
							int index2 = Title.indexOf("\">");						
							StringBuffer TitleBuffer = new StringBuffer(Title);
							TitleBuffer.delete(index1,index2);
							TitleBuffer.insert(index1,keys[a]+".html");
							out.write(TitleBuffer.toString());
							out.write("<br>\n");
							// The same replacement is made for the anchor name in the body.
							index1 = Body.indexOf("a name=\"")+8;
							index2 = Body.indexOf("\">");						
							StringBuffer BodyBuffer = new StringBuffer(Body);
							BodyBuffer.delete(index1,index2);
							BodyBuffer.insert(index1,keys[a]+".html");
							// A name with '/' is written to a subdirectory. Missing parent
							// directories are created by mkdirs.
							if (keys[a].lastIndexOf("/") == -1) {
								outs = new FileWriter(dBase.getPath()+"/"+keys[a]+".html");
								outs.write("<html>\n");
								outs.write("<head>\n");
								outs.write("<title>"+keys[a]+"</title>"+"\n");
								if (builder.useFormattingFile()) {
									if (fFormat.getParent().equals(dBase.getPath()))
										outs.write("<LINK REL=StyleSheet HREF=\""+fFormat.getName()+"\" TYPE=\"text/css\">"+"\n");
									else 
										outs.write("<LINK REL=StyleSheet HREF=\""+fFormat.getPath()+"\" TYPE=\"text/css\">"+"\n");								
								}
								outs.write("</head>\n");
								outs.write("<body>\n");
								outs.write(BodyBuffer.toString());
								outs.write("\n</body>\n</html>");
							} else {
								File dFile = new File(dBase.getPath()+"/"+keys[a].substring(0,keys[a].lastIndexOf("/" )));
								if (!dFile.isDirectory()) dFile.mkdirs();
								outs = new FileWriter(dBase.getPath()+"/"+keys[a]+".html");
								outs.write("<html>\n");
								outs.write("<head>\n");
								outs.write("<title>"+keys[a]+"</title>"+"\n");
								if (builder.useFormattingFile()) {
									if (fFormat.getParent().equals(dBase.getPath())) {
										// sobe um nivel de diretorio para cada "/" no nome
										int nSubDirs = 0;
										String relativePath = new String(keys[a]);
										String pathToRoot = new String();
										// Counts '/' in the key: "a/b/c" gives 2, so the link
										// becomes "../../" plus the stylesheet name, climbing from
										// the nested file back to the output directory.
										while (relativePath.indexOf("/") != -1) {
											nSubDirs++;
											relativePath = relativePath.substring(relativePath.indexOf("/")+1);
										}
										while (nSubDirs > 0) {
											pathToRoot=pathToRoot.concat("../");
											nSubDirs--;
										}
										pathToRoot=pathToRoot.concat(fFormat.getName());
										outs.write("<LINK REL=StyleSheet HREF=\""+pathToRoot+"\" TYPE=\"text/css\">"+"\n");
									}
									else 
										outs.write("<LINK REL=StyleSheet HREF=\""+fFormat.getPath()+"\" TYPE=\"text/css\">"+"\n");							
								}
								outs.write("</head>\n");
								outs.write("<body>\n");
								outs.write(BodyBuffer.toString());
								outs.write("\n</body>\n</html>");
							}
						} else if (builder instanceof LatexDocumentBuilder) {
							String hD = builder.generateDocument();
							if (keys[a].indexOf("/") == -1) {
								outs = new FileWriter(dBase.getPath()+"/"+keys[a]+".tex");
								outs.write(hD);					
								// Each LaTeX part is pulled into contents.tex by \include with its
								// key, which may include a subdirectory path.
								out.write("\\include{"+keys[a]+"}"+"\n");
							} else {
								File dFile = new File(dBase.getPath()+"/"+keys[a].substring(0,keys[a].lastIndexOf("/" )));
								if (!dFile.isDirectory()) dFile.mkdirs();
								outs = new FileWriter(dBase.getPath()+"/"+keys[a]+".tex");
								outs.write(hD);
								out.write("\\include{"+keys[a]+"}"+"\n");
							}
						} else if (builder instanceof PlainTextDocumentBuilder) {	
							String hD = builder.generateDocument();
							if (keys[a].indexOf("/") == -1) {
								outs = new FileWriter(dBase.getPath()+"/"+keys[a]+".txt");
								outs.write(hD);
							} else {
								File dFile = new File(dBase.getPath()+"/"+keys[a].substring(0,keys[a].lastIndexOf("/" )));
								if (!dFile.isDirectory()) dFile.mkdirs();
								outs = new FileWriter(dBase.getPath()+"/"+keys[a]+".txt");
								outs.write(hD);
							}											
						}
						// Closes the per-spec writer on each iteration; the finally block closes
						// the last one again.
						outs.close();						
					}
				}				
			}			
			// Finishes the master file; plain text has no master file.
			if (builder.exportMultipleFiles()) { 
				if (builder instanceof HTMLDocumentBuilder) {
					out.write("\n</body>\n</html>");
					out.close();										
				} else if (builder instanceof LatexDocumentBuilder) { 
					if (((LatexDocumentBuilder)builder).generatePreambule())
						out.write("\\end{document}");
					out.close();
				}
			}
		} catch (Exception e) {
			System.out.println("Error : "+e);
			e.printStackTrace();
		} finally {
			// A second close after the normal one does nothing for FileWriter; errors here are
			// ignored.
			try { if (out != null) out.close(); } catch (IOException ioe) {}
			try { if (outs != null) outs.close(); } catch (IOException ioe) {}
		}
	}
	
	/**
	 * Writes each token of a term. "\<" and "\>" open and close format 13 instead of being
	 * printed, and in LaTeX a leading "~" is shown as a math tilde, e.g. "~x" becomes "${\sim}$x".
	 */
	private void printTerm(DocumentBuilder builder,ASTNames term) {
		int j = term.size();
		int c = 0;
		while (c < j) {
			String s = term.elementAt(c);					
			if (s.equals("\\<"))
				builder.startFormat(13);
			else if (s.equals("\\>"))
				builder.endFormat(13);
			else if (s.startsWith("~") && builder instanceof LatexDocumentBuilder)
				builder.addText("${\\sim}$"+s.substring(s.indexOf("~")+1));
			else builder.addText(s);							
			c++;
		}
	}
	
	/** Marca o Sort como elemento */
	public void setElement(String sort1) {
		subSortTable = null;
		// getSort may create the sort, printing a warning.
		getSort(sort1).isElement=true;
	}	
	
	/** Cria a relacao de Sort = Sort */
	void setEqual(String sort1,String sort2) {
		subSortTable = null;
		Sort s1 = getSort(sort1);
		Sort s2 = getSort(sort2);
		if (s1==s2) return;
		s1.names.addAll(s2.names);
		s1.subSorts.addAll(s2.subSorts);
		s1.nativeTypes.addAll(s2.nativeTypes);
		definedSorts.remove(s2);
		Iterator i = s2.names.iterator();
		while (i.hasNext()) 
			name2Sort.put(i.next(),s1);
		i = definedSorts.iterator();
		int j=0;
		while (i.hasNext()) 
			((Sort)i.next()).setIndex(j++);
		i = definedOperators.iterator();
		while (i.hasNext()) 
			((CompileTimeOperator)i.next()).replace(s2,s1);
	}
	
	/** Cria a relacao de subsort */
	public void setSubsort(String sort1,String sort2) {
		subSortTable = null;
		Sort s1 = getSort(sort1);
		Sort s2 = getSort(sort2);
		if (s1 == s2) return;
		s1.subSorts.add(s2);
		s2.hasSuperSorts = true;
	}
	
	/** Cria a relacao de Functionality entre Operator e Sort */
	public void setFunctionality(String opName,Vector Sorts,String resultSortName,Vector opClasses) {
		// An operator named "_" is not registered. Instead, the result sort becomes a supersort of
		// the first argument sort. Any other name builds a Functionality from the looked-up
		// operator, argument sorts and result sort, and the object is not kept here.
		if (!opName.equals("_")) {
			CompileTimeOperator op = getOperator(opName);
			Sort[] sorts = new Sort[Sorts.size()];
			Sort resultSort = getSort(resultSortName);
			for (int i=0;i<sorts.length;i++) {
				sorts[i] = getSort((String)Sorts.elementAt(i));
			}
			new Functionality(op,sorts,resultSort,
				(String[])opClasses.toArray(new String[opClasses.size()]));
		} else setSubsort(resultSortName,(String)Sorts.elementAt(0));	

	}
	
	/** Insere um "native type" no Sort */
	public void insertNativeType(String sortName,String typeName,String code) {
		// The definition is attached to the sort named typeName, while sortName is only passed
		// into the definition.
		getSort(typeName).insertNativeDefinition(new NativeTypeDefinition(sortName,typeName,code));
	}

	/** Insere um "native operator" no Sort */
	public void insertNativeOperator(String opName,String code) {
		CompileTimeOperator o = getOperator(opName);		
		// The native code object is created and not kept here.
		new CompileTimeNativeCode(o,code);
	}

	/** Cria os sorts e "subsort relation" baseado nas declaracoes Introduces e "subsort equations" */
	void initializeStructures() {
		// Cria os sorts "perdidos"
		ASTIntroduces introduces = (ASTIntroduces)syntaxTree.jjtGetChild(0);
		// Introduced names with arity above 0 become operators and the rest become sorts. They are
		// processed last to first, so the last introduced sort gets index 0.
		for (int i=introduces.jjtGetNumChildren()-1;i>=0;i--) {
			ASTNames names = (ASTNames)introduces.jjtGetChild(i);
			String s = names.toString();
			if (names.arity()>0) 
				getOperator(s,true);
			else 
				getSort(s,true);
		}
		//first pass: merge the sorts declared as equal
		for (int i=2;i<syntaxTree.jjtGetNumChildren();i++) {
			if (syntaxTree.jjtGetChild(i) instanceof ASTSortEquation) {
				ASTSortEquation p = (ASTSortEquation)syntaxTree.jjtGetChild(i);
				if (p.getRelation().equals("=")) {
					setEqual(p.jjtGetChild(0).toString(),p.jjtGetChild(1).toString());
				}
			}
		}
		//second pass: create subsort sentences and operators
		for (int i=2;i<syntaxTree.jjtGetNumChildren();i++) {
			((ASTSpecItem)syntaxTree.jjtGetChild(i)).makeSorts(this);
		}
	}
	
	/** Imprime, sintetizando, a relacao das ordens e especificacao dos sorts */
	void printSorts() {
		// Entries print in set iteration order, not index order.
		Iterator i = definedSorts.iterator();
		while (i.hasNext()) {
			Object o = i.next();
			if (o instanceof Sort) {
				Sort s = (Sort)o;
				System.out.print(s.firstName+" > ");
				Iterator j = s.subSorts.iterator();
				while (j.hasNext()) 
					System.out.print(j.next()+" , ");
				System.out.println();
			}
		}
	}

	/** Configura a gramatica para aceitar termos */
	void configureTermParser() {
		// Starting at _Universal_ drops the 'readingTerm' prefix that _START_ requires; the
		// grammar is processed again.
		specCompiler.setStartSymbol("_Universal_");
		specCompiler.processCompiler();
	}

	/** Gera o analisador sintatico para a especificacao */
	void makeParser() {
		// generatedCode is reset on every call.
		generatedCode = new StringBuffer();
		generatedCode.append("ParserGen  specCompiler = new ParserGen();\n");
		generatedCode.append(
			"specCompiler.failsafeComment(\" |\\r|\\n|\\t\");\n");
		generatedCode.append("specCompiler.nonTerminal(\"_START_\");\n");
		generatedCode.append("specCompiler.nonTerminal(\"_Universal_\");\n");
		generatedCode.append("specCompiler.nonTerminal(\"_Equations_\");\n");
		generatedCode.append("specCompiler.setStartSymbol(\"_START_\");\n");
		generatedCode.append(
			"specCompiler.addProduction(\"_START_\",\" 'readingEquation' _Equations_\",null);\n");
		generatedCode.append(
			"specCompiler.addProduction(\"_START_\",\" 'readingTerm' _Universal_\",null);\n");
		generatedCode.append(
			"specCompiler.failsafeTerminal(\"isVariable\",\"~[A-Za-z0-9]+\",true);\n");				
		generatedCode.append(
			"specCompiler.nonTerminal(\"nothing\");\n");						
		// The generated text refers to the "nothing" operator by its opcode, while the live
		// grammar below receives the operator object itself.
		generatedCode.append(
			"specCompiler.addProduction(\"nothing\",\"'nothing'\",definedOperators["+getOperator("nothing",true).opCode+"]);\n");						
		
		specCompiler = new ParserGen();
		specCompiler.failsafeComment(" |\r|\n|\t");
		specCompiler.nonTerminal("_START_");
		specCompiler.nonTerminal("_Universal_");
		specCompiler.nonTerminal("_Equations_");
		specCompiler.setStartSymbol("_START_");
		specCompiler.addProduction("_START_"," 'readingEquation' _Equations_",null);
		specCompiler.addProduction("_START_"," 'readingTerm' _Universal_",null);
		// isVariable matches "~" followed by letters or digits, e.g. "~x1".
		specCompiler.failsafeTerminal("isVariable","~[A-Za-z0-9]+",true);
		specCompiler.nonTerminal("nothing");
		specCompiler.addProduction("nothing","'nothing'",getOperator("nothing",true));

		// Every sort nonterminal is declared before any sort or operator adds productions, because
		// a production may refer to any of them.
		Iterator i = definedSorts.iterator();

		while (i.hasNext()) {
			Sort s = (Sort)i.next();
			specCompiler.nonTerminal(s.nonTerminalName);
			generatedCode.append("specCompiler.nonTerminal(\"");
			generatedCode.append(s.nonTerminalName);
			generatedCode.append("\");\n");
		}
		i = definedSorts.iterator();
		while (i.hasNext()) 
			((Sort)i.next()).makeParser(specCompiler,generatedCode);
			
		i = definedOperators.iterator();
		while (i.hasNext()) 
			((CompileTimeOperator)i.next()).makeParser(specCompiler,generatedCode);

		// The grammar is finalized only after all productions are in.
		specCompiler.processCompiler();
	}
	
	void compileReEquations() throws CompilerException {
		// Walks children from last to first. Each equation's subterms are parsed with the grammar,
		// and the last entry of its left and right arrays supplies the elements of a new
		// ReEquation, which is not kept here.
		for (int i=syntaxTree.jjtGetNumChildren()-1;i>=0;i--) {
			SimpleNode n = (SimpleNode)syntaxTree.jjtGetChild(i);
			if (n instanceof ASTReEquation) {
				ASTReEquation sn = ((ASTReEquation)n);
				sn.parseSubTerms(specCompiler);
				ReElement[] left = (ReElement[])sn.left[sn.left.length-1].toArray(new ReElement[0]);
				ReElement[] right = (ReElement[])sn.right[sn.right.length-1].toArray(new ReElement[0]);
				new ReEquation(left,right);
			}
		}
	}
	
	/**
	 * Free key/value store: setKey on an existing key replaces the value, and getKey on an unknown
	 * key returns null.
	 */
	private HashMap keysTable = new HashMap();
	
	public void setKey(String key,Object value) {
		keysTable.put(key,value);
	}
	
	public Object getKey(String key) {
		return keysTable.get(key);
	}
}
