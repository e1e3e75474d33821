/*
 * Compiles Java source text with AgoolJavaFacade and checks by reflection that the loaded classes
 * behave as javac-compiled code would. The sources cover array tables, string escapes,
 * short-circuit operators, long literals, unary plus, comments, precedence, constructors with
 * locals and arguments, array declarators and NaN comparisons. The checker must reject casts,
 * instanceof and field access on an int by throwing AGOOLException. Most tests share one facade;
 * the file test builds its own. The last test runs a class-file assembler and executes the class X
 * it loads from the working directory.
 */
package br.evveza.agool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.evveza.agool.java.AgoolJavaFacade;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import org.junit.BeforeClass;
import org.junit.Test;

public class AgoolJavaFacadeTest {

    /**
     * Built once before all tests and shared by those that compile into memory.
     */
    static AgoolJavaFacade facade;

    @BeforeClass
    public static void buildLanguage() {
        facade = new AgoolJavaFacade();
    }

    /** Source of the shape the specification compiler generates, with the constructs the slips touch. */
    static final String GENERATED =
        "public class Gen {\n" +
        "  static boolean subSortRelationShip[][] = new boolean[][] {\n" +
        "/* line 0 */ {true , false},\n" +
        "/* line 1 */ {false, true }\n" +
        "  };\n" +
        "  static String sortNames[] = new String[] { \"a\", \"x\\\\\" };\n" +
        "  Object[] actionStack = new Object[4];\n" +
        "  int actionTop;\n" +
        "  public boolean isSubSort(int type, int sortIndex) {\n" +
        "    if (type==-1 || sortIndex==-1) return false;\n" +
        "    return subSortRelationShip[type][sortIndex];\n" +
        "  }\n" +
        "  public boolean equals(Object o) {\n" +
        "    if (!(o instanceof Gen)) return false;\n" +
        "    Gen co = (Gen)o;\n" +
        "    if (co.actionTop!=actionTop) return false;\n" +
        "    return true;\n" +
        "  }\n" +
        "  public int push(Object o) {\n" +
        "    actionStack[actionTop++] = o;\n" +
        "    return actionStack.length;\n" +
        "  }\n" +
        "  public boolean empty(Gen b) {\n" +
        "    boolean v = b == null || b.actionTop == 0;\n" +
        "    return v;\n" +
        "  }\n" +
        "  public long big() { return 10000000000L; }\n" +
        "  public int plus(int x) { return +x; }\n" +
        "  public String name(int i) { return sortNames[i]; }\n" +
        "}\n";

    @Test
    public void compiledGeneratedSourceBehavesAsJavacs() throws Exception {
        Class<?> c = facade.compileToClass(GENERATED).loadClass("Gen");
        Object o = c.getDeclaredConstructor().newInstance();
        Method isSubSort = c.getMethod("isSubSort", int.class, int.class);
        // [1][1] is true, [0][1] false, and a type of -1 returns false before any indexing.
        assertEquals(true, isSubSort.invoke(o, 1, 1));
        assertEquals(false, isSubSort.invoke(o, 0, 1));
        assertEquals(false, isSubSort.invoke(o, -1, 0));
        assertEquals(true, c.getMethod("equals", Object.class).invoke(o, o));
        // A String fails the instanceof Gen test, so equals returns false.
        assertEquals(false, c.getMethod("equals", Object.class).invoke(o, "Gen"));
        // push stores at index 0, moves actionTop to 1 and returns the array length 4.
        assertEquals(4, c.getMethod("push", Object.class).invoke(o, "t"));
        // After the push this object's actionTop is 1 and a fresh one's is 0, so equals is false.
        assertEquals(false, c.getMethod("equals", Object.class).invoke(o, c.getDeclaredConstructor().newInstance()));
        // || as a value short-circuits: b.actionTop is not read for a null b
        assertEquals(true, c.getMethod("empty", c).invoke(o, new Object[] {null}));
        assertEquals(false, c.getMethod("empty", c).invoke(o, o));
        // A value above the int range must keep its long type.
        assertEquals(10000000000L, c.getMethod("big").invoke(o));
        assertEquals(5, c.getMethod("plus", int.class).invoke(o, 5));
        // The doubly escaped literal must decode to x and a single backslash.
        assertEquals("x\\", c.getMethod("name", int.class).invoke(o, 1));
    }

