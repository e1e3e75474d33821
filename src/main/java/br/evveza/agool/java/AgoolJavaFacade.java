/*
 * Compiles Java source text into classes through a fixed pipeline. The lexer and grammar come from
 * JavaLanguage, and the parser turns tokens into a JavaProgram. JavaChecker checks that program in
 * context, and BytecodeGenerator emits code for its AgoolProgram. compileToClass keeps the result
 * in memory behind a class loader, while compileToFile writes class files through a FileClassBag.
 * The lexer, parser, checker and generator are built once in the constructor and reused by every
 * call on the same instance. Checker errors and every other failure leave as an AGOOLException.
 */
package br.evveza.agool.java;

import br.evveza.abaco.Benchmark;
import br.evveza.abaco.ParserGen.lexer.LexerFacade;
import br.evveza.abaco.ParserGen.lexer.Token;
import br.evveza.abaco.ParserGen.parser.BNFGrammar;
import br.evveza.abaco.ParserGen.parser.Parser;
import br.evveza.agool.AGOOLException;
import br.evveza.agool.OOToolKit.AgoolCheckerError;
import br.evveza.agool.code.AgoolClassLoader;
import br.evveza.agool.code.ByteArrayClassBag;
import br.evveza.agool.code.BytecodeGenerator;
import br.evveza.agool.code.FileClassBag;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AgoolJavaFacade {

    private BNFGrammar grammar;
    private LexerFacade lexerGenerator;
    private Parser parser;
    private BytecodeGenerator codeGenerator;
    private JavaChecker contextualChecker;

    public AgoolJavaFacade(){
        JavaLanguage lf = new JavaLanguage();
        lexerGenerator = lf.buildLexer();
        grammar = lf.buildGrammar();
        parser = new Parser(grammar);
        // The ByteArrayClassBag given here is what lets compileToClass cast the generator's result
        // back to ByteArrayClassBag.
        codeGenerator = new BytecodeGenerator(new ByteArrayClassBag());
        contextualChecker = new JavaChecker();
    }

    /**
     * Reads the whole stream line by line, ending every line with '\n', including a last line that
     * had none, and passes the text to the String overload. The reader decodes with the platform
     * default charset.
     */
    public AgoolClassLoader compileToClass(InputStream stream)
                                throws AGOOLException {
        try {
            StringBuffer buffer = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;

            line = reader.readLine();
            while(line != null) {
                buffer.append(line + '\n');
                line = reader.readLine();
            }

            reader.close();
            return compileToClass(buffer.toString());


        } catch(Exception e) {
            // An AGOOLException from the String overload, such as checker errors, passes through
            // unchanged rather than being wrapped a second time.
            if (e instanceof AGOOLException) {
                throw (AGOOLException)e;
            }
            e.printStackTrace();
            throw new AGOOLException(e);
        }

    }


    /**
     * Each pipeline stage records a Benchmark mark after it finishes, so the marks time lexing,
     * parsing, checking and code generation in turn.
     */
    public AgoolClassLoader compileToClass(String input) throws AGOOLException {
        AgoolClassLoader loader = null;

        try {

            Benchmark.mark("Inicio do Compilador Java");
            Benchmark.mark("Passo 0 - Lendo Entrada...");

            Token[] tokens = lexerGenerator.analyse(input);
            Benchmark.mark("Passo 1 - Gerando tokens...");

            // The cast assumes the grammar's top-level action yields a JavaProgram; any other
            // result throws ClassCastException, which the catch below wraps.
            JavaProgram program = (JavaProgram)parser.parse(tokens, (byte)1, false);
            Benchmark.mark("Passo 2 - Parsing...");
            
            boolean contextuallyOk = contextualChecker.check(program);
            Benchmark.mark("Passo 3 - Analise contextual...");
            if (contextuallyOk) {
                // Code is generated only when the checker accepted the program, so the generator
                // never sees a program with contextual errors.
                loader = ((ByteArrayClassBag)codeGenerator
                        .compile(program.getAgoolProgram())).getAgoolClassLoader();
                Benchmark.mark("Passo 4 - Gerando codigo...");
            } else {
                AgoolCheckerError[] errors = contextualChecker.getErrors();
                // This exception is rethrown as it is by the catch below, so callers receive the
                // checker's error list.
                throw new AGOOLException(errors);
            }

        } catch(Exception e) {
            if (e instanceof AGOOLException) {
                throw (AGOOLException)e;
            }
            e.printStackTrace();
            throw new AGOOLException(e);
        }

        // On a normal return loader is always set, because the failing branch throws.
        return loader;
    }

    public void compileToFile(String input) throws AGOOLException {
        // getBytes uses the default charset, the same one the reader in the stream overload
        // decodes with.
        InputStream stream = new ByteArrayInputStream(input.getBytes());
        this.compileToFile(stream);
    }

    /**
     * Runs the same stages as compileToClass but reports progress on standard output instead of
     * Benchmark marks. It writes files instead of returning a loader.
     */
    public void compileToFile(InputStream stream) throws AGOOLException {
        String line;

        JavaProgram program = null;
        StringBuffer buffer = new StringBuffer();

        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

        try {
            System.out.println("0 - Lendo Entrada...");
            line = reader.readLine();
            while(line != null) {
                buffer.append(line + '\n');
                line = reader.readLine();
            }

            reader.close();
            System.out.println("1 - Gerando tokens...");
            Token[] tokens = lexerGenerator.analyse(buffer.toString());

            System.out.println("2 - Parsing...");
            program = (JavaProgram)parser.parse(tokens, (byte)1, false);

            System.out.println("3 - Analise contextual...");
            boolean contextuallyOk = contextualChecker.check(program);
            System.out.println("    Resultado - "+(contextuallyOk
                                               ? "Ok"
                                               : "Erro encontrado"));


            if (contextuallyOk) {
                System.out.println("4 - Gerando codigo...");
                // A file-backed generator of its own, so the shared one keeps its byte-array bag.
                BytecodeGenerator fileGenerator = new BytecodeGenerator(new FileClassBag());
                ((FileClassBag)fileGenerator.compile(program.getAgoolProgram())).generateAllFiles();
            } else {
                AgoolCheckerError[] errors = contextualChecker.getErrors();
                throw new AGOOLException(errors);
            }

        } catch(Exception e) {
            if (e instanceof AGOOLException) {
                throw (AGOOLException)e;
            }
            // Unlike compileToClass, other exceptions are wrapped here without printing a stack
            // trace.
            throw new AGOOLException(e);
        }
    }

}
