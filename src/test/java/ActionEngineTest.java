/*
 * Exercises one AbacoExecutionEngine shared by all tests: action-notation text is parsed into a
 * term, which is then printed, or its type is turned into a sort name. The tests check that data
 * operations reduce to values and that perform reports its outcome and transients. They also check
 * that fail, escape, diverge, trap and else give the matching outcome, and that a printed action
 * parses back to the same print.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.evveza.abaco.runtime.AbacoExecutionEngine;
import org.junit.BeforeClass;
import org.junit.Test;

/** The compiled action-notation engine (Op0..Op133), as GuiApplet and the action editor use it. */
public class ActionEngineTest {

    static AbacoExecutionEngine engine;

    @BeforeClass
    public static void createEngine() {
        engine = AbacoExecutionEngine.createEngine();
    }

    static String evaluate(String text) throws Exception {
        // The print is trimmed before comparing, so evaluate("sum ( 1 , 2 )") compares as exactly
        // "3".
        return engine.print(engine.parse(text)).trim();
    }

    static String sort(String text) throws Exception {
        return engine.sortName(engine.parse(text).getType());
    }

    @Test
    public void dataOperationsRewriteAsTermsAreBuilt() throws Exception {
        assertEquals("3", evaluate("sum ( 1 , 2 )"));
        assertEquals("3", evaluate("difference ( 5 , 2 )"));
        assertEquals("12", evaluate("product ( 3 , 4 )"));
        assertEquals("3", evaluate("integer-quotient ( 7 , 2 )"));
        assertEquals("1", evaluate("integer-remainder ( 7 , 2 )"));
        assertEquals("5", evaluate("successor 4"));
        assertEquals("3", evaluate("predecessor 4"));
        assertEquals("\"abcd\"", evaluate("concatenation ( \"ab\" , \"cd\" )"));
        assertEquals("\"x\"", evaluate("token of 'x"));
        // A map from token a to 1, looked up at token a, gives 1.
        assertEquals("1", evaluate("map of token of 'a to 1 at token of 'a"));
        assertEquals("false", evaluate("both ( true , not false ) is false"));
        assertEquals("7", evaluate("head list of ( 7 , 8 )"));
        assertEquals("integer", sort("1"));
        assertEquals("truth-value", sort("1 is lesser than 2"));
        assertEquals("truth-value", sort("2 is greater than 1"));
    }

    @Test
    public void performGivesTheOutcomeReport() throws Exception {
        String report = evaluate("perform ( give 1 then give sum ( it , 2 ) )");
        // In give 1 then give sum ( it , 2 ), the second action receives 1 as it and gives 3, the
        // only transient in the report.
        assertTrue(report, report.startsWith("Outcome : Completing\nTransients:\n    ( 3 )"));
        report = evaluate("perform ( bind token of 'x to 1 hence give the integer bound to token of 'x )");
        assertTrue(report, report.contains("( 1 )"));
        report = evaluate("perform ( allocate a cell then ( store 5 in the given cell and then give the integer stored in the given cell ) )");
        assertTrue(report, report.contains("( 5 )") && report.contains("--> 5"));
        assertTrue(evaluate("perform ( choose an integer then give the given integer )").startsWith("Outcome : Completing"));
    }

    @Test
    public void interpreterBranches() throws Exception {
        assertTrue(evaluate("perform fail").startsWith("Outcome : Failing"));
        assertTrue(evaluate("perform escape with 3").startsWith("Outcome : Escaping"));
        assertTrue(evaluate("perform diverge").startsWith("Outcome : Diverging"));
        assertTrue(evaluate("perform ( escape with 3 trap give 4 )").contains("( 4 )"));
        assertTrue(evaluate("perform ( give false then ( give 1 else give 2 ) )").contains("( 2 )"));
        // Asking for a truth-value when an integer was given fails instead of completing.
        assertTrue(evaluate("perform ( give 1 then give the given truth-value )").startsWith("Outcome : Failing"));
    }

    @Test
    public void printedActionsReadBack() throws Exception {
        String printed = engine.print(engine.parse("give 1 then ( bind token of 'x to 2 hence give the given integer ) or fail"));
        assertTrue(printed, printed.contains("| then"));
        // Printing, parsing the print and printing again must give the same text, so the printed
        // layout, such as the "| then" line, stays parseable.
        assertEquals(printed, engine.print(engine.parse(printed)));
    }
}
