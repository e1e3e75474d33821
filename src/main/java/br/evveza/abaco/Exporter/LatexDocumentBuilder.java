/*
 * Builds a LaTeX rendering of a specification in one buffer as the exporter calls the
 * DocumentBuilder hooks. The specification becomes an itemize list whose clauses are labelled
 * items. Words are escaped for a few LaTeX special characters, and a pending-break flag defers the
 * \\ line break to the next word. generateDocument either puts a configurable preamble in front
 * and returns the whole buffer, or in multiple-file mode returns the raw chunk and empties the
 * buffer.
 */
package br.evveza.abaco.Exporter;

import br.evveza.abaco.gui.Exporter;

import java.io.File;
import java.util.StringTokenizer;

public class LatexDocumentBuilder extends DocumentBuilder
{
	StringBuffer document = new StringBuffer();
	/**
	 * When true, the next addText first writes a LaTeX line break; REWRITE and the end of an
	 * indented block set it.
	 */
	boolean newLine = false;
	
	/**
	 * flag signaling whether or not a custom sty file should be used
	 */
	private boolean useCustomStyFile;
	
	/**
	 * flag signaling whether or not a custom class file
	 * should be used
	 */
	private boolean useCustomClassFile;
	
	/**
	 * flag signaling whether or not it is to be generated multiple files
	 * for the same specification
	 */
	private boolean multipleFiles;
	
	/**
	 * flag signaling whether or not it is to be generated a table of
	 * contents
	 */
	private boolean generateToc;
	
	/**
	 * flag singnaling whether or not it is desired to generate the default
	 * latex document preambule
	 */
	private boolean generatePreambule;
	
	/**
	 * style file to be included in the latex specification
	 */
	private File styFilePath;
	
	/**
	 * custom class file to be used in the exported file
	 */
	private File classFilePath;
	
	/**
	 * The desired output path by the user
	 */
	private File outputPath;
	
	public LatexDocumentBuilder(boolean useCustomStyFile,
								boolean useCustomClassFile,
								boolean multipleFiles,
								boolean generateToc,
								boolean generatePreambule,
								File styFilePath,
								File classFilePath)
	{
		this.useCustomStyFile = useCustomStyFile;
		this.useCustomClassFile = useCustomClassFile;
		this.multipleFiles = multipleFiles;
		this.generateToc = generateToc;
		this.generatePreambule = generatePreambule;
		this.styFilePath   = styFilePath;
		
		// A .tex name is cut at its last platform separator to give the directory, e.g.
		// /out/spec.tex gives /out, and any other name is used as the directory itself; a .tex
		// name with no separator makes substring throw.
		if (Exporter.getOutputFileName().endsWith(".tex"))
		{
			this.outputPath = new File(Exporter.getOutputFileName().substring(0, Exporter.getOutputFileName().lastIndexOf(System.getProperty("file.separator"))));
		}
		else {this.outputPath = new File(Exporter.getOutputFileName());}
		this.classFilePath = classFilePath;
	}
	
	/**
	 * Returns the file encapsulated by this object
	 * 
	 * @return
	 *     instance of File, otherwise null if none is encapsulated in this object
	 */
	public File getFormattingFilePath()
	{
		return this.styFilePath;
	}
	
	/**
	 * 
	 * @return
	 *      instance of File representing the parent of the output path specified
	 *      by this builder
	 */
	public File getDirectoryBase()
	{
		return this.outputPath;
	}
	
	/**
	 * 
	 * @return
	 *     True if builder should export to multiple files
	 */
	public boolean exportMultipleFiles()
	{
		return this.multipleFiles;
	}

	/**
	 * Returns whether or not this builder should use an auxiliary formatting
	 * file in the text file exported
	 * 
	 * @return
	 *     true or false depending on the choice describe above
	 */
	public boolean useFormattingFile()
	{
		return this.useCustomStyFile;
	}
	
	public boolean generateTableOfContents()
	{
		return this.generateToc;
	}
	
	public boolean generatePreambule()
	{
		return this.generatePreambule;
	}
	
	public boolean useCustomClassFile()
	{
		return this.useCustomClassFile;
	}
	
	public File getClassFilePath()
	{
		return this.classFilePath;
	}

