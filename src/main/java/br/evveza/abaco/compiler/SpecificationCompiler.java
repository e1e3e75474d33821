/*
 * Parses a specification plus every specification it transitively needs, starting with "preface",
 * and merges them into one tree. The result is returned with the per-file trees. Messages written
 * to out and err are routed character by character to a single static listener, and are dropped
 * when none is set.
 */
package br.evveza.abaco.compiler;

import br.evveza.abaco.Benchmark;
import br.evveza.abaco.EspecParser.ASTNeeds;
import br.evveza.abaco.EspecParser.ASTSpecification;
import br.evveza.abaco.EspecParser.ParseException;
import br.evveza.abaco.EspecParser.UnifiedAlgebrasParser;
import br.evveza.abaco.ParserGen.CompilerException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Vector;

public class SpecificationCompiler {
	public static PrintStream out = new PrintStream(new OutputStream() {
		public void write(int c) {
			if (currentListener!=null)
				currentListener.writeChar((char)c);
		}
	});
	
	/**
	 * Each character also sets the listener's error flag, so any text written here marks the
	 * compilation as failed.
	 */
	public static PrintStream err = new PrintStream(new OutputStream() {
		public void write(int c) {
			if (currentListener!=null) {
				currentListener.writeChar((char)c);
				currentListener.setError(true);
			}
		}
	});
	
	static PrintListener currentListener = null;
	
	public static void setListener(PrintListener l) {
		currentListener = l;
	}

	public static Specification compile(SpecificationSource specSrc, String specToBeCompiled) throws IOException, ParseException, CompilerException {
		Benchmark.start();
		ASTSpecification result = null;
		Vector processedFiles = new Vector();
		int posFile = 0;
		HashMap specSet = new HashMap();
		processedFiles.addElement("preface");
		processedFiles.addElement(specToBeCompiled);
		// processedFiles is both the queue and the visited list, with posFile as its read head.
		// For example, if A needs B and preface, only B is appended.
		while (posFile<processedFiles.size()) {
			String fileToBeProcessed = (String) processedFiles.elementAt(posFile++);
			out.println("Parsing Specification: "+fileToBeProcessed);
			InputStream in = specSrc.getSpecification(fileToBeProcessed);
			
			if (in==null) throw new IOException("Specification "+fileToBeProcessed+" not found!!!");
			ASTSpecification spec;
			try {
				UnifiedAlgebrasParser specParser = new UnifiedAlgebrasParser(in);
				specParser.fileName(fileToBeProcessed);
				spec = specParser.spec();
			} finally {
				in.close();
			}
			specSet.put(fileToBeProcessed,spec);
			// The first file is parsed again from a fresh stream, so the tree that later receives
			// union calls is a distinct object from the one stored in specSet.
			if (result==null) {
				InputStream in2 = specSrc.getSpecification(fileToBeProcessed);
				try {
					spec=new UnifiedAlgebrasParser(in2).spec();
				} finally {
					in2.close();
				}
			}
			// Child 1 of the tree is read as the needs list, and each of its children's text is a
			// specification name.
			ASTNeeds need = (ASTNeeds)spec.jjtGetChild(1);
			for (int i=0; i<need.arity(); i++) {
				String s = need.jjtGetChild(i).toString();
				if (!processedFiles.contains(s)) {
					processedFiles.addElement(s);
				}
			}
			
			if (result==null) result = spec;
			else result.union(spec);
		}
		Benchmark.mark("Fim da Leitura dos Arquivos");
		return new Specification(specSet,result);
	}
}
