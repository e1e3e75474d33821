/*
 * Single shared front end that builds a lexer, grammar and parser from a Language and runs input
 * text through lexing and then parsing. The first getInstance call fixes the language, debug flag
 * and code generator; later calls return that instance and ignore their arguments. setLanguage can
 * rebuild the lexer, grammar and parser afterwards. Two logs collect timings: one for building the
 * language, cleared when read, and one for each process call, reset at its start.
 */
package br.evveza.agool;

import br.evveza.abaco.ParserGen.lexer.LexerFacade;
import br.evveza.abaco.ParserGen.lexer.LexicalErrorException;
import br.evveza.abaco.ParserGen.lexer.Token;
import br.evveza.abaco.ParserGen.parser.BNFGrammar;
import br.evveza.abaco.ParserGen.parser.Parser;
import br.evveza.abaco.ParserGen.parser.ParsingException;
import br.evveza.agool.code.BytecodeGenerator;
import br.evveza.agool.code.CodeGenerator;
import br.evveza.agool.code.FileClassBag;
import br.evveza.agool.java.JavaLanguage;

/**
 * Permite utilizar o gerador de analisadores dando entradas de uma linguagem
 * e uma entrada em texto.
 */
public class AGOOLFacade {
	private static final String LANGUAGE_FILE = "LANGUAGE.TXT";
	
	private CodeGenerator codeGenerator;
	private LexerFacade lexerGenerator;
    private Parser parser;
    private BNFGrammar grammar;
    /**
     * Accumulates build timings across setLanguage calls until getLanguageTimesLog reads and
     * clears it.
     */
    private String log = "";
    private String parserLog = "";
    private String processingLog = "";

    /**
     * Shared singleton; null until the first getInstance call.
     */
    private static AGOOLFacade instance;
    
    /**
     * Private, so instances come only from getInstance; the language is built here, so the first
     * getInstance call pays the cost of building the lexer, grammar and parser.
     */
    private AGOOLFacade (Language language, boolean debug, CodeGenerator codeGenerator) {
    	this.setLanguage (language, debug);
    	this.setCodeGenerator(codeGenerator);
    }
    
    public static AGOOLFacade getInstance() {
        return AGOOLFacade.getInstance (false);
    }
    
    /**
     * Without a language argument the default is JavaLanguage with a BytecodeGenerator over a
     * FileClassBag; the debug flag only matters on the very first call.
     */
    public static AGOOLFacade getInstance(boolean debug) { 
        if (AGOOLFacade.instance == null) {
            AGOOLFacade.instance = new AGOOLFacade( new JavaLanguage (), 
			   										debug, 
			   										new BytecodeGenerator (
			   											new FileClassBag ()
			   										)
			   									);
        }
        return AGOOLFacade.instance;
    }
    
    public static AGOOLFacade getInstance (Language language) {
        return AGOOLFacade.getInstance (language, false);
    }
    
    /**
     * If an instance already exists the given language is not applied; setLanguage is the way to
     * switch.
     */
    public static AGOOLFacade getInstance (Language language, boolean debug) { 
        if (AGOOLFacade.instance == null) {
            AGOOLFacade.instance = new AGOOLFacade( language, 
			   										debug,
			   										new BytecodeGenerator (
			   											new FileClassBag ()
			   										)
			   									);
        }
        return AGOOLFacade.instance;
    }
    
    public static AGOOLFacade getInstance(Language language, boolean debug, CodeGenerator codeGenerator ) { 
        if (AGOOLFacade.instance == null) {
            AGOOLFacade.instance = new AGOOLFacade(language, debug, codeGenerator);
        }
        return AGOOLFacade.instance;
    }
    
    public static AGOOLFacade getInstance(Language language, CodeGenerator codeGenerator ) { 
        return AGOOLFacade.getInstance(language, false, codeGenerator);
    }
    
    public String getGrammarLog() {
        return this.parser.getGrammarLog();
    }
    
    public String getLanguageTimesLog() {
        // Read and clear: a second call with no setLanguage in between returns an empty string.
        String aux = this.log;
        this.log = "";
        return aux;
    }
    