	public String generateDocument()
	{
		if (!this.multipleFiles)
		{
			StringBuffer buffer = new StringBuffer();
			// The class name loses its .cls extension and is relative when the file sits in the
			// output directory, e.g. /out/my.cls with output /out gives \documentclass{my}; a name
			// without .cls makes substring throw. Without a custom class, article is used.
			if (this.useCustomClassFile && this.generatePreambule)
			{
				String name = null;
				if (this.classFilePath.getParent().equals(this.outputPath.getPath()))
				{
					name = this.classFilePath.getName();
				}
				else name = this.classFilePath.getPath();  
			    buffer.append("\\documentclass{"+name.substring(0, name.lastIndexOf(".cls"))+"}\n");
			}
			else if(this.generatePreambule)
			{
				buffer.append("\\documentclass{article}\n");
			}
			// The package name is derived the same way from the sty file, minus its .sty
			// extension.
			if (this.useCustomStyFile && this.generatePreambule)
			{
				String name = null;
				if (this.styFilePath.getParent().equals(this.outputPath.getPath()))
				{
					name = this.styFilePath.getName();
				}
				else name = this.styFilePath.getPath();
			    buffer.append("\\usepackage{"+name.substring(0, name.lastIndexOf(".sty"))+"}\n");
			}
			
			if (this.generatePreambule)
			{
				buffer.append("\\begin{document}\n");
			}
			
			// The table of contents and \flushleft are written even when the preamble is not, so
			// such a document still begins with them.
			if (this.generateToc)
			{
				buffer.append("\\tableofcontents\n");
			}
			
			buffer.append("\\flushleft\n");
			
			// The header is inserted at the front of the body buffer itself, so it stays in
			// document after this call returns.
			this.document.insert(0, buffer.toString());

			if (this.generatePreambule)
			{
				this.document.append("\\end{document}\n");
			}
			
			return this.document.toString();
		}
		else
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(this.document.toString());
			
			this.document.delete(0, this.document.length());
			
			return buffer.toString();
		}
	}

	public void addText(String s)
	{
		if (newLine) newLine();

		// Only _ and the characters % & # $ { } get a backslash, and everything else is copied as
		// is, e.g. a_b% becomes a\_b\%.
		for(int i=0;i<s.length();i++)
		{
   			if (s.charAt(i)=='_') document.append("\\_");
			else if ("%&#${}".indexOf(s.charAt(i))>=0) document.append('\\').append(s.charAt(i));
			else document.append(s.charAt(i));
		}
		document.append(" ");
	}

	public void newLine()
	{
		document.append("\\\\\n");
		newLine=false;
	}

	public void newParagraph()
	{
		document.append("\n\n");
	}


	int sectionLevel=0;

	public void startSection(String s)
	{
		newParagraph();

		document.append("\\");
		// One sub per depth gives \section, \subsection, \subsubsection and so on; the title does
		// not go through the escaping that addText applies.
		for(int i=0;i<sectionLevel;i++) document.append("sub");
		document.append("section{");
		document.append("\\textbf{"+s);
		document.append("}}\n");
		sectionLevel++;
	}
	public void endSection()
	{
		sectionLevel--;
	}

	public void startList(int type)
	{
		newParagraph();
		if (type==ENUMERATED_LIST) document.append("\\begin{enumerate}");
		else if (type==NO_ENUMERATED_LIST) document.append("\\begin{itemize}");
	}

	public void startItem()
	{
		document.append("\n\\item ");
	}

	public void endList(int type)
	{
		if (type==ENUMERATED_LIST) document.append("\n\\end{enumerate}\n");
		else if (type==NO_ENUMERATED_LIST) document.append("\n\\end{itemize}\n");
	}


	public void startFormat(int format)
	{
		switch(format)
		{
			case ELEMENT     :                                    break;
			// Each clause opens a new \item labelled in sans-serif, and clearing newLine keeps a
			// leftover break from being written before its first word.
			case INTRODUCES  :  newLine=false;document.append("\n\\item[\\textsf{introduces}] ");  break;
			case NEEDS       :  newLine=false;document.append("\n\\item[\\textsf{needs}] ");       break;
			case FUNCTIONALITY: document.append("\n\\item[\\textsf{op}] ");newLine=false;         break;
			case FORMULAE    : document.append("\n\\item[\\textsf{eq}] ");newLine=false;         break;
			case RE_EQUATION : document.append("\n\\item[\\textsf{re}] ");newLine=false;         break;
			case PRETTY_PRINTER : document.append("\n\\item[\\textsf{pp}] "); newLine=false;     break;
			// A \\ break is written only when none is pending, and any pending one is cleared. So
			// after one indented block ends with \> and newLine set, the next block begins
			// straight with \< and no break between them.
			case INDENTATION : if (!newLine) document.append("\\\\"); document.append("\\<");newLine=false;   break;
			case SYNTAX      : document.append("\n\\item[]");newLine=false;         break;
		}
	}

	public void endFormat(int format)
	{
		switch(format)
		{
			case ELEMENT     :                                    break;
			case INTRODUCES  :                               document.append(". \n\n");   break;
			case NEEDS       :                               document.append(". \n\n");   break;
			case FUNCTIONALITY:                             document.append(". \n\n");   break;
			case FORMULAE    :                              document.append(". \n\n");   break;
			case RE_EQUATION  :                              document.append(". \n\n");   break;
			case PRETTY_PRINTER :							document.append(". \n\n");   break;
			case INDENTATION :  document.append("\\>");                    newLine=true;  break;
			case SYNTAX      :   document.append(". \n\n");               break;
		}
	}


	public void insertSeparator(int type)
	{
		switch(type)
		{
			// Relational separators are typeset as math symbols inside $...$, while = and :: stay
			// plain text.
			case SUBSORT   :  document.append("${\\leq}$ ");  break;
			case SUPERSORT :  document.append("${\\geq}$ ");  break;
			case EQUAL     :  document.append("= ");  newLine=false; break;
			case ELEMENT   :  document.append("${:}$ ");  break;
			case QPOINT    :  document.append(":: ");      break;
			case MAPSTO    :  document.append("${\\rightarrow}$ ");   break;
			case IMPLIES   :  document.append("${\\Longrightarrow}$ ");  break;
			// REWRITE defers a line break to the next word, while EQUAL cancels any pending one.
			case REWRITE   :  document.append("= "); newLine=true; break;
		}
	}

	public void startSpecification()
	{
		startList(NO_ENUMERATED_LIST);
	}

	public void endSpecification()
	{
		endList(NO_ENUMERATED_LIST);
	}
	
	public void addSyntax(String s)
	{
		StringTokenizer tokenizer = new StringTokenizer(s, " ");
		String s1;
		while (tokenizer.hasMoreTokens())
		{
			s1 = tokenizer.nextToken();
			// Each [[ starts a new line with a \subitem pushed right by eight escaped spaces, and
			// each | becomes a math vertical bar.
			if (s1.equals("[["))     document.append("\\\\\n\\subitem \\ \\ \\ \\ \\ \\ \\ \\ [[ ");
			else if (s1.equals("]]"))     document.append("]] ");
			else if (s1.equals("|"))      document.append(" ${\\vert}$\n ");
			else if (s1.charAt(0)=='"')
			{
				// A quoted token is shown without its quotes in typewriter type between LaTeX
				// quote marks, e.g. "->" becomes ``{\tt$\rightarrow$}''. The four arrow and
				// comparison literals become math symbols, and a token that is a lone quote makes
				// substring(1, 0) throw.
				if(s1.substring(1, s1.length()-1).equals("->"))
					document.append("``{\\tt${\\rightarrow}$}'' ");
				else if (s1.substring(1, s1.length()-1).equals(">="))
					this.document.append("``{\\tt${\\geq}$}'' ");
				else if (s1.substring(1, s1.length()-1).equals("<="))
					this.document.append("``{\\tt${\\leq}$}'' ");
				else if (s1.substring(1, s1.length()-1).equals("=>"))
					this.document.append("``{\\tt${\\Longrightarrow}$}'' ");
				else
				{
				document.append("``{\\tt "+s1.substring(1, s1.length()-1)+"}'' ");
				}
			}
			else document.append(s1+" ");
		}
	}
}
