/*
 * Compiles specifications held in an in-memory Project whose ProjectSource falls back on the
 * library project read from the class path, then parses, rewrites and prints terms with the
 * result. The helpers take names and texts in pairs, and the first name is the one compiled. Other
 * tests cover native number operations, code saved to a jar and run by its own engine, export to
 * HTML, LaTeX and plain text, sort relations, syntax items, and errors that name the failing
 * specification.
 */
package br.evveza.abaco.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.evveza.abaco.EspecParser.ParseException;
import br.evveza.abaco.Exporter.HTMLDocumentBuilder;
import br.evveza.abaco.Exporter.LatexDocumentBuilder;
import br.evveza.abaco.Exporter.PlainTextDocumentBuilder;
import br.evveza.abaco.ParserGen.CompilerException;
import br.evveza.abaco.gui.Exporter;
import br.evveza.abaco.gui.Project;
import br.evveza.abaco.gui.ProjectSource;
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.NativeCode2;
import br.evveza.abaco.runtime.Term;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import native_code.NaturalDiff;
import native_code.NaturalDiv;
import native_code.NaturalMod;
import native_code.NaturalProd;
import native_code.NaturalSum;
import native_code.NaturalTerm;
import org.junit.Test;

public class SpecificationCompilerTest {

    /**
     * Naturals with a print rule for _ * _: the left operand, then "times", then the right operand
     * on a new line indented by two spaces. Its needs line pulls in lib/number, which the tests
     * pass as the next pair.
     */
    static final String NAT =
        "(* naturals *)\n" +
        "introduces: nat, zero, s _, _ + _, _ * _ .\n" +
        "needs: lib/number .\n" +
        "zero : nat .\n" +
        "s _ :: nat -> nat .\n" +
        "_ + _ :: nat , nat -> nat .\n" +
        "_ * _ :: nat , nat -> nat .\n" +
        "re ~x + zero = ~x .\n" +
        "re ~x + s ~y = s ( ~x + ~y ) .\n" +
        "pp _ * _ = %0 \"times\" prefix ( \"  \" , nl %1 ) .\n";

    /**
     * lib/number declares a native sort read by the pattern [0-9]+ and an add operator backed by
     * native_code classes, which is why "2 add 40" gives 42.
     */
    static final String NUMBER =
        "native number lexical \"[0-9]+\" import native_code.NaturalTerm .\n" +
        "native _ add _ import native_code.NaturalSum .\n" +
        "_ add _ :: number , number -> number .\n";

    /** A project as the desktop makes it, with the library project as parent source. */
    static ProjectSource source(String... namesAndTexts) throws Exception {
        Project project = new Project();
        for (int i = 0; i < namesAndTexts.length; i += 2)
            project.setSpecification(namesAndTexts[i], namesAndTexts[i + 1]);
        ProjectSource source = project.createSpecificationSource();
        // Names the project lacks are asked of the library project.
        source.parent(new Project(ClassLoader.getSystemResourceAsStream("abaco_library.prj")).createSpecificationSource());
        return source;
    }

    static Specification compile(String... namesAndTexts) throws Exception {
        // namesAndTexts[0] names the specification compiled; the other pairs are there only to be
        // needed by it.
        return SpecificationCompiler.compile(source(namesAndTexts), namesAndTexts[0]);
    }

    static String run(Specification spec, String term) throws Exception {
        // The term goes in as bytes in the platform charset, and the printed result is trimmed.
        return spec.print(spec.parse(new ByteArrayInputStream(term.getBytes()))).trim();
    }

    @Test
    public void compiledSpecificationRewritesAndPrintsTerms() throws Exception {
        Specification spec = compile("nat", NAT, "lib/number", NUMBER);
        Term t = spec.parse(new ByteArrayInputStream("s zero + s s zero".getBytes()));
        // s zero + s s zero is 1 + 2; the two + equations rewrite it to s s s zero, printed with
        // parentheses.
        assertEquals("s (s (s zero))", spec.print(t).trim());
        assertEquals("nat", spec.engine.sortName(t.getType()));
        assertEquals("zero times \n  s zero", run(spec, "zero * s zero"));
        assertEquals("42", run(spec, "2 add 40"));
    }

    @Test
    public void nativeArithmeticLeavesTheSharedNumbersTypes() {
        NativeCode2[] ops = {new NaturalSum(), new NaturalDiff(), new NaturalProd(), new NaturalDiv(), new NaturalMod()};
        // Each pair gives 5: 2+3, 8-3, 5*1, 10/2 and 5 mod 7.
        int[][] operands = {{2, 3}, {8, 3}, {5, 1}, {10, 2}, {5, 7}};
        // Each result must keep its left operand's type 2, and five, made by create with type 1,
        // must still have type 1 afterwards.
        Term five = NaturalTerm.create(5);
        five.setType(1);
        for (int i = 0; i < ops.length; i++) {
            Term left = NaturalTerm.create2(operands[i][0]);
            left.setType(2);
            Term result = ops[i].run(left, NaturalTerm.create(operands[i][1]));
            assertEquals("5", result.toString());
            assertEquals(2, result.getType());
            assertEquals(1, five.getType());
        }
    }

