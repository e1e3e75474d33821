/*
 * Builds an HTML rendering of a specification as the exporter calls the DocumentBuilder hooks,
 * using two buffers: document holds the body and index holds a nested list of links to numbered
 * sections. Body text is wrapped by hand with an indent prefix, and the pre block from
 * startSpecification keeps that whitespace on the page. generateDocument joins both buffers,
 * either inside a full page with an optional stylesheet link or, in multiple-file mode, bare and
 * then emptied so each call yields one chunk.
 */
package br.evveza.abaco.Exporter;

import br.evveza.abaco.gui.Exporter;

import java.io.File;
import java.util.StringTokenizer;

public class HTMLDocumentBuilder extends DocumentBuilder
{
	/**
	 * if true, then a cascate sheet file will be used
	 */
	private boolean useCustomCssFile;
	
	/**
	 * if true, then each component will generate a different
	 * text file
	 */
	private boolean multipleFiles;
	
	/**
	 * Full path of cascade sheet file to be included in this html file
	 */
	private File cssFilePath;
	
	/**
	 * Output path where the exported file will be exported
	 */
	private File outputPath;
	
	public HTMLDocumentBuilder(boolean useCustomCssFile,
							   boolean multipleFiles,
							   File cssFilePath)
	{
		this.useCustomCssFile = useCustomCssFile;
		this.multipleFiles = multipleFiles;
		this.cssFilePath = cssFilePath;
		
		// If the output name ends in .html, only the part before its last platform separator is
		// kept as the directory, e.g. /out/spec.html gives /out; any other name is taken as the
		// directory itself. Such a name must contain the separator, because lastIndexOf returning
		// -1 makes substring throw.
		if (Exporter.getOutputFileName().endsWith(".html"))
		{
			outputPath = new File(Exporter.getOutputFileName().substring(0, Exporter.getOutputFileName().lastIndexOf(System.getProperty("file.separator"))));
		}
		else {outputPath = new File(Exporter.getOutputFileName());}
	}
	
	/**
	 * Returns the file encapsulated by this object
	 * 
	 * @return
	 *     instance of File, otherwise null if none is encapsulated in this object
	 */
	public File getFormattingFilePath()
	{
		return this.cssFilePath;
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
		return this.useCustomCssFile;
	}
	
	StringBuffer index = new StringBuffer();
	StringBuffer document = new StringBuffer();

	public String generateDocument()
	{
		StringBuffer buffer = new StringBuffer();
		if (this.multipleFiles)
		{
			buffer.append(index);
			buffer.append(document);
			
			index = index.delete(0, index.length());
			document = document.delete(0, document.length());
		}
		else
		{
			buffer.append("<html><head>");
			if (this.useCustomCssFile)
			{
				// A stylesheet in the output directory is linked by its bare file name, e.g.
				// /out/style.css with output /out gives HREF style.css; otherwise its full path is
				// used.
				if (this.cssFilePath.getParent().equals(this.outputPath.getPath()))
				{
					buffer.append("<LINK REL=StyleSheet HREF=\"" + this.cssFilePath.getName() + "\" TYPE=\"text/css\">\n");		
				}
				else
				   buffer.append("<LINK REL=StyleSheet HREF=\"" + this.cssFilePath.getPath() + "\" TYPE=\"text/css\">\n");
			}
			buffer.append("</head><body>");
			buffer.append(index);
			buffer.append("\n</ul>\n\n");
			buffer.append(document);
			buffer.append("</body></html>");
		}

		return buffer.toString();
	}

	/**
	 * Running length of the current output line, counting each word plus its trailing space;
	 * addText wraps once it passes 60.
	 */
	int sizeLine=0;

	public void addText(String s)
	{
		// A pending break writes a newline and the indent prefix, and resets the count to the
		// prefix length. With the four-space prefix, a 50-character word brings the count to 55
		// and a 10-character word then to 66, which passes 60, so the following word starts a new
		// line.
		if (newLine) {newLine=false;document.append("\n"); document.append(prefix); sizeLine=prefix.length();}
		document.append(s);
		sizeLine+=s.length()+1;
		document.append(" ");
		if (sizeLine>60) newLine=true;
	}

	public void newLine()
	{
		document.append("\n<br>\n");
	}

	public void newParagraph()
	{
		document.append("\n<p>\n");
	}


	/**
	 * nSections gives every section a unique anchor number; secNumbers holds the running number at
	 * each nesting depth, and sectionLevel is the current depth.
	 */
	int nSections=0, sectionLevel=0;
	int[] secNumbers = new int[5];

