/*
 * Builds a plain-text rendering of a specification in one buffer as the exporter calls the
 * DocumentBuilder hooks; it ignores the list and specification markers and uses no formatting
 * file. Sections get a running number, and indented blocks add a | prefix to each wrapped line.
 * generateDocument returns the buffer and empties it only in multiple-file mode.
 */
package br.evveza.abaco.Exporter;

import br.evveza.abaco.gui.Exporter;

import java.io.File;
import java.util.StringTokenizer;

public class PlainTextDocumentBuilder extends DocumentBuilder
{
	StringBuffer document = new StringBuffer();
	boolean newLine = false;
	
	/**
	 * Stores whether or not it is to be generated
	 * multiple elements depicting each specification
	 * file
	 */
	private boolean multipleFiles; 

	/**
	 * The desired output path by the user
	 */
	private File outputPath;
	
	public PlainTextDocumentBuilder(boolean multipleFiles)
	{
		this.multipleFiles  = multipleFiles;
		
		// A .txt name is cut at its last platform separator to give the directory, e.g.
		// /out/spec.txt gives /out; any other name is the directory itself.
		if (Exporter.getOutputFileName().endsWith(".txt"))
		{
			this.outputPath = new File(Exporter.getOutputFileName().substring(0, Exporter.getOutputFileName().lastIndexOf(System.getProperty("file.separator"))));
		}
		else this.outputPath = new File(Exporter.getOutputFileName());
	}
	
	public boolean useFormattingFile()
	{
		return (false);
	}
	
	public File getDirectoryBase()
	{
		return this.outputPath;
	}
	
	public File getFormattingFilePath()
	{
		return null;
	}

	public void endSpecification() {}

	public void startList(int type) {}

	public void startItem() {}

	public void endList(int type) {}

	public void startSpecification() {}
	
	public void endSection() {}
	
	public boolean exportMultipleFiles()
	{
		return this.multipleFiles;
	}
	
	public String generateDocument()
	{
		// In single-file mode the buffer is kept, so a second call returns the same text plus
		// anything added since.
		if (!multipleFiles)
		{
			return document.toString();
		}
		else
		{
			String doc = document.toString();
			document.delete(0, document.length());
			return doc;
		}
	}

	public void addText(String s)
	{
		// A pending break writes a newline and then the current indent prefix before the word, and
		// every word gets a trailing space.
		if (newLine) { newLine(); document.append(prefix); }
		document.append(s+" ");
	}

	public void newLine()
	{
		document.append("\n");
		newLine=false;
	}

	public void newParagraph()
	{
		document.append("\n\n");
	}


	/**
	 * Starts at 1 and only ever increases, since endSection does nothing, so sections are numbered
	 * in start order regardless of nesting and across all generated files: starting A and then a
	 * nested B gives 1. A and 2. B.
	 */
	int sectionLevel=1;

	public void startSection(String s)
	{
		newParagraph();

		document.append(sectionLevel+". "+s);
		document.append("\n");
		sectionLevel++;
	}

	String prefix = "    ";

	public void startFormat(int format)
	{
		switch(format)
		{
			case INTRODUCES  :   document.append("\nintroduces:");newLine=false;              break;
			case NEEDS       :   document.append("\nneeds:");newLine=false;              break;
			case FUNCTIONALITY:  document.append("* ");newLine=false;                        break;
			case FORMULAE    :  document.append("* ");newLine=false;                        break;
			case RE_EQUATION  :   document.append("re ");newLine=false;                       break;
			case PRETTY_PRINTER :   document.append("pp "); newLine=false;				break;
			// Adds two characters of indent and defers a break, so the block's first word begins
			// on a new, deeper line; the end trims the same two characters, so the calls must
			// pair.
			case INDENTATION : prefix+="| ";                    newLine=true; break;
			case SYNTAX      : document.append("* ");newLine=false; break;
		}
	}
	public void endFormat(int format)
	{
		switch(format)
		{
			case INTRODUCES  :                               document.append(".\n\n"); newLine=false; break;
			case NEEDS       :                               document.append(".\n\n"); newLine=false; break;
			case FUNCTIONALITY:                              document.append(".\n\n"); newLine=false;  break;
			case FORMULAE    :                              document.append(".\n\n"); newLine=false;  break;
			case RE_EQUATION  :                             document.append(".\n\n"); newLine=false; break;
			case PRETTY_PRINTER :							document.append(".\n\n"); newLine=false;break;
			case INDENTATION :  prefix = prefix.substring(0, prefix.length()-2);                     newLine=true;  break;
			case SYNTAX		  :    document.append(".\n\n"); newLine=false;  break;
					    
		}
	}

	/**
	 * Separators are plain ASCII and, unlike in the HTML builder, none of them sets a pending
	 * break.
	 */
	public void insertSeparator(int type)
	{
		switch(type)
		{

			case SUBSORT   :  document.append("<= ");                       break;
			case SUPERSORT :  document.append(">= ");                       break;
			case EQUAL     :  document.append("= ");		                 break;
			case ELEMENT   :  document.append(": ");                        break;
			case QPOINT    :  document.append(":: ");                        break;
			case MAPSTO    :  document.append("-> ");                       break;
			case IMPLIES   :  document.append("=> ");                       break;
			case REWRITE   :  document.append("= ");                        break;
		}
	}
	
	
	public void addSyntax(String s)
	{
		// Tokens are re-emitted with a trailing space, and each | is followed by a newline, so
		// every alternative lands on its own line.
		StringTokenizer tokenizer = new StringTokenizer(s, " ");
		String s1;
		while (tokenizer.hasMoreTokens())
		{
			s1 = tokenizer.nextToken();
			if      (s1.equals("[["))     document.append("[[ ");
			else if (s1.equals("]]"))     document.append("]] ");
			else if (s1.equals("|"))      document.append("| \n");
			else                          document.append(s1+" ");
		}
	}
}