    @Test
    public void commentsPrecedenceConstructorLocalsAndFloatTests() throws Exception {
        // The comment holds *, / and ** that must not be read as operators.
        Class<?> c = facade.compileToClass(
            "public class S {\n" +
            "  int f;\n" +
            "  /* a * b / c ** d */\n" +
            "  public S() { int a; a = 3; f = a; }\n" +
            "  public int get() { S s = new S(); s.f--; return s.f; }\n" +
            "  public boolean orAnd(boolean a, boolean b, boolean c) { return a || b && c; }\n" +
            "  public int above(double d) { if (d > 1.0) return 1; if (d >= 1.0) return 2; return 0; }\n" +
            "}\n").loadClass("S");
        Object o = c.getDeclaredConstructor().newInstance();
        // The constructor sets f to 3 through the local a, and get decrements a fresh S's f to 2.
        assertEquals(2, c.getMethod("get").invoke(o));
        // && binds tighter: true || (false && false) is true, while (true || false) && false would
        // be false.
        assertEquals(true, c.getMethod("orAnd", boolean.class, boolean.class, boolean.class).invoke(o, true, false, false));
        // NaN compares false with both > and >=, so both ifs fall through to 0.
        assertEquals(0, c.getMethod("above", double.class).invoke(o, Double.NaN));
    }

    @Test
    public void arrayDeclaratorsConstructorArgumentsAndFilesThenMemory() throws Exception {
        // int[] f, g[] makes f one-dimensional and g two-dimensional; in local, int[] a[], b makes
        // b one-dimensional, so b = new int[2] must type-check.
        String source =
            "public class D {\n" +
            "  int[] f, g[];\n" +
            "  double v;\n" +
            "  public D(double d) { v = d; }\n" +
            "  public int field() { f = new int[2]; f[1] = 3; return f[1]; }\n" +
            "  public int local() { int[] a[], b; b = new int[2]; b[0] = 4; return b[0]; }\n" +
            "  public double make() { D o = new D(2); return o.v; }\n" +
            "}\n";
        // A separate facade compiles to a file first and then to memory, so one instance must
        // serve both in turn.
        AgoolJavaFacade files = new AgoolJavaFacade();
        files.compileToFile(source);
        Class<?> c = files.compileToClass(source).loadClass("D");
        Object o = c.getConstructor(double.class).newInstance(1.0);
        assertEquals(3, c.getMethod("field").invoke(o));
        assertEquals(4, c.getMethod("local").invoke(o));
        // make passes the int 2 to D(double), so it must widen to 2.0.
        assertEquals(2.0, c.getMethod("make").invoke(o));
    }

    @Test
    public void checkerRejectsCastsAndTestsOfPrimitives() {
        // Each body applies a cast, instanceof or a field access to an int.
        String[] bodies = {
            "public Object f(int x) { return (Object)x; }",
            "public boolean f(int x) { return x instanceof Object; }",
            "public int f(int x) { return x.length; }",
        };
        for (String body : bodies) {
            try {
                facade.compileToClass("public class Bad {\n  " + body + "\n}\n");
                // fail throws AssertionError, not AGOOLException, so it escapes the catch and
                // reports the accepted body.
                fail("accepted " + body);
            } catch (AGOOLException e) {
                assertTrue(body, e.getCheckerErrors().length > 0);
            }
        }
    }

    @Test
    public void classFileAssemblerWritesARunnableClass() throws Exception {
        br.evveza.agool.classfile.Teste.main(new String[0]);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // A null parent keeps X from coming from the test class path; it must be the class found
        // in the working directory after Teste.main.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {new File(".").toURI().toURL()}, null)) {
            // Printing is captured with autoflush, and System.out is restored in finally even when
            // invoke throws.
            System.setOut(new PrintStream(printed, true));
            // The cast makes the empty array a single String[] argument instead of the argument
            // list.
            loader.loadClass("X").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } finally {
            System.setOut(out);
        }
        // trim drops the line terminator that println adds.
        assertEquals("Hello", printed.toString().trim());
    }
}
