/*
 * Builds a term-rewriting engine over a fixed table of 41 sorts and 134 operators. The constructor
 * fills definedOperators with Op0..Op133, indexed by number, and a static block turns the direct
 * subsort lists into a closed subsort matrix and flattens the sort names. createParser then builds
 * a ParserGen grammar with one nonterminal per sort, holding productions for sort names, native
 * literals, subsorts and each operator functionality, plus entry words for reading terms or
 * equations. isSubSort answers from the matrix, and copy makes a fresh engine that takes this
 * one's parser.
 */
import br.evveza.abaco.ParserGen.ParserGen;
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.MakeNative;
import br.evveza.abaco.runtime.RuntimeOperator;
import br.evveza.abaco.runtime.Term;

/**
 * The action-notation specification of Op0..Op133, compiled: the engine that
 * CodeGenerator.generateMainClass makes, with its sort table and its term parser.
 */
public class CompiledSpecification extends AbacoExecutionEngine {
public CompiledSpecification() {
// Position i holds Op i, and sortOperators, functionalities and createParser look operators up by
// these positions, such as definedOperators[133] for the word nothing, so the order must stay as
// it is.
definedOperators = new RuntimeOperator[] {
new Op0(),
new Op1(),
new Op2(),
new Op3(),
new Op4(),
new Op5(),
new Op6(),
new Op7(),
new Op8(),
new Op9(),
new Op10(),
new Op11(),
new Op12(),
new Op13(),
new Op14(),
new Op15(),
new Op16(),
new Op17(),
new Op18(),
new Op19(),
new Op20(),
new Op21(),
new Op22(),
new Op23(),
new Op24(),
new Op25(),
new Op26(),
new Op27(),
new Op28(),
new Op29(),
new Op30(),
new Op31(),
new Op32(),
new Op33(),
new Op34(),
new Op35(),
new Op36(),
new Op37(),
new Op38(),
new Op39(),
new Op40(),
new Op41(),
new Op42(),
new Op43(),
new Op44(),
new Op45(),
new Op46(),
new Op47(),
new Op48(),
new Op49(),
new Op50(),
new Op51(),
new Op52(),
new Op53(),
new Op54(),
new Op55(),
new Op56(),
new Op57(),
new Op58(),
new Op59(),
new Op60(),
new Op61(),
new Op62(),
new Op63(),
new Op64(),
new Op65(),
new Op66(),
new Op67(),
new Op68(),
new Op69(),
new Op70(),
new Op71(),
new Op72(),
new Op73(),
new Op74(),
new Op75(),
new Op76(),
new Op77(),
new Op78(),
new Op79(),
new Op80(),
new Op81(),
new Op82(),
new Op83(),
new Op84(),
new Op85(),
new Op86(),
new Op87(),
new Op88(),
new Op89(),
new Op90(),
new Op91(),
new Op92(),
new Op93(),
new Op94(),
new Op95(),
new Op96(),
new Op97(),
new Op98(),
new Op99(),
new Op100(),
new Op101(),
new Op102(),
new Op103(),
new Op104(),
new Op105(),
new Op106(),
new Op107(),
new Op108(),
new Op109(),
new Op110(),
new Op111(),
new Op112(),
new Op113(),
new Op114(),
new Op115(),
new Op116(),
new Op117(),
new Op118(),
new Op119(),
new Op120(),
new Op121(),
new Op122(),
new Op123(),
new Op124(),
new Op125(),
new Op126(),
new Op127(),
new Op128(),
new Op129(),
new Op130(),
new Op131(),
new Op132(),
new Op133()
};
this.setEngine();
}

/**
 * Example: a term of sort 19 (true) checked against sort 16 (yielder) gives true, because the
 * closure chains 19 ⊑ 18 ⊑ 13 ⊑ 22 ⊑ 16.
 */
public boolean isSubSort(Term t, int sortIndex) {
int type = t.getType();
// A type or sort of -1 means no sort, and it is answered false before it could be used as an array
// index, which would throw.
if (type==-1 || sortIndex==-1) return false;
return subSortRelationShip[type][sortIndex];
}

/** The names of each sort; a sort of several names was merged from several. */
static String sortNamesOf[][] = new String[][] {
/* sort 0 */ {"print-rule"}, /* sort 1 */ {"action"}, /* sort 2 */ {"complete"}, /* sort 3 */ {"fail"},
/* sort 4 */ {"diverge"}, /* sort 5 */ {"unfold"}, /* sort 6 */ {"escape"}, /* sort 7 */ {"regive"},
/* sort 8 */ {"rebind"}, /* sort 9 */ {"token"}, /* sort 10 */ {"map","bindings"},
/* sort 11 */ {"allocate a cell"}, /* sort 12 */ {"cell"}, /* sort 13 */ {"datum","storable","bindable"},
/* sort 14 */ {"abstraction"}, /* sort 15 */ {"outcome"}, /* sort 16 */ {"yielder"},
/* sort 17 */ {"integer","number"}, /* sort 18 */ {"truth-value"}, /* sort 19 */ {"true"},
/* sort 20 */ {"false"}, /* sort 21 */ {"component"}, /* sort 22 */ {"data","tuple"}, /* sort 23 */ {"set"},
/* sort 24 */ {"list"}, /* sort 25 */ {"string"}, /* sort 26 */ {"Identifier"}, /* sort 27 */ {"default-rule"},
/* sort 28 */ {"%0"}, /* sort 29 */ {"%1"}, /* sort 30 */ {"nl"}, /* sort 31 */ {"commit"}, /* sort 32 */ {"it"},
/* sort 33 */ {"them"}, /* sort 34 */ {"choose an integer"}, /* sort 35 */ {"current bindings"},
/* sort 36 */ {"unknown"}, /* sort 37 */ {"empty-map"}, /* sort 38 */ {"( )"}, /* sort 39 */ {"empty-set"},
/* sort 40 */ {"empty-list"}
};

/** The operator of each sort, the one its names are parsed into. */
static int sortOperators[] = new int[] {
62, 61, 60, 59, 58, 53, 52, 50, 42, 41, 4, 29, 25, 8, 23, 18, 15, 13, 12, 11, 10,
7, 6, 5, 3, 2, 1, 63, 64, 65, 67, 74, 75, 76, 77, 80, 81, 120, 126, 127, 132
};

/** The sorts that are no subsort of another, reached from any term. */
static int topSorts[] = new int[] { 0, 1, 15, 16, 26 };

/** Each line: a sort followed by its direct subsorts. */
static int directSubSorts[][] = new int[][] {
{1, 2, 3, 4, 5, 6, 7, 8, 11, 31, 34}, {18, 19, 20}, {13, 9, 10, 12, 14, 17, 18, 21, 23, 24}, {9, 25},
{22, 13, 38}, {16, 22, 32, 33, 35, 36}, {10, 37}, {23, 39}, {24, 40}, {0, 25, 27, 28, 29, 30}
};

/** The native sorts: sort, regular expression of its terms, class that makes them. */
static String natives[][] = new String[][] {
{"17", "[0-9]+", "native_code.NaturalTerm"},
{"25", "\"[ #-~]*\"", "native_code.StringTerm"},
{"26", "'[a-zA-Z][a-zA-Z0-9\\-]*", "native_code.IdentifierTerm"}
};

/** Each line: an operator, then per functionality its result sort and its argument sorts. */
static int functionalities[][][] = new int[][][] {
{{0}, {25, 26}}, {{16}, {15, 1}}, {{17}, {15, 1}}, {{19}, {16, 16, 16}}, {{20}, {1, 16}}, {{21}, {16, 14}},
{{22}, {14, 1}}, {{26}, {16, 13, 16}}, {{27}, {1, 16, 16}}, {{28}, {1, 16}}, {{30}, {16, 13, 9}}, {{33}, {1, 1}},
{{34}, {1, 1, 1}}, {{35}, {1, 1, 1}}, {{36}, {1, 1, 1}}, {{38}, {1, 9, 16}}, {{39}, {1, 9, 16}}, {{40}, {1, 16, 16}},
{{43}, {16, 13, 17}}, {{44}, {16, 22}}, {{45}, {1, 16}}, {{46}, {1, 16}}, {{47}, {1, 1, 1}}, {{48}, {1, 1, 1}},
{{49}, {1, 16}}, {{51}, {1, 1, 1}}, {{54}, {1, 1}}, {{55}, {1, 1, 1}}, {{56}, {1, 1, 1}}, {{57}, {1, 1, 1}},
{{66}, {0, 0, 0}}, {{68}, {0, 25, 0}}, {{69}, {0, 0}}, {{70}, {0, 0}}, {{71}, {0, 25, 0}}, {{72}, {0, 25}},
{{73}, {0, 25}}, {{78}, {1, 9, 16}}, {{79}, {1, 16}}, {{82}, {14, 1}}, {{83}, {1, 16, 16}}, {{84}, {16, 13, 16}},
{{85}, {1, 1}}, {{86}, {1, 25}}, {{87}, {13, 16}}, {{88}, {13, 25}},
{{89}, {17, 17}, {16, 16}}, {{90}, {17, 17}, {16, 16}}, {{91}, {17, 17, 17}, {16, 16, 16}},
{{92}, {17, 17, 17}, {23, 23, 23}, {16, 16, 16}}, {{93}, {17, 17, 17}, {16, 16, 16}},
{{94}, {17, 17, 17}, {16, 16, 16}}, {{95}, {17, 17, 17}, {16, 16, 16}}, {{96}, {18, 17, 17}, {16, 16, 16}},
{{97}, {18, 17, 17}, {16, 16, 16}}, {{98}, {18, 18}, {16, 16}}, {{99}, {18, 18, 18}, {16, 16, 16}},
{{100}, {18, 18, 18}, {16, 16, 16}}, {{101}, {18, 22, 22}, {16, 16, 16}}, {{102}, {18, 22}, {16, 16}},
{{103}, {18, 22}, {16, 16}}, {{104}, {22, 22, 22}, {16, 16, 16}}, {{105}, {16, 16}}, {{106}, {13, 22}, {16, 16}},
{{107}, {22, 22}, {16, 16}}, {{108}, {23, 22}, {16, 16}}, {{109}, {16, 16}}, {{110}, {16, 16}},
{{111}, {22, 23}, {16, 16}}, {{112}, {16, 16}}, {{113}, {18, 13, 23}, {16, 16, 16}},
{{114}, {18, 23, 23}, {16, 16, 16}}, {{115}, {13, 10, 13}, {16, 16, 16}}, {{116}, {10, 13, 13}, {16, 16, 16}},
{{117}, {23, 10}, {16, 16}}, {{118}, {16, 16}}, {{119}, {16, 16}}, {{121}, {24, 22}, {16, 16}},
{{122}, {22, 24}, {16, 16}}, {{123}, {13, 24}, {16, 16}}, {{124}, {24, 24}, {16, 16}},
{{125}, {24, 24, 24}, {25, 25, 25}, {16, 16, 16}}, {{128}, {23, 23, 23}}, {{129}, {23, 23, 23}},
{{130}, {10, 10, 10}}, {{131}, {10, 10, 10}}
};

/** subSortRelationShip[sub][super]: the reflexive and transitive closure of the direct subsorts. */
static boolean subSortRelationShip[][] = new boolean[sortOperators.length][sortOperators.length];
/**
 * All sort names in sort order, one entry per name; a sort with several names takes several
 * consecutive entries.
 */
static String sortNames[];
/**
 * Parallel to sortNames: the sort each name belongs to, so "map" and "bindings" both give 10.
 */
static int sortIndexes[];
static {
for (int i = 0; i < subSortRelationShip.length; i++)
subSortRelationShip[i][i] = true;
// Repeats full passes until one adds no entry; cells only ever change from false to true, so the
// loop ends.
for (boolean changed = true; changed; ) {
changed = false;
// Any sort already below a direct subsort is put below its head. 25 ⊑ 9 is set on the line headed
// 9, but 9 ⊑ 13 sits on the earlier line headed 13, so 25 ⊑ 13 appears only in a second pass.
for (int l = 0; l < directSubSorts.length; l++)
for (int j = 1; j < directSubSorts[l].length; j++)
for (int i = 0; i < subSortRelationShip.length; i++)
if (subSortRelationShip[i][directSubSorts[l][j]] && !subSortRelationShip[i][directSubSorts[l][0]]) {
subSortRelationShip[i][directSubSorts[l][0]] = true;
changed = true;
}
}
// Sizes the flat arrays: 41 sorts plus the extra names of sorts 10, 13, 17 and 22 give 46 entries.
int n = 0;
for (int s = 0; s < sortNamesOf.length; s++) n += sortNamesOf[s].length;
sortNames = new String[n];
sortIndexes = new int[n];
n = 0;
for (int s = 0; s < sortNamesOf.length; s++)
for (int k = 0; k < sortNamesOf[s].length; k++) {
sortNames[n] = sortNamesOf[s][k];
sortIndexes[n++] = s;
}
}

public String[] sortNames() {
return sortNames;
}

public int[] sortIndexes() {
return sortIndexes;
}

/** The constant words of a name, and the nonterminals of the given sorts in the places of its "_". */
static String[] production(ParserGen specCompiler, String name, int[] functionality) {
String[] tokens = specCompiler.breakString(name);
// Starts at 1 because entry 0 of a functionality is the result sort: "a _ b _" with {16, 13, 17}
// gives a, Sort13, b, Sort17. A null functionality works only for names without "_", such as the
// sort names.
int arg = 1;
for (int i = 0; i < tokens.length; i++)
tokens[i] = tokens[i].equals("_") ? "Sort" + functionality[arg++] : specCompiler.constantString(tokens[i]);
return tokens;
}

public void createParser(){
ParserGen  specCompiler = new ParserGen();
// The pattern matches one space, carriage return, newline or tab.
specCompiler.failsafeComment(" |\r|\n|\t");
specCompiler.nonTerminal("_START_");
specCompiler.nonTerminal("_Universal_");
specCompiler.nonTerminal("_Equations_");
specCompiler.setStartSymbol("_START_");
// The first word selects the grammar: ASTReEquation.parseSubTerms prefixes its text with
// readingEquation, and readingTerm leads to a single term of a top sort.
specCompiler.addProduction("_START_"," 'readingEquation' _Equations_",null);
specCompiler.addProduction("_START_"," 'readingTerm' _Universal_",null);
// Variables are a tilde followed by letters or digits, such as ~x1.
specCompiler.failsafeTerminal("isVariable","~[A-Za-z0-9]+",true);
specCompiler.nonTerminal("nothing");
// Operator 133 is in no sort table, so this production is its only use; every sort can derive
// nothing through the production added for it below.
specCompiler.addProduction("nothing","'nothing'",definedOperators[133]);
// All Sort nonterminals are declared before any production, because productions name other sorts'
// nonterminals, as Sort10 deriving Sort37.
for (int s = 0; s < sortOperators.length; s++)
specCompiler.nonTerminal("Sort" + s);
for (int t = 0; t < topSorts.length; t++)
specCompiler.addProduction("_Universal_","Sort" + topSorts[t],null);
for (int s = 0; s < sortOperators.length; s++) {
String sort = "Sort" + s;
specCompiler.addProduction("_Equations_",sort + " '=' " + sort,null);
specCompiler.addProduction(sort,"'(' " + sort + " ')'",null);
specCompiler.addProduction(sort,"'[[' " + sort + " ']]'",null);
specCompiler.addProduction(sort,"nothing",null);
// Each name of a sort yields that sort's operator, so "map" and "bindings" both parse to
// definedOperators[4].
for (int k = 0; k < sortNamesOf[s].length; k++)
specCompiler.addProduction(sort,production(specCompiler, sortNamesOf[s][k], null),definedOperators[sortOperators[s]]);
}
// Example: Sort17 accepts text matching [0-9]+, such as 42, and makes it a term through MakeNative
// with sort 17 and class native_code.NaturalTerm.
for (int i = 0; i < natives.length; i++)
specCompiler.addProduction("Sort" + natives[i][0], specCompiler.failSafeAnonymousTerminal(natives[i][1],true),new MakeNative(Integer.parseInt(natives[i][0]),natives[i][2]));
// Each head sort derives each of its direct subsorts, so Sort18 also parses a Sort19 term.
for (int l = 0; l < directSubSorts.length; l++)
for (int j = 1; j < directSubSorts[l].length; j++)
specCompiler.addProduction("Sort" + directSubSorts[l][0],"Sort" + directSubSorts[l][j],null);
// Row o starts with the operator number, and each later row, a result sort followed by argument
// sorts, adds one production to that result sort's nonterminal. Operator 92 has three rows, so it
// is parsed in Sort17, Sort23 and Sort16.
for (int o = 0; o < functionalities.length; o++) {
RuntimeOperator op = definedOperators[functionalities[o][0][0]];
for (int f = 1; f < functionalities[o].length; f++)
specCompiler.addProduction("Sort" + functionalities[o][f][0],production(specCompiler, op.name, functionalities[o][f]),op);
}
setParser(specCompiler);

}
/**
 * The new engine builds its own operator objects in its constructor and takes its parser from this
 * engine through setParser(this) instead of running createParser again.
 */
public AbacoExecutionEngine copy() {
CompiledSpecification novo = new CompiledSpecification();
novo.setParser(this);
return novo;
}
}