    @Test
    public void savedCodeRunsOnTheEngineOfItsJar() throws Exception {
        Specification spec = compile("fib",
            "introduces: nat, 0, s _, fib _, _ + _ .\n" +
            "0 : nat .\n" +
            "s _ :: nat -> nat .\n" +
            "_ + _ :: nat , nat -> nat .\n" +
            "fib _ :: nat -> nat .\n" +
            "re ~x + 0 = ~x .\n" +
            "re ~x + s ~y = s ( ~x + ~y ) .\n" +
            "re fib 0 = 0 .\n" +
            "re fib s 0 = s 0 .\n" +
            "re fib s s ~n = fib ~n + fib s ~n .\n");
        File jar = File.createTempFile("code", ".jar");
        // The compiled rewrite code goes into a temporary jar, which a new engine then loads from
        // its URL.
        spec.generator().saveGeneratedCode(jar.getPath(), false);
        AbacoExecutionEngine engine = AbacoExecutionEngine.fromJarFile(jar.toURI().toURL());
        // fib 5 is 5, printed as five s around 0.
        assertEquals("s (s (s (s (s 0))))", engine.print(engine.parse("fib s s s s s 0")).trim());
        // The engine class must come from a class loader other than the system one, so the engine
        // that ran is the jar's.
        assertTrue(engine.getClass().getClassLoader() != ClassLoader.getSystemClassLoader());
        jar.delete();
    }

    @Test
    public void exportWritesEachFormatAndLeavesTheLibraryOut() throws Exception {
        File dir = Files.createTempDirectory("export").toFile();
        // Exporter.fileName is static state that export reads: a directory for HTML and LaTeX, and
        // a file for plain text further down.
        Exporter.fileName = dir.getPath();
        Specification spec = compile("nat", NAT, "lib/number", NUMBER);
        spec.export(new HTMLDocumentBuilder(false, true, null), "");
        assertTrue(new File(dir, "index-all.html").exists());
        assertTrue(new File(dir, "lib/number.html").exists());
        assertTrue(new String(Files.readAllBytes(new File(dir, "nat.html").toPath())).contains("times"));
        // Pages come only for nat and lib/number; preface.html must not appear.
        assertFalse(new File(dir, "preface.html").exists());

        spec.export(new LatexDocumentBuilder(false, false, true, true, true, null, null), "");
        String contents = new String(Files.readAllBytes(new File(dir, "contents.tex").toPath()));
        assertTrue(contents.contains("\\include{lib/number}"));
        assertFalse(contents.contains("preface"));
        assertTrue(new File(dir, "lib/number.tex").exists());

        Exporter.fileName = new File(dir, "all.txt").getPath();
        Exporter.dest = new PlainTextDocumentBuilder(false);
        spec.export(Exporter.dest, "nat");
        // all.txt is read only after printFiles, which follows the export call.
        Exporter.printFiles();
        String text = new String(Files.readAllBytes(new File(dir, "all.txt").toPath()));
        assertTrue(text.contains("re ~x + zero = ~x ."));
        assertTrue(text.contains("introduces:"));
    }

    @Test
    public void sortRelationsPropertiesAndConditionalEquations() throws Exception {
        Specification spec = compile("rel",
            "(*$Draft*)\n" +
            "introduces: a, b, c, d, e, f _, g _, _ ; _, _ $1 _ .\n" +
            "a <= b . c >= a . d : b . e = c .\n" +
            "f _ :: b -> c .\n" +
            "g _ :: b -> c .\n" +
            "_ ; _ :: c , c -> c (associative) .\n" +
            "_ $1 _ :: b , b -> b .\n" +
            "re d $1 ~y = ~y .\n" +
            "re g ~x = ~x => f ~y : b = g ~y .\n" +
            "h ::= [[ h \"*\" h ]] | [[ \"neg\" h ]] | d .\n");
        // table[x][y] is true when sort x is below y: a <= b and c >= a put a below b and c, and d
        // : b puts d below b.
        boolean[][] table = spec.createSubSortTable();
        int a = spec.findSort("a").getIndex(), b = spec.findSort("b").getIndex(), c = spec.findSort("c").getIndex();
        assertTrue(table[a][b] && table[a][c] && table[spec.findSort("d").getIndex()][b]);
        assertFalse(table[b][a]);
        // e = c makes both names find the same sort object.
        assertTrue(spec.findSort("e") == spec.findSort("c"));
        // only the last clause is compiled: f d rewrites to g d, which stays
        assertEquals("g d", run(spec, "f d"));
        // an associative operator parses without parentheses
        assertEquals("g d ; g d ; g d", run(spec, "g d ; g d ; g d").replace("(", "").replace(")", ""));
        // a syntax item: operators in [[ ]], a bare alternative a subsort
        assertEquals("d * (neg d)", run(spec, "d * neg d"));
        assertEquals("h", spec.engine.sortName(spec.parse(new ByteArrayInputStream("neg d".getBytes())).getType()));
        // a '$' in an operator name is no template marker of the code generator
        assertEquals("d", run(spec, "d $1 d"));
    }

    @Test
    public void errorsNameTheSpecification() throws Exception {
        try {
            // For syntax and lexical errors alike, the message must start with the specification's
            // name and a colon.
            compile("bad", "introduces: a .\na <= .\n");
            fail("a syntax error was accepted");
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("bad: "));
        }
        try {
            compile("bad", "introduces: a .\na <= b . ~ \"open\n");
            fail("a lexical error was accepted");
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("bad: "));
        }
        try {
            // re ~x = a has a variable as its whole left side, which compile rejects with
            // CompilerException.
            compile("bad", "introduces: a, b .\na : b .\nre a = b .\nre ~x = a .\n");
            fail("an equation whose left side is a variable was accepted");
        } catch (CompilerException e) {
        }
        try {
            // A needed name that neither project holds ends in an IOException naming it.
            compile("bad", "needs: missing .\n");
            fail("a missing specification was accepted");
        } catch (java.io.IOException e) {
            assertTrue(e.getMessage().contains("missing"));
        }
    }
}