	public void startSection(String s)
	{
		String s1 = "";
		// Resetting the child counter makes subsections restart at 1 under each parent; the dotted
		// number is then built from depth 0 to the current depth, e.g. the second subsection of
		// section 3 becomes 3.2.
		secNumbers[sectionLevel+1]=0;
		secNumbers[sectionLevel]++;
		for(int i=0;i<=sectionLevel;i++) 
		{
			if (i>0) s1+=".";
			s1+=secNumbers[i];
		}
		newParagraph();
		document.append("<a name=\"sec"+nSections+"\"><!-- --></a>\n");
			document.append("<h"+(sectionLevel>3?4:sectionLevel+1)+">");
			document.append(s1);
			document.append(" ");
			document.append(s);
		document.append("</h"+(sectionLevel>3?4:sectionLevel+1)+">\n");
		// The first section at a depth opens a nested <ul> in the index, which endSection closes
		// when the parent ends.
		if (secNumbers[sectionLevel]==1) index.append("<ul>\n");
		index.append("<li><a href=\"#sec"+nSections+"\">"+s1+" "+s+"</a>\n");
		nSections++; sectionLevel++;
	}
	public void endSection()
	{
		// sectionLevel still points at the child depth here, so a nonzero counter means
		// subsections were started and their index <ul> must be closed.
		if (secNumbers[sectionLevel]>0) index.append("</ul>\n");
		sectionLevel--;
	}

	public void startList(int type)
	{
		newParagraph();
		if (type==ENUMERATED_LIST) document.append("<ol>");
		else if (type==NO_ENUMERATED_LIST) document.append("<ul>");
	}

	public void startItem()
	{
		document.append("\n<li> ");
	}

	public void endList(int type)
	{
		if (type==ENUMERATED_LIST) document.append("\n</ol>\n");
		else if (type==NO_ENUMERATED_LIST) document.append("\n</ul>\n");
	}

	/**
	 * Indent written after each automatic break; INDENTATION adds two characters and its end
	 * removes two, so the calls must pair.
	 */
	String prefix = "    ";
	boolean newLine = true;

	public void startFormat(int format) 
	{
		switch(format)
		{
			case ELEMENT     :                                    break;
			case INTRODUCES  :  document.append("\nintroduces:"); newLine=true;  break;
			case NEEDS       :  document.append("\nneeds:");      newLine=true;  break;
			case FUNCTIONALITY: document.append("* ");            break;
			case FORMULAE    : document.append("* ");            break;
			case SYNTAX      : document.append("* ");            break;
			case RE_EQUATION : document.append("re ");           break;
			case PRETTY_PRINTER : document.append("pp ");        break;
			case INDENTATION : prefix+="| ";                    newLine=true; break;
			
		}
	}
	public void endFormat(int format)
	{
		switch(format)
		{
			case ELEMENT     :                                    break;
			case INTRODUCES  :                               document.append(".\n\n"); newLine=false; break;
			case NEEDS       :                               document.append(".\n\n"); newLine=false; break;
			case FUNCTIONALITY:                              document.append(".\n\n"); newLine=false;  break;
			case FORMULAE    :                              document.append(".\n\n"); newLine=false;  break;
			case SYNTAX      :                              document.append(".\n\n"); newLine=false;  break;
			case RE_EQUATION  :                              document.append(".\n\n"); newLine=false; break;
			case PRETTY_PRINTER : 							document.append(".\n\n"); newLine=false; break;
			case INDENTATION :  prefix = prefix.substring(0, prefix.length()-2);                     newLine=true;  break;
			
		}
	}

	public void insertSeparator(int type)
	{
		switch(type)
		{

			case SUBSORT   :  document.append("<= ");                       break;
			case SUPERSORT :  document.append(">= ");                       break;
			// EQUAL and REWRITE set newLine so the right-hand side starts on its own indented
			// line.
			case EQUAL     :  document.append("= "); newLine=true;          break;
			case ELEMENT   :  document.append(": ");                        break;
			case QPOINT    :  document.append(":: ");                        break;
			case MAPSTO    :  document.append("-> ");                       break;
			case IMPLIES   :  document.append("=> ");                       break;
			case REWRITE   :  document.append("= "); newLine=true;          break;
		}
	}

	public void startSpecification()
	{
		// Wrapping the specification in pre makes the newlines and prefixes written by addText
		// show as typed.
		document.append("\n<p><pre>\n");
	}

	public void endSpecification()
	{
		document.append("\n</pre>\n");
	}

	public void addSyntax(String s)
	{
		document.append("<BLOCKQUOTE>\n");
		// Tokens are split on spaces and each is re-emitted with a trailing space; a | also gets a
		// <br>, so each alternative starts a new line.
		StringTokenizer tokenizer = new StringTokenizer(s, " ");
		String s1;
		while (tokenizer.hasMoreTokens())
		{
			s1 = tokenizer.nextToken();
			if (s1.equals("[["))     document.append("[[ ");
			else if (s1.equals("]]"))     document.append("]] ");
			else if (s1.equals("|"))      document.append("|  <br> \n");
			else                          document.append(s1+" ");
		}
		document.append("\n</BLOCKQUOTE>\n");
	}
}
