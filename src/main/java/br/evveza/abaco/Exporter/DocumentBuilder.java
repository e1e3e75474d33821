package br.evveza.abaco.Exporter;

import java.io.File;

/**
 * Accumulates an exported specification in one output format. Callers pair the start and end calls
 * for sections, lists, formats and the specification, then read the text with generateDocument.
 */
public abstract class DocumentBuilder
{
	final int SECTION=-1;
	
	// Definicao de formatos dos elementos
	public static final int ENUMERATED_LIST   = 0;
	public static final int NO_ENUMERATED_LIST= 1;
	
	/**
	 * Format codes for startFormat and endFormat.
	 */
	public static final int BOLD        = 2;
	public static final int ITALIC      = 3;
	public static final int UNDERLINE   = 4;
	public static final int CENTER      = 5;
	public static final int LEFT        = 6;
	
    public static final int INTRODUCES  = 7;
	public static final int NEEDS       = 8;
	public static final int FUNCTIONALITY = 9;
	public static final int FORMULAE    = 10;
	public static final int RE_EQUATION = 11;
	public static final int PRETTY_PRINTER = 12;
	public static final int INDENTATION = 13;
	public static final int SYNTAX      = 14;
	
	/**
	 * Separator codes for insertSeparator start at 20, clear of the format codes 2 to 14. ELEMENT
	 * is also accepted, and ignored, by startFormat and endFormat in this package.
	 */
	public static final int SUBSORT     = 20;
	public static final int SUPERSORT   = 21;
	public static final int EQUAL       = 22;
	public static final int ELEMENT     = 23;
	public static final int QPOINT      = 24;
	public static final int MAPSTO      = 25;
	public static final int IMPLIES     = 26;
	public static final int REWRITE     = 27;

	/**
	 * When exportMultipleFiles is true, the builders in this package empty their buffer here, so
	 * each call returns only what was added since the previous call.
	 */
	public abstract String generateDocument();
	
	public abstract void addText(String s);
	public abstract void addSyntax(String s);
	public abstract void newLine();
	public abstract void newParagraph();
	public abstract void startSection(String s);
	public abstract void endSection();
	public abstract void startList(int type);
	public abstract void startItem();
	public abstract void endList(int type);
	public abstract void startFormat(int format);
	public abstract void endFormat(int format);
	public abstract void insertSeparator(int type);
	public abstract void startSpecification();
	public abstract void endSpecification();
	
	/**
	 * Returns the file encapsulated by this object
	 * 
	 * @return
	 *     instance of File, otherwise null if none is encapsulated in this object
	 */
	public abstract File getFormattingFilePath();
	
	/**
	 * 
	 * @return
	 *      instance of File representing the parent of the output path specified
	 *      by this builder
	 */
	public abstract File getDirectoryBase();
	
	/**
	 * 
	 * @return
	 *     True if builder should export to multiple files
	 */
	public abstract boolean exportMultipleFiles();

	/**
	 * Returns whether or not this builder should use an auxiliary formatting
	 * file in the text file exported
	 * 
	 * @return
	 *     true or false depending on the choice describe above
	 */
	public abstract boolean useFormattingFile();
	
}