    public String getProcessingTimesLog() {
        return this.processingLog;
    } 
    
    /**
     * Lexes, then parses, and returns the parser's result. Lexical and parsing errors are wrapped
     * in AGOOLException. Runtime exceptions are printed and rethrown; any other checked exception
     * is only printed, and the method returns whatever result was assigned, null if parsing did
     * not finish.
     */
    public Object process (String inputString, byte grammarSourceType, boolean debug) throws AGOOLException {
    	if (inputString == null) {
            throw new IllegalArgumentException ("input null");
        }
        // Reset so the log reflects only this call, which is what getProcessingTimesLog returns
        // afterwards.
        this.processingLog = "";
        long startingTime = 0, tokenGeneratingStartingTime = 0, parsingStartingTime = 0;
        long typeCheckingStartingTime = 0, postOrderSDTStartingTime = 0, postOrderTraversalStartingTime = 0;
        long codeGeneratingStartingTime = 0, endingTime;
        Token[] tokens = null;
        Object result = null;
        try {
            System.out.println ("Generating tokens...");
            tokenGeneratingStartingTime = System.currentTimeMillis ();
            // Parsing needs the full token array, so a lexical error stops processing before the
            // parser runs.
            tokens = this.lexerGenerator.analyse (inputString);
            endingTime = System.currentTimeMillis ();
            processingLog += "Time spent in the lexical analysis (in milliseconds): " + (endingTime - tokenGeneratingStartingTime) + '\n';
            parsingStartingTime = System.currentTimeMillis ();
            System.out.println ("Parsing...");
            // grammarSourceType and debug are passed to the parser unchanged.
            result = this.parser.parse(tokens, grammarSourceType, debug);
            endingTime = System.currentTimeMillis ();
            processingLog += this.parserLog + "Time spent in the syntactical analysis (in milliseconds): " +
            				 (endingTime - parsingStartingTime) + '\n';
            processingLog += this.parser.getLog() + '\n';
        } catch (LexicalErrorException leException) {
        	endingTime = System.currentTimeMillis ();
            processingLog += this.parser.getLog();
            processingLog += "Time spent in the lexical analysis (in milliseconds): " + 
                             (endingTime - tokenGeneratingStartingTime) + '\n';
            throw new AGOOLException (leException);
        } catch (ParsingException parseException ) {
            endingTime = System.currentTimeMillis ();
            processingLog += this.parserLog + "Time spent in the syntactical analysis (in milliseconds): " + 
                             (endingTime - parsingStartingTime) + '\n';
            processingLog += this.parser.getLog() + '\n';
            throw new AGOOLException (parseException);
        } catch (Exception e) {
        	e.printStackTrace();
        	if (e instanceof RuntimeException) {
        		throw (RuntimeException) e;
        	}
        }        
        return result;
    }
    
    public void saveGrammarLog () {
        this.parser.saveGrammarLog();
    }
    
    public void saveParserLog () {
        this.parser.saveParserLog();
    }

    public void setCodeGenerator (CodeGenerator codeGenerator) {
        this.codeGenerator = codeGenerator;
    }

    public void setLanguage (Language language, boolean debug) {
        // A null language is rejected before any field changes, so the previous lexer, grammar and
        // parser stay in place.
        if (language == null) 
            throw new IllegalArgumentException ("parameter language null!");
        long startingTime = System.currentTimeMillis ();
        this.lexerGenerator = language.buildLexer();
        this.grammar =  language.buildGrammar();
        long endingTime = System.currentTimeMillis ();
        this.log += "Time spent to build the grammar (in milliseconds): " + (endingTime - startingTime) + '\n';
        startingTime = System.currentTimeMillis ();
        // The parser is built from the new grammar, so it must come after buildGrammar.
        this.parser = new Parser ( this.grammar, debug );
        endingTime = System.currentTimeMillis ();
        this.log += "Time spent to build the table and set the semantic actions (in milliseconds): " + (endingTime - startingTime) + '\n';
    }

}
