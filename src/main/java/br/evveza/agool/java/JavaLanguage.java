/*
 * Builds the lexer and the precedence-annotated BNF grammar for a subset of Java. The grammar's
 * semantic actions turn each reduced production into OOToolKit objects such as GClass, Method,
 * Block, If, While, Assignment and BinaryExpression, and gather them into a JavaProgram with its
 * package name and imports. buildLexer fills the terminal fields while it registers blank,
 * literal, keyword and symbol rules, and buildGrammar then adds productions that read those
 * fields, so buildLexer has to run first. The nonterminal fields come from the same grammar object
 * when the instance is constructed, and every add...Productions method shares them along with the
 * terminals and one SimpleSemanticAction. No parsing is done here; callers take the results
 * through the build methods and the getters.
 */
package br.evveza.agool.java;

import br.evveza.abaco.ParserGen.lexer.LexerFacade;
import br.evveza.abaco.ParserGen.lexer.LexicalErrorException;
import br.evveza.abaco.ParserGen.lexer.RegExp;
import br.evveza.abaco.ParserGen.parser.BNFGrammar;
import br.evveza.abaco.ParserGen.parser.GrammarSymbol;
import br.evveza.abaco.ParserGen.parser.NonTerminalSymbol;
import br.evveza.abaco.ParserGen.parser.Production;
import br.evveza.abaco.ParserGen.parser.SemanticAction;
import br.evveza.abaco.ParserGen.parser.TerminalSymbol;
import br.evveza.abaco.ParserGen.parser.TokenAction;
import br.evveza.agool.Language;
import br.evveza.agool.OOToolKit.ArrayAccess;
import br.evveza.agool.OOToolKit.ArrayType;
import br.evveza.agool.OOToolKit.Assignment;
import br.evveza.agool.OOToolKit.BinaryExpression;
import br.evveza.agool.OOToolKit.Block;
import br.evveza.agool.OOToolKit.Cast;
import br.evveza.agool.OOToolKit.Constant;
import br.evveza.agool.OOToolKit.Conversion;
import br.evveza.agool.OOToolKit.CurrentObject;
import br.evveza.agool.OOToolKit.Expression;
import br.evveza.agool.OOToolKit.GClass;
import br.evveza.agool.OOToolKit.If;
import br.evveza.agool.OOToolKit.InstanceOf;
import br.evveza.agool.OOToolKit.Method;
import br.evveza.agool.OOToolKit.MethodCall;
import br.evveza.agool.OOToolKit.NewArray;
import br.evveza.agool.OOToolKit.NewObject;
import br.evveza.agool.OOToolKit.NullObject;
import br.evveza.agool.OOToolKit.ObjectType;
import br.evveza.agool.OOToolKit.PrimitiveType;
import br.evveza.agool.OOToolKit.Return;
import br.evveza.agool.OOToolKit.SideEffectExpression;
import br.evveza.agool.OOToolKit.Statement;
import br.evveza.agool.OOToolKit.SuperClassObject;
import br.evveza.agool.OOToolKit.UnaryExpression;
import br.evveza.agool.OOToolKit.Variable;
import br.evveza.agool.OOToolKit.While;
import br.evveza.agool.util.AgoolLinkedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Keeps one LexerFacade and one BNFGrammar for its whole life. The build methods add rules and
 * productions to those two objects, and the getters return the same instances rather than copies.
 */
public class JavaLanguage implements Language {
	private TerminalSymbol NEW_LINE;
	
	private TerminalSymbol PACKAGE_CONTENTS;
		
	private LexerFacade lexer = new LexerFacade();

	/**
	 * Set by addCompilationUnitProductions, so getStartProduction returns null until buildGrammar
	 * has run.
	 */
	private Production startProduction;
		
	/**
	 * Must be initialized before the nonterminal fields at the end of the class. Field
	 * initializers run in textual order, and each of those later initializers calls
	 * grammar.getNonTerminal.
	 */
	private BNFGrammar grammar = new BNFGrammar();
		
	/**
	 * One instance is shared by the many single-symbol productions that use it, such as statement
	 * from closedStmt and type from basicType, so changing it changes all of them at once.
	 */
	private SimpleSemanticAction simpleSemanticAction = new SimpleSemanticAction();
	
	/**
	 * Larger values bind tighter. * / % (9) sit above + - (8), which sit above the comparisons (6,
	 * then 5), which sit above && (4), which sits above || (3). Unary (10) and postfix (11) sit above
	 * every binary operator. Several constants share a value.
	 */
	private static final byte METHOD_CALL_STATEMENT_PRECEDENCE = 13;

	/**
	 * A call inside an expression ranks 12, and a call used as a statement or as a this(...) or
	 * super(...) call ranks 13, the two highest values in the file.
	 */
	private static final byte METHOD_CALL_EXPRESSION_PRECEDENCE = 12;

	private static final byte POST_FIX_PRECEDENCE = 11;

	private static final byte UNARY_PRECEDENCE = 10;

	private static final byte ARITHMETIC_1_PRECEDENCE = 9;

	private static final byte ARITHMETIC_2_PRECEDENCE = 8;

	private static final byte SHIFT_PRECEDENCE = 7;

	private static final byte COMPARISON_1_PRECEDENCE = 6;

	private static final byte COMPARISON_2_PRECEDENCE = 5;

	/**
	 * Has the same value, 4, as the && production, which is added at SHORT_CIRCUIT_PRECEDENCE + 1.
	 */
	private static final byte BITWISE_PRECEDENCE = 4;

	private static final byte SHORT_CIRCUIT_PRECEDENCE = 3;

	private static final byte ASSIGNMENT_PRECEDENCE = 1;

	private static final byte DECLARATOR_LIST_PRECEDENCE = 2;

	private static final byte METHOD_DECLARATION_PRECEDENCE = 2;

	private static final byte CLASS_OBJECT_ALLOCATION_PRECEDENCE = 1;
		
	private static final byte DIM_EXPR_PRECEDENCE = 1;

	private static final byte CLASS_DECLARATION_PRECEDENCE = 1;

	private static final byte IMPORTS_LIST_PRECEDENCE = 1;

	/**
	 * The value 0 is also reused outside statements: type from name, complexPrimary from
	 * complexPrimaryNoParenthesis, and the empty packageDeclaration.
	 */
	private static final byte CLOSED_STMT_PRECEDENCE = 0;

	/**
	 * Given to the empty alternatives of packageDeclaration, nameAux, formalParametersList,
	 * statementList and expressionList; its value equals the one qualified expressions receive.
	 */
	private static final byte EMPTY_PRODUCTION_PRECEDENCE = -1;
		
	/**
	 * Used only for the qualifiedExpression alternative of complexPrimaryNoParenthesis. It is the
	 * lowest value in the file, so a bare name ranks below the method call production (12) that
	 * can start with the same IDENTIFIER.
	 */
	private static final byte MINIMUM_PRECEDENCE = -3;		

	/**
	 * Static and not final, so it holds 0 until addQualifiedExpressionProductions sets it to -1.
	 * addMethodCallProductions reads it later for the name(args) form, which is why that order in
	 * buildGrammar must be kept. Being static, it is shared by every instance of the class.
	 */
	private static byte QUALIFIED_EXPRESSION_PRECEDENCE;
	
	/**
	 * The terminal fields are assigned only inside buildLexer's helpers through
	 * grammar.getTerminal. Grammar productions read these fields, so a production added before
	 * buildLexer would capture null.
	 */
	private TerminalSymbol CHARACTER;
		
	private TerminalSymbol NUMBER;
		
	private TerminalSymbol FLOAT_NUMBER;

	private TerminalSymbol DOUBLE_NUMBER;

	private TerminalSymbol LONG_NUMBER;

	private TerminalSymbol IDENTIFIER;
		
	private TerminalSymbol COLON;

	private TerminalSymbol COMMA;

	private TerminalSymbol LEFT_CURLY_BRACE;

	private TerminalSymbol LEFT_BRACKET;

	private TerminalSymbol LEFT_PARENTHESIS;

	private TerminalSymbol RIGHT_CURLY_BRACE;

	private TerminalSymbol RIGHT_BRACKET;

	private TerminalSymbol RIGHT_PARENTHESIS;

	private TerminalSymbol SEMI_COLON;

	private TerminalSymbol ASSIGN_SYMBOL;

	private TerminalSymbol ASSIGN_PLUS;

	private TerminalSymbol ASSIGN_MINUS;

	private TerminalSymbol ASSIGN_TIMES;

	private TerminalSymbol ASSIGN_DIV;

	private TerminalSymbol ASSIGN_REMAINS;

	private TerminalSymbol EQUALS;

	private TerminalSymbol DIFF;

	private TerminalSymbol GEQ;

	private TerminalSymbol GT;

	private TerminalSymbol LEQ;

	private TerminalSymbol LT;

	private TerminalSymbol DIV;

	private TerminalSymbol TIMES;

	private TerminalSymbol MINUS;

	private TerminalSymbol PLUS;

	private TerminalSymbol SHIFT_RIGHT;

	private TerminalSymbol SHIFT_LEFT;

	private TerminalSymbol UNSIGNED_SHIFT;

	private TerminalSymbol INCREMENT;

	private TerminalSymbol DECREMENT;

	private TerminalSymbol REMAINS;

	private TerminalSymbol SC_AND;

	private TerminalSymbol SC_OR;

	private TerminalSymbol NOT;

	/**
	 * bitwise and
	 */
	private TerminalSymbol BW_AND;

	private TerminalSymbol BW_OR;

	private TerminalSymbol BW_XOR;

	private TerminalSymbol BW_NOT;

	private TerminalSymbol INSTANCEOF; 

	private TerminalSymbol BREAK;

	private TerminalSymbol CONTINUE;

	private TerminalSymbol RETURN;

	private TerminalSymbol DO;

	private TerminalSymbol FOR;

	private TerminalSymbol IF;

	private TerminalSymbol SWITCH;

	private TerminalSymbol WHILE;

	private TerminalSymbol FALSE;

	private TerminalSymbol TRUE;

	private TerminalSymbol NULL;
	
	private TerminalSymbol BOOLEAN;

	private TerminalSymbol CHAR;

	private TerminalSymbol FLOAT;

	private TerminalSymbol DOUBLE;

	private TerminalSymbol INT;

	private TerminalSymbol LONG;

	private TerminalSymbol VOID;

	private TerminalSymbol PACKAGE;

	private TerminalSymbol IMPORT;

	private TerminalSymbol CLASS;

	private TerminalSymbol THIS;

	private TerminalSymbol SUPER;

	private TerminalSymbol NEW;

	private TerminalSymbol PUBLIC;

	private TerminalSymbol PROTECTED;

	private TerminalSymbol PRIVATE;

	private TerminalSymbol STATIC;

	private TerminalSymbol FINAL;
	
	private TerminalSymbol SINGLE_QUOTES;

	private TerminalSymbol STRING;
	
	private TerminalSymbol DOT;

	private TerminalSymbol ELSE;
	
	private TerminalSymbol EXTENDS;

	private TerminalSymbol IMPLEMENTS;

	
	
	private RegExp digit() {
		// Matches a single ASCII digit from 0 to 9. It is shared by number, identifier and the
		// floating-point pattern.
		return RegExp.charExp('0', '9');
	}

	private RegExp number() {
		// Matches one or more digits, with no sign and no rule about leading zeros, so 007 is a
		// NUMBER. A minus sign is lexed as MINUS and reaches the value through the unary minus
		// production.
		RegExp number = RegExp.sequence(digit(), RegExp.zeroMany(digit()));

		return number;

	}
	
	private RegExp fp_number() {
		// Builds digits, a point, optional fraction digits and an optional exponent. Traced:
		// 1.5e+3 matches 1, the point, 5, then e, + and 3. The text 2. also matches because the
		// fraction may be absent, while .5 and 1e5 do not, because the leading digits and the
		// point are required.
		RegExp exp = RegExp.choice(RegExp.charExp('e'), RegExp.charExp('E'));

		RegExp signal = RegExp.choice(RegExp.charExp('+'), RegExp.charExp('-'));

		RegExp expSignalNumber = RegExp.zeroOne(number());
		
		
		// The exponent needs its sign: e+3 and e-3 fit, but e3 does not.
		RegExp exponent = RegExp.zeroOne(RegExp.sequence(exp, signal, number()));
		
		RegExp expSignalNumberMantisa = RegExp.sequence(expSignalNumber, exponent);
		
		RegExp fp_number = RegExp.sequence(number(), RegExp.charExp('.'), expSignalNumberMantisa);

		return fp_number;
	}

	private RegExp letter() {
		// ASCII letters plus underscore and dollar; no other character can start an identifier.
		RegExp letter = RegExp.choice(RegExp.charExp('a', 'z'), RegExp

		.charExp('A', 'Z'), RegExp.charExp('_'), RegExp.charExp('$'));

		return letter;
	}

	private RegExp identifier() {
		// A letter followed by any mix of letters and digits, so x1 and _tmp match but 1x does
		// not. Every keyword also matches this pattern, and the rejectRule calls in
		// addReservedWords tell the two apart.
		RegExp identifier = RegExp.sequence(letter(), RegExp.zeroMany(RegExp

		.choice(letter(), digit())));

		return identifier;
	}

	private RegExp white() {
		// Newline, space and tab only; a carriage return or form feed is not in this set.
		RegExp white = RegExp.choice(RegExp.charExp('\n'),

		RegExp.charExp(' '), RegExp.charExp('\t'));

		return white;
	}

	public LexerFacade buildLexer() {
		// The four steps run in this order because addLiterals assigns IDENTIFIER, which
		// addReservedWords then passes to rejectRule. All terminal fields used by the grammar are
		// assigned during these calls, so this must run before buildGrammar.
		insertBlanks();
		addLiterals();
		addReservedWords();
		addSpecialSymbols();
		return lexer;
	}

	/**
	 * Registers three blank patterns: whitespace, a line comment from // up to and including the
	 * next newline, and a block comment. The line-comment pattern needs that closing newline, so a
	 * comment on the last line of input with nothing after it does not match this rule.
	 */
	private void insertBlanks() {

		/* Definicao dos blanks */
		lexer.insertBlank(white());

		/* com comentario de uma linha de um ou mais caracteres */
		lexer.insertBlank(

		RegExp.sequence(RegExp.string("//"),

		RegExp.zeroMany(RegExp.notCharacter('\n')),

		RegExp.charExp('\n')));

		/* com comentario de multiplas linhas */
		RegExp commentBlanks = 
			RegExp.sequence(

				RegExp.zeroMany(RegExp.choice(RegExp.notCharacter('*'), 
								RegExp.sequence(RegExp.oneMany(RegExp.charExp('*')), 
										RegExp.choice(RegExp.charExp((char) 0, (char) ('*' - 1)),
												RegExp.charExp((char) ('*' + 1), (char) ('/' - 1)),
												RegExp.charExp((char) ('/' + 1), (char) 255))))), 

				RegExp.zeroMany(RegExp.charExp('*')));

		lexer.insertBlank(RegExp.sequence(RegExp.string("/*"), commentBlanks, RegExp.string("*/")));

	}

	/**
	 * Decodes backslash escapes in a string or character literal body from left to right. The
	 * escapes for t, n, f, b, r, double quote, single quote and backslash each become one
	 * character; any other escape raises LexicalErrorException. Traced on a, backslash, t, b: pos
	 * is 1, the pair becomes a tab giving a, tab, b, and the next search from index 2 finds
	 * nothing.
	 */
	private String replaceSpecialCharacteres(String match, int line,
			int position) throws LexicalErrorException {
		int pos = -1;
		String res = match;

		do {
			// The search restarts after the character just produced, so a decoded backslash is
			// never read as the start of another escape. Traced: backslash, backslash, n becomes
			// backslash followed by n, not a newline.
			pos = res.indexOf("\\", pos + 1);
			char specialChar;
			String newRes = "";

			// Stops when no backslash remains, or when one sits in the last position with nothing
			// after it; such a trailing backslash is kept as it is.
			if (pos == -1 || pos > res.length() - 2) {
				break;
			}

			specialChar = res.charAt(pos + 1);
			switch (specialChar) {
				case 't':
					newRes = res.substring(0, pos) + "\t";
					break;
				case 'n':
					newRes = res.substring(0, pos) + "\n";
					break;
				case 'f':
					newRes = res.substring(0, pos) + '\f';
					break;
				case 'b':
					newRes = res.substring(0, pos) + '\b';
					break;
				case 'r':
					newRes = res.substring(0, pos) + '\r';
					break;
				case '\"':
					newRes = res.substring(0, pos) + "\"";
					break;
				case '\'':
					newRes = res.substring(0, pos) + "'";
					break;
				case '\\':
					newRes = res.substring(0, pos) + "\\";
					break;
				default:
					// The reported column is the token's start position plus the backslash index
					// plus 2, and the line number is passed through from the token.
					throw new LexicalErrorException("\"\\" + specialChar + '"', line, pos + 2 + position);
			}
			// When the escape is the last two characters there is no tail to append, so the prefix
			// plus the decoded character is the whole result.
			if (pos < res.length() - 2) {
				res = newRes + res.substring(pos + 2, res.length());
			} else {
				res = newRes;
			}

		} while (pos != -1);
		return res;
	}
	
	private String replaceStrings(String s, String[] find, String[] replace) {
		if (find.length != replace.length)
			throw new IllegalArgumentException("arrays devem ter o mesmo numero de elementos!");
		
		int pos = -1;
		boolean changed = false;
		int size = s.length();
		
		do {
			for (int i=0;i<find.length;i++) {
				pos = s.indexOf(find[i],pos+1);
				if (pos != -1) {
					changed = true;
					s = s.substring(0,pos) + replace[i] + s.substring(pos+1,size);
				}
			}
			
		} while (changed);
		return s;
	}
	
	/**
	 * Registers the character, string, integer, long, float, double, identifier and
	 * wildcard-import patterns, and assigns the matching terminal fields. IDENTIFIER must be set
	 * here before addReservedWords uses it.
	 */
	private void addLiterals() {
		/* Literais */
		/* character */
		RegExp regExLiteralCharacter = 

		RegExp.sequence(RegExp.charExp('\''),

		RegExp.choice(
				RegExp.string("\\n"), 
				RegExp.string("\\t"), 
				RegExp.string("\\\\"), 
				RegExp.string("\\r"), 
				RegExp.string("\\b"), 
				RegExp.string("\\f"),

				RegExp.choice(RegExp.string("\\\""),

				RegExp.string("\\'"),

				RegExp.notCharacter('\''))),

		RegExp.charExp('\''));

		// The pattern above accepts exactly one escape, or one character other than a single
		// quote, between single quotes, so 'ab' is not a CHARACTER.
		CHARACTER = grammar.getTerminal("CHARACTER");
		CHARACTER.setAction(new TokenAction() {

			// Strips the quotes, decodes the escape and keeps the first character. Traced: the
			// four-character lexeme quote, backslash, n, quote becomes backslash-n, then a
			// newline, then the Character newline that the literal production unwraps.
			public Object act(String value, int line, int position) throws LexicalErrorException {

				value = value.substring(1, value.length() - 1);
				value = replaceSpecialCharacteres(value, line, position);
				return (Character) new Character(value.charAt(0));
			}
		});
		
		lexer.insertRule(regExLiteralCharacter, CHARACTER);
		// *************** String ******************************************
/* String */
		STRING = grammar.getTerminal("STRING");
		STRING.setAction(
			new TokenAction() {
				// Strips the enclosing double quotes and decodes escapes; the resulting String is
				// the token value the STRING literal production casts.
				public Object act(String value, int line, int position) throws LexicalErrorException {
					   value = value.substring(1,value.length() - 1);

					   value = replaceSpecialCharacteres(value, line, position);

					   return (String) value;
				  }
			});
		
		// A quote, then any run of escapes or of characters between 0 and 255 other than the
		// double quote and the backslash, then a closing quote. A match cannot contain an
		// unescaped double quote in its body, and a character above 255 cannot appear in one.
		lexer.insertRule(RegExp.sequence(
					RegExp.string("\""), 
					RegExp.zeroMany(
							// an escape takes the character after the backslash, so "x\\" ends at its quote
							RegExp.choice(
									RegExp.sequence(RegExp.string("\\"), RegExp.any()),
									RegExp.charExp((char) 0, (char) ('"' - 1)),
									RegExp.charExp((char) ('"' + 1), (char) ('\\' - 1)),
									RegExp.charExp((char) ('\\' + 1), (char) 255))), RegExp.string("\"")), STRING);

/* int */
		NUMBER = grammar.getTerminal("NUMBER");
		// NUMBER has no TokenAction. The literal production casts its value to String and parses
		// it with Integer.parseInt.
		lexer.insertRule(number(),NUMBER);
				
		LONG_NUMBER = grammar.getTerminal("LONG_NUMBER");
		RegExp longSufix = RegExp.choice(RegExp.charExp('l'), RegExp.charExp('L'));
		// Digits followed by l or L. The suffix stays in the lexeme and is cut off when the
		// literal production parses it.
		lexer.insertRule(RegExp.sequence(number(), longSufix),LONG_NUMBER);
		
		/* float */
		FLOAT_NUMBER = grammar.getTerminal("FLOAT_NUMBER");
		RegExp floatSufix = RegExp.choice(RegExp.charExp('f'), RegExp.charExp('F'));
		// The f or F suffix is required here, so 1.5f is a FLOAT_NUMBER and 1.5 falls to the
		// double rule below.
		lexer.insertRule(RegExp.sequence(fp_number(), floatSufix),FLOAT_NUMBER);
		
		/* double */		
		DOUBLE_NUMBER = grammar.getTerminal("DOUBLE_NUMBER");
		RegExp doubleSufix = RegExp.choice(RegExp.charExp('d'), RegExp.charExp('D'));
		// The d or D suffix is optional, so a plain 2.5 lexes as DOUBLE_NUMBER. Text with no point
		// cannot match fp_number, so 2 stays a NUMBER.
		lexer.insertRule(RegExp.sequence(fp_number(), RegExp.zeroOne(doubleSufix)),DOUBLE_NUMBER);
		
		//*************IDENTIFIER***********************************************
		RegExp regExpIdentifier = identifier();
		
		IDENTIFIER = grammar.getTerminal("IDENTIFIER");
		// Identifiers overlap every keyword; addReservedWords separates them with rejectRule.
		lexer.insertRule(regExpIdentifier,IDENTIFIER);
		
		// *************PACKAGE_CONTENTS***********************************************
		PACKAGE_CONTENTS =  grammar.getTerminal("PACKAGE_CONTENTS");
		// Matches a dotted prefix ending in a star, such as java.util.*, as one token. Without the
		// star, java.util is lexed as IDENTIFIER, DOT, IDENTIFIER and joined back into one string
		// by the name productions.
		lexer.insertRule(
				RegExp.sequence(
						RegExp.oneMany(
								RegExp.sequence(
										identifier(),			
										RegExp.charExp('.'))),
		                                RegExp.charExp('*')), PACKAGE_CONTENTS);				
	}

	/**
	 * Each keyword gets its own terminal and an exact-text rule, then a rejectRule against
	 * IDENTIFIER, because every keyword text also matches identifier(). Only the words listed here
	 * are reserved by this lexer.
	 */
	private void addReservedWords() {
		RegExp keyword;

		/* Palavras reservadas */
		/* return */
		RETURN = grammar.getTerminal("RETURN");
		// The same three steps repeat for every word below: fetch the terminal by name, insert the
		// exact-text rule, and reject that text for IDENTIFIER.
		keyword = RegExp.string("return");
		lexer.insertRule(keyword,RETURN);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* if */
		IF = grammar.getTerminal("IF");
		keyword = RegExp.string("if");
		lexer.insertRule(keyword,IF);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* else */
		ELSE = grammar.getTerminal("ELSE");
		keyword = RegExp.string("else");
		lexer.insertRule(keyword,ELSE);
		lexer.rejectRule(keyword,IDENTIFIER);

		/* while */
		WHILE = grammar.getTerminal("WHILE");
		keyword = RegExp.string("while");
		lexer.insertRule(keyword,WHILE);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* false */
		FALSE = grammar.getTerminal("FALSE");
		keyword = RegExp.string("false");
		lexer.insertRule(keyword,FALSE);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* true */
		TRUE = grammar.getTerminal("TRUE");
		keyword = RegExp.string("true");
		lexer.insertRule(keyword,TRUE);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* null */
		NULL = grammar.getTerminal("NULL");
		keyword = RegExp.string("null");
		lexer.insertRule(keyword,NULL);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* boolean */
		BOOLEAN = grammar.getTerminal("BOOLEAN");		
		keyword = RegExp.string("boolean");
		lexer.insertRule(keyword,BOOLEAN);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* char */
		CHAR = grammar.getTerminal("CHAR");				
		keyword = RegExp.string("char");
		lexer.insertRule(keyword,CHAR);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* float */
		FLOAT = grammar.getTerminal("FLOAT");				
		keyword = RegExp.string("float");
		lexer.insertRule(keyword,FLOAT);
		lexer.rejectRule(keyword,IDENTIFIER);

		/* double */
		DOUBLE = grammar.getTerminal("DOUBLE");					
		keyword = RegExp.string("double");
		lexer.insertRule(keyword,DOUBLE);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* int */
		INT = grammar.getTerminal("INT");					
		keyword = RegExp.string("int");
		lexer.insertRule(keyword,INT);	
		lexer.rejectRule(keyword,IDENTIFIER);
			
		/* long */	
		LONG = grammar.getTerminal("LONG");			
		keyword = RegExp.string("long");
		lexer.insertRule(keyword,LONG);
		lexer.rejectRule(keyword,IDENTIFIER);

		/* void */
		VOID = grammar.getTerminal("VOID");		
		keyword = RegExp.string("void");
		lexer.insertRule(keyword,VOID);
		lexer.rejectRule(keyword,IDENTIFIER);	

		/* package */
		PACKAGE = grammar.getTerminal("PACKAGE");
		keyword = RegExp.string("package");
		lexer.insertRule(keyword,PACKAGE);
		lexer.rejectRule(keyword,IDENTIFIER);	
		
		/* import */
		IMPORT = grammar.getTerminal("IMPORT");		
		keyword = RegExp.string("import");
		lexer.insertRule(keyword,IMPORT);
		lexer.rejectRule(keyword,IDENTIFIER);			

		/* class */
		CLASS = grammar.getTerminal("CLASS");				
		keyword = RegExp.string("class");
		lexer.insertRule(keyword,CLASS);
		lexer.rejectRule(keyword,IDENTIFIER);

		/* this */
		THIS = grammar.getTerminal("THIS");						
		keyword = RegExp.string("this");
		lexer.insertRule(keyword,THIS);
		lexer.rejectRule(keyword,IDENTIFIER);									

		/* super */
		SUPER = grammar.getTerminal("SUPER");							
		keyword = RegExp.string("super");
		lexer.insertRule(keyword,SUPER);
		lexer.rejectRule(keyword,IDENTIFIER);	
		
		/* new */
		NEW = grammar.getTerminal("NEW");								
		keyword = RegExp.string("new");
		lexer.insertRule(keyword,NEW);
		lexer.rejectRule(keyword,IDENTIFIER);

		/* public */		
		PUBLIC = grammar.getTerminal("PUBLIC");									
		keyword = RegExp.string("public");
		lexer.insertRule(keyword,PUBLIC);
		lexer.rejectRule(keyword,IDENTIFIER);

		/* protected */		
		PROTECTED = grammar.getTerminal("PROTECTED");									
		keyword = RegExp.string("protected");
		lexer.insertRule(keyword,PROTECTED);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* private */		
		PRIVATE = grammar.getTerminal("PRIVATE");									
		keyword = RegExp.string("private");
		lexer.insertRule(keyword,PRIVATE);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* static */		
		STATIC = grammar.getTerminal("STATIC");									
		keyword = RegExp.string("static");
		lexer.insertRule(keyword,STATIC);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* final */		
		FINAL = grammar.getTerminal("FINAL");									
		keyword = RegExp.string("final");
		lexer.insertRule(keyword,FINAL);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* extends */
		EXTENDS = grammar.getTerminal("EXTENDS");									
		keyword = RegExp.string("extends");
		lexer.insertRule(keyword,EXTENDS);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* implements */
		IMPLEMENTS = grammar.getTerminal("IMPLEMENTS");									
		keyword = RegExp.string("implements");
		lexer.insertRule(keyword,IMPLEMENTS);
		lexer.rejectRule(keyword,IDENTIFIER);
		
		/* instanceof */
		INSTANCEOF = grammar.getTerminal("INSTANCEOF");									
		keyword = RegExp.string("instanceof");
		lexer.insertRule(keyword,INSTANCEOF);
		lexer.rejectRule(keyword,IDENTIFIER);			
	}

	/**
	 * Registers punctuation and operator terminals. Several are prefixes of others, such as > of
	 * >=, >> and >>>, and each is registered as its own rule.
	 */
	private void addSpecialSymbols() {				
		
		SINGLE_QUOTES = grammar.getTerminal("SINGLE_QUOTES");
		// A single quote on its own also forms a token, separate from the full character-literal
		// rule in addLiterals.
		lexer.insertRule(RegExp.string("'"),SINGLE_QUOTES);		
		
		DOT = grammar.getTerminal("DOT");		
		lexer.insertRule(
				RegExp.charExp('.'), DOT);
		
		/* :*/
		COLON = grammar.getTerminal("COLON");				
		lexer.insertRule(RegExp.charExp(':'),COLON);

		/* ,*/
		COMMA = grammar.getTerminal("COMMA");						
		lexer.insertRule(RegExp.charExp(','),COMMA);
		
		/*{ */
		LEFT_CURLY_BRACE = grammar.getTerminal("LEFT_CURLY_BRACE");									
		lexer.insertRule(RegExp.charExp('{'),LEFT_CURLY_BRACE);;
		
		/* [ */
		LEFT_BRACKET = grammar.getTerminal("LEFT_BRACKET");										
		lexer.insertRule(RegExp.charExp('['),LEFT_BRACKET);;
		
		/* "("*/
		LEFT_PARENTHESIS = grammar.getTerminal("LEFT_PARENTHESIS");											
		lexer.insertRule(RegExp.charExp('('),LEFT_PARENTHESIS);;
		
		/* } */
		RIGHT_CURLY_BRACE = grammar.getTerminal("RIGHT_CURLY_BRACE");									
		lexer.insertRule(RegExp.charExp('}'),RIGHT_CURLY_BRACE);;
		
		/* ] */
		RIGHT_BRACKET = grammar.getTerminal("RIGHT_BRACKET");										
		lexer.insertRule(RegExp.charExp(']'),RIGHT_BRACKET);;
		
		/* ")" */
		RIGHT_PARENTHESIS = grammar.getTerminal("RIGHT_PARENTHESIS");											
		lexer.insertRule(RegExp.charExp(')'),RIGHT_PARENTHESIS);;
		
		/* ; */
		SEMI_COLON = grammar.getTerminal("SEMI_COLON");			
		lexer.insertRule(RegExp.charExp(';'),SEMI_COLON);;
		
		/* = */
		ASSIGN_SYMBOL = grammar.getTerminal("ASSIGNMENT");		
		// The field is ASSIGN_SYMBOL, but its terminal is fetched under the name ASSIGNMENT, so
		// any lookup by name has to use that string.
		lexer.insertRule(RegExp.charExp('='),ASSIGN_SYMBOL);;
		
		/* += */
		ASSIGN_PLUS = grammar.getTerminal("ASSIGN_PLUS");		
		lexer.insertRule(RegExp.string("+="),ASSIGN_PLUS);;
		
		/* -= */
		ASSIGN_MINUS = grammar.getTerminal("ASSIGN_MINUS");		
		lexer.insertRule(RegExp.string("-="),ASSIGN_MINUS);;

		/* *= */
		ASSIGN_TIMES = grammar.getTerminal("ASSIGN_TIMES");		
		lexer.insertRule(RegExp.string("*="),ASSIGN_TIMES);;
		
		/* /= */
		ASSIGN_DIV = grammar.getTerminal("ASSIGN_DIV");		
		lexer.insertRule(RegExp.string("/="),ASSIGN_DIV);;
		
		/* %= */
		ASSIGN_REMAINS = grammar.getTerminal("ASSIGN_REMAINS");		
		lexer.insertRule(RegExp.string("%="),ASSIGN_REMAINS);;
		
		/* == */
		EQUALS = grammar.getTerminal("EQUALS");		
		lexer.insertRule(RegExp.string("=="),EQUALS);;
		
		/* != */
		DIFF = grammar.getTerminal("DIFF");				
		lexer.insertRule(RegExp.string("!="),DIFF);
		
		/* >= */
		GEQ = grammar.getTerminal("GEQ");						
		lexer.insertRule(RegExp.string(">="),GEQ);
		
		/* > */
		GT = grammar.getTerminal("GT");								
		lexer.insertRule(RegExp.charExp('>'),GT);
		
		/* <= */
		LEQ = grammar.getTerminal("LEQ");								
		lexer.insertRule(RegExp.string("<="),LEQ);
		
		/* < */
		LT = grammar.getTerminal("LT");										
		lexer.insertRule(RegExp.charExp('<'),LT);
		
		/* / */
		DIV = grammar.getTerminal("DIV");											
		lexer.insertRule(RegExp.charExp('/'),DIV);
		
		/* * */
		TIMES = grammar.getTerminal("TIMES");												
		lexer.insertRule(RegExp.charExp('*'),TIMES);

		/* - */
		MINUS = grammar.getTerminal("MINUS");														
		lexer.insertRule(RegExp.charExp('-'),MINUS);
		
		/* + */
		PLUS = grammar.getTerminal("PLUS");																
		lexer.insertRule(RegExp.charExp('+'),PLUS);
		
		/* >> */
		SHIFT_RIGHT = grammar.getTerminal("SHIFT_RIGHT");																
		lexer.insertRule(RegExp.string(">>"),SHIFT_RIGHT);
		
		/* << */
		SHIFT_LEFT = grammar.getTerminal("SHIFT_LEFT");
		lexer.insertRule(RegExp.string("<<"),SHIFT_LEFT);
		
		/* >>> */
		UNSIGNED_SHIFT = grammar.getTerminal("UNSIGNED_SHIFT");
		lexer.insertRule(RegExp.string(">>>"),UNSIGNED_SHIFT);				
		
		/* ++ */
		INCREMENT = grammar.getTerminal("INCREMENT");
		// ++ and -- are tokens of their own; the increment and decrement productions combine them
		// with a primaryExpression on either side.
		lexer.insertRule(RegExp.string("++"),INCREMENT);
		
		/* -- */
		DECREMENT = grammar.getTerminal("DECREMENT");
		lexer.insertRule(RegExp.string("--"),DECREMENT);		
		
		/* % */
		REMAINS = grammar.getTerminal("REMAINS");
		lexer.insertRule(RegExp.charExp('%'),REMAINS);
		
		/* && */
		SC_AND = grammar.getTerminal("SC_AND");
		lexer.insertRule(RegExp.string("&&"),SC_AND);				

		/* || */
		SC_OR = grammar.getTerminal("SC_OR");
		lexer.insertRule(RegExp.string("||"),SC_OR);

		/* ! */
		NOT = grammar.getTerminal("NOT");
		lexer.insertRule(RegExp.charExp('!'),NOT);					

		/* & */
		BW_AND = grammar.getTerminal("BW_AND");
		lexer.insertRule(RegExp.charExp('&'),BW_AND);								

		/* | */
		BW_OR = grammar.getTerminal("BW_OR");
		lexer.insertRule(RegExp.charExp('|'),BW_OR);											

		/* ^ */
		BW_XOR = grammar.getTerminal("BW_XOR");
		lexer.insertRule(RegExp.charExp('^'),BW_XOR);																

		/* ~ */
		BW_NOT = grammar.getTerminal("BW_NOT");
		lexer.insertRule(RegExp.charExp('~'),BW_NOT);																		
	}
	
	/**
	 * Sets the start symbol and adds every production group. addQualifiedExpressionProductions
	 * must come first because it sets the static precedence that addMethodCallProductions reads
	 * later, from inside addExpressionProductions. Several groups add their own helpers, as
	 * addCompilationUnitProductions does for class lists and addMethodDeclarationProductions does
	 * for constructors.
	 */
	public BNFGrammar buildGrammar() {
		
		// compilationUnit is already set here because nonterminal fields are initialized when the
		// instance is constructed, before any method runs.
		grammar.setStartSymbol(compilationUnit);
		
		addQualifiedExpressionProductions();		
		addNameProductions();
		addPackageDeclarationProductions();
		addImportsListProductions();
		addCompilationUnitProductions();
		addClassDeclarationProductions();		
		addClassBodyProductions();
		addMemberDeclarationProductions();
		addDimExprsProductions();
		addDimsProductions();
		addArrayInitializerProductions();				
		addDeclaratorProductions();
		addDeclaratorListProductions();
		addFieldDeclarationProductions();				
		addVariableDeclarationProductions();		
		addVariableDeclarationListProductions();
		addMethodDeclarationProductions();
		addFormalParametersListProductions();
		addIncrementAndDecrementProductions();
		addExpressionProductions();
		addExpressionListProductions();
		addStatementListProductions();
		addStatementBlockProductions();
		addStatementProductions();
		addTypeProductions();
		addTypeSpecifierProductions();
		addWhileStatementProductions();
		addModifierProductions();
		addModifierListProductions();
					
		return grammar;
	}

	private void addCompilationUnitProductions() {
		// compilationUnit is packageDeclaration, importsList, classDeclarationList. Its action
		// takes the JavaProgram built by the class list, then stores the package name from
		// values[0] and the import collection from values[1].
		startProduction = 
				grammar.addProduction(
						compilationUnit,
						new GrammarSymbol[]{
								packageDeclaration,
								importsList,
								classDeclarationList
						});
		startProduction.setSemanticAction(
				new SemanticAction() {

					public Object act(Object[] values) {
						JavaProgram javaProgram = (JavaProgram) values[2];
						// values[0] is null when the source has no package line, because the empty
						// packageDeclaration returns null.
						javaProgram.setPackage((String) values[0]);
						javaProgram.setImports((Collection) values[1]);
						return javaProgram;
					}
		});
		// Class lists are added from here, so this method owns every production that creates or
		// fills the JavaProgram.
		addClassDeclarationListProductions();
	}
	
	private void addClassDeclarationListProductions() {
		// The list is left-recursive. The empty alternative creates the JavaProgram first, and
		// each classDeclaration reduced after it is added to that same object. Traced for classes
		// A then B: the empty list gives a new JavaProgram, then A is added, then B.
		grammar.addProduction(classDeclarationList,
				new GrammarSymbol[]{
					classDeclarationList,
					classDeclaration
				}).setSemanticAction(				
						new SemanticAction() {
							public Object act(Object[] values) {
								JavaProgram javaProgram = (JavaProgram) values[0];
								javaProgram.addGClass((GClass)values[1]);
								return javaProgram;
							}});		
						
		grammar.addProduction(classDeclarationList,
				new GrammarSymbol[0])
				.setSemanticAction(
						new SemanticAction() {
							public Object act(Object[] values) {
								return new JavaProgram();
							}});		
	}
	
	
	private void addPackageDeclarationProductions() {
		// Returns the dotted package name as a String built by the name productions.
		grammar.addProduction(packageDeclaration, new GrammarSymbol[] {

		PACKAGE, name, SEMI_COLON }).setSemanticAction(new SemanticAction() {
			public Object act(Object[] values) {
				return values[1];
			}
		});

		// The empty alternative returns null. It is created at -1 and then given two values
		// through setPrecedence: CLOSED_STMT_PRECEDENCE and EMPTY_PRODUCTION_PRECEDENCE.
		Production production = grammar.addProduction(packageDeclaration, new GrammarSymbol[0], EMPTY_PRODUCTION_PRECEDENCE);

		production.setSemanticAction(new SemanticAction() {
			public Object act(Object[] values) {
				return null;
			}
		});
		production.setPrecedence(CLOSED_STMT_PRECEDENCE,EMPTY_PRODUCTION_PRECEDENCE);
	}

	private void addImportsListProductions() {
		// packageReference is either a dotted name or a PACKAGE_CONTENTS token ending in .*, and
		// both forms yield a String.
		grammar.addProduction(packageReference,							
							 new GrammarSymbol[]{name}).setSemanticAction(simpleSemanticAction);
		
		grammar.addProduction(packageReference,							
				 new GrammarSymbol[]{PACKAGE_CONTENTS}).setSemanticAction(
						 new SemanticAction(){

							public Object act(Object[] values) {
								return (String)values[0];
							}});		
		
		// The list is left-recursive. The empty alternative supplies a Vector, and each import
		// line appends the reference string found at values[2]. Traced: import java.util.*; import
		// a.B; gives a Vector holding java.util.* and then a.B.
		grammar.addProduction(importsList,
				new GrammarSymbol[] {

		importsList, IMPORT, packageReference ,
				SEMI_COLON }, IMPORTS_LIST_PRECEDENCE).setSemanticAction(
						new SemanticAction(){
							public Object act(Object[] values) {
								Collection importsList = (Collection) values[0];
								importsList.add(values[2]);
								return importsList;
							}});
		
		grammar.addProduction(importsList,
							  new GrammarSymbol[0])

		.setSemanticAction(new SemanticAction() {
			public Object act(Object[] values) {
				return new Vector();
			}
		});
	}

	private void addClassDeclarationProductions() {
		// There are four forms: public or not, each with or without extends. The positions of the
		// class name, the superclass name and the body shift with the form, so each action reads
		// its own indexes before handing the GClass and the member list to
		// ClassDeclarationSemanticAction.
		grammar.addProduction(classDeclaration, new GrammarSymbol[] {
													PUBLIC, CLASS, name, classBody
												}, CLASS_DECLARATION_PRECEDENCE)
		.setSemanticAction(
				new SemanticAction() {

					public Object act(Object[] values) {
						// With PUBLIC first, the class name is values[2] and the body values[3],
						// and the GClass is built without a superclass name.
						GClass gClass = new GClass((String) values[2]);
						return new ClassDeclarationSemanticAction(gClass, 
								(AgoolLinkedList) values[3]).act(values);
					}
		});

		grammar.addProduction(classDeclaration, new GrammarSymbol[] {
													PUBLIC, CLASS, name, EXTENDS, name, classBody
												}, CLASS_DECLARATION_PRECEDENCE)
		.setSemanticAction(
				new SemanticAction() {

					public Object act(Object[] values) {
						// The superclass name is at values[4] and the body at values[5].
						GClass gClass = new GClass((String) values[2],(String)values[4]);
						return new ClassDeclarationSemanticAction(gClass, 
								(AgoolLinkedList) values[5]).act(values);
					}
		});

		grammar.addProduction(classDeclaration, new GrammarSymbol[] {
													CLASS, name, classBody
												}, CLASS_DECLARATION_PRECEDENCE)
		.setSemanticAction(
				new SemanticAction() {

					public Object act(Object[] values) {
						// Without PUBLIC every index moves down by one: the name is at values[1]
						// and the body at values[2].
						GClass gClass = new GClass((String) values[1]);
						return new ClassDeclarationSemanticAction(gClass, 
								(AgoolLinkedList) values[2]).act(values);
					}
		});

		grammar.addProduction(classDeclaration, new GrammarSymbol[] {
												CLASS, name, EXTENDS, name, classBody
											}, CLASS_DECLARATION_PRECEDENCE)
		.setSemanticAction(
				new SemanticAction() {

					public Object act(Object[] values) {
						GClass gClass = new GClass((String) values[1],(String)values[3]);
						return new ClassDeclarationSemanticAction(gClass, 
								(AgoolLinkedList) values[4]).act(values);
					}
	});
	}

	private void addModifierProductions() {
		// Each modifier keyword becomes a fixed integer code: public 2, protected 1, private 3,
		// static 4, final 5. ModifiersList.toArray later hands these codes to the Method
		// constructors.
		grammar.addProduction(modifier, new GrammarSymbol[] {
				PUBLIC}).setSemanticAction(new SemanticAction(){
					public Object act(Object[] values) {						
						return new Integer(2);
					}});
		grammar.addProduction(modifier, new GrammarSymbol[] {
				PROTECTED}).setSemanticAction(new SemanticAction(){
					public Object act(Object[] values) {						
						return new Integer(1);
					}});
		grammar.addProduction(modifier, new GrammarSymbol[] {
				PRIVATE}).setSemanticAction(new SemanticAction(){
					public Object act(Object[] values) {						
						return new Integer(3);
					}});
		grammar.addProduction(modifier, new GrammarSymbol[] {
				STATIC}).setSemanticAction(new SemanticAction(){
					public Object act(Object[] values) {						
						return new Integer(4);
					}});
		grammar.addProduction(modifier, new GrammarSymbol[] {
				FINAL}).setSemanticAction(new SemanticAction(){
					public Object act(Object[] values) {						
						return new Integer(5);
					}});
	}
	
	private void addModifierListProductions() {
		// The empty alternative creates the ModifiersList, and each further modifier is added to
		// that same list. Traced: public static gives a list holding 2 and then 4.
		Production production = 
											grammar.addProduction(modifierList, 
											                      new GrammarSymbol[0]);
		production.setSemanticAction(new SemanticAction(){

			public Object act(Object[] values) {
				return new ModifiersList();
			}});
		
		// The list-extending form is added one above the empty form's reduce precedence.
		grammar.addProduction(modifierList, 
				              new GrammarSymbol[] {
								modifierList, modifier
												  },production.getReducePrecedence()+1)
		.setSemanticAction(new SemanticAction() {

			public Object act(Object[] values) {
				ModifiersList modifiersList = 
					(ModifiersList) values[0];
				modifiersList.addModifier((Integer) values[1]);
				return (ModifiersList) modifiersList;
			}
		});
	}
	
	private void addClassBodyProductions() {										
		// memberDeclarationList is fetched by name here and is not kept as a field; both list
		// productions below use this one local reference.
		NonTerminalSymbol memberDeclarationList = 
			grammar.getNonTerminal("memberDeclarationList"); 

		grammar.addProduction(classBody, new GrammarSymbol[] {												
			LEFT_CURLY_BRACE, memberDeclarationList ,
				RIGHT_CURLY_BRACE }).setSemanticAction(new SemanticAction() {
			public Object act(Object[] values) {
				return values[1];
			}
		});

		// Empty braces yield null rather than an empty list, so ClassDeclarationSemanticAction
		// receives null as the member list for class A { }.
		grammar.addProduction(classBody, new GrammarSymbol[] {
			LEFT_CURLY_BRACE, RIGHT_CURLY_BRACE }).setSemanticAction(new SemanticAction() {
			public Object act(Object[] values) {
				return null;
			}
		});

		Production production = grammar.addProduction(memberDeclarationList,
				new GrammarSymbol[] {
			memberDeclaration }); 
		production.setSemanticAction(new SemanticAction() {
			// For the first member, a value that is already an AgoolLinkedList is used as the list
			// itself, and any other value is wrapped as a one-element list.
			public Object act(Object[] values) {				
				AgoolLinkedList memberList = null; 
				if (values[0] instanceof AgoolLinkedList) {
					memberList = (AgoolLinkedList) values[0];
				} else {
					memberList = new AgoolLinkedList(values[0]);
				}
				return memberList;
			}
		});

		/* Aumentando a precedencia */
		grammar.addProduction(memberDeclarationList,
				new GrammarSymbol[] {
			memberDeclarationList, memberDeclaration }, 
			production.getReducePrecedence() + 1).setSemanticAction(
				new SemanticAction() {
	// Each further member is joined onto the list built so far. A member that is itself an
	// AgoolLinkedList goes through the constructor taking two lists; any other value goes through
	// the element constructor.
	public Object act(Object[] values) {
		AgoolLinkedList memberDeclarationList = (AgoolLinkedList) values[0];
		Object memberDecl = values[1];
		AgoolLinkedList memberList = null; 
		if (memberDecl instanceof AgoolLinkedList) { 
			memberList = new AgoolLinkedList((AgoolLinkedList) memberDecl, memberDeclarationList);
		} else {
			memberList = new AgoolLinkedList(memberDecl, memberDeclarationList);
		} 
		return memberList;
	}
});
	}	
	
	private void addMemberDeclarationProductions() {
		// A member is a field declaration followed by a semicolon, or a method or constructor
		// declaration; in either case its value passes up unchanged.
		grammar.addProduction(memberDeclaration, new GrammarSymbol[] { 
															fieldDeclaration, SEMI_COLON 
														}
											)
				.setSemanticAction(
					    new SemanticAction(){
						  public Object act(Object[] values) {
							return values[0];
						  }
				 });
		grammar.addProduction(memberDeclaration,
				new GrammarSymbol[] {		

			methodDeclaration
		}).setSemanticAction(
				new SemanticAction(){
				  public Object act(Object[] values) {
					
					return values[0];
				  }
		 });
	}
	
	private void addFieldDeclarationProductions() {
		// modifierList, typeSpecifier and declaratorList at precedence 1. For private int a, b = 2
		// the FieldDeclarationSemanticAction receives the modifier list, the INTEGER type and a
		// list of two Declarators.
		grammar.addProduction(fieldDeclaration, new GrammarSymbol[] {
                       modifierList, typeSpecifier,
					   		declaratorList }, 
					   		1 )
		.setSemanticAction(				
			new FieldDeclarationSemanticAction());				
	}	

	private void addVariableDeclarationProductions() {
		// A local declaration has no modifiers. It shares VariableDeclarationSemanticAction with
		// formal parameters, which pass 2 to the constructor where this passes 1.
		grammar.addProduction(variableDeclaration, new GrammarSymbol[] {
								                      typeSpecifier,
								                      declaratorList })
				.setSemanticAction(
	             new VariableDeclarationSemanticAction(1));
	}
	
	private void addDeclaratorProductions() {
		
		// A declarator is a declaratorName with an optional = expression initializer; the name
		// forms are added first by this call.
		addDeclaratorNameProductions();
		
		Production production = 
								grammar.addProduction(declarator, new GrammarSymbol[]{
													 declaratorName   
								});
		
		production.setSemanticAction(simpleSemanticAction);
		
		/* Atualizando a precedencia */		
		Production production2 = grammar.addProduction(
							   		    declarator,
							   		    new GrammarSymbol[]{
							   		    		declaratorName,
							   		    		ASSIGN_SYMBOL, 
							   		    		expression
						   		    });
		
		// The initializer form ranks one above the bare form and never below ASSIGNMENT_PRECEDENCE
		// (1).
		production2.setPrecedence(Math.max(production.getReducePrecedence()+1,ASSIGNMENT_PRECEDENCE));
		
		production2.setSemanticAction(new SemanticAction(){

			public Object act(Object[] values) {
				// Sets the initializer on the Declarator built by declaratorName and returns that
				// same object. Traced: x = 5 gives Declarator x whose initialValue is Constant 5.
				Declarator declarator = (Declarator) values[0];
				declarator.initialValue = (Expression) values[2];
				return declarator;
			}});
	}
	
	private void addDeclaratorNameProductions() {
		// A declared name, optionally followed by bracket pairs. Traced: a[][] gives Declarator a
		// with the count 2 from dims.
		Production production = grammar.addProduction(declaratorName, new GrammarSymbol[]{						
						IDENTIFIER							
		});				
		production.setSemanticAction(new SemanticAction(){

			public Object act(Object[] values) {							
							return new Declarator((String)values[0]);
						}});
		
		// The bare-name form gets DECLARATOR_LIST_PRECEDENCE and ASSIGNMENT_PRECEDENCE, that is 2
		// and 1.
		production.setPrecedence(DECLARATOR_LIST_PRECEDENCE,ASSIGNMENT_PRECEDENCE);
		
		grammar.addProduction(declaratorName, new GrammarSymbol[]{
									IDENTIFIER, 
									dims   
				 }).setSemanticAction(new SemanticAction(){
					public Object act(Object[] values) {						
					return new Declarator((String)values[0],((Integer)values[1]).intValue());}});    
	}
	
	private void addDeclaratorListProductions() {
		// Comma-separated declarators. The first becomes a one-element AgoolLinkedList, and each
		// later one is joined onto the list built so far by the form ranked at
		// DECLARATOR_LIST_PRECEDENCE.
		grammar.addProduction(declaratorList,
				new GrammarSymbol[]{
									declarator
			}).setSemanticAction(				
					new SemanticAction(){
						public Object act(Object[] values) {
							return new AgoolLinkedList(values[0]);
						}	
					});		
		
		grammar.addProduction(declaratorList,
				new GrammarSymbol[]{
		     declaratorList,						
			          COMMA,
			          declarator
		}, DECLARATOR_LIST_PRECEDENCE).setSemanticAction(				
				new SemanticAction(){
					public Object act(Object[] values) {
						return new AgoolLinkedList(values[2],(AgoolLinkedList)values[0]);
					}	
				});
	}	
	
	private void addArrayInitializerProductions() {
		// A braced expression list becomes a NewArray that holds only its elements. The element
		// type is set afterwards by the new Type[] {...} production.
		grammar.addProduction(arrayInitializer,
				new GrammarSymbol[]{
						   LEFT_CURLY_BRACE,
						   expressionList,
						   RIGHT_CURLY_BRACE 
		}).setSemanticAction(new SemanticAction(){
			public Object act(Object[] values) {
				AgoolLinkedList expressionList =
					(AgoolLinkedList) values[1];
														
				// The expressions are copied into an array sized from the list, so {} gives an
				// empty array.
				Expression[] expressions =
                    (Expression[]) expressionList.toArray(new Expression[expressionList.size()]);
				
				return new NewArray(expressions);                    
			}});	
		
		// An initializer used alone, as in the initializer of int[] a = {1, 2}, is a
		// primaryExpression whose NewArray has no type set by this file.
		grammar.addProduction(primaryExpression,
							  new GrammarSymbol[]{
									arrayInitializer
							  }).setSemanticAction(simpleSemanticAction);
	}
	
	private void addClassAllocationExpressionProductions() {
		// new Name(args). With arguments, the NewObject gets both the ObjectType and the argument
		// array; without them, only the ObjectType. Traced: new Point(1, 2) gives a list of size 2
		// and NewObject(ObjectType Point, [1, 2]), while new Point() takes the else branch.
		grammar.addProduction(classAllocationExpression,
				new GrammarSymbol[]{
									NEW, 
									name,
									LEFT_PARENTHESIS,
									expressionList, 
									RIGHT_PARENTHESIS
								}, CLASS_OBJECT_ALLOCATION_PRECEDENCE).
								setSemanticAction(new SemanticAction(){
			public Object act(Object[] values) {
				
				NewObject newObject = null;
				
				AgoolLinkedList expressionList =
					(AgoolLinkedList) values[3];
				
				if(expressionList.size()>0) {
					Expression[] expressions =
	                    (Expression[]) expressionList.toArray(new Expression[expressionList.size()]);
					
					newObject = new NewObject(new ObjectType((String) values[1]), expressions);					
				} else {
					newObject = new NewObject(new ObjectType(values[1].toString()));
				}
				
				
				return newObject;
			}});		
	}
	
	private void addDimsProductions()
	{
		
	// Counts bracket pairs: [] gives 1 and each further [] adds one, so [][][] gives 3.
	Production production = grammar.addProduction(dims,
				new GrammarSymbol[]{
									LEFT_BRACKET, 
									RIGHT_BRACKET
								}, UNARY_PRECEDENCE, 1);
	production.setSemanticAction(new SemanticAction(){
				      public Object act(Object[] values) {
							return new Integer(1);
				      }});		

		grammar.addProduction(dims,
				new GrammarSymbol[]{
				dims,					LEFT_BRACKET, 
										RIGHT_BRACKET								
								}, production.getReducePrecedence() + 1,1).
								setSemanticAction(new SemanticAction(){
			public Object act(Object[] values) {
				Integer newValue = null;
				if(values[0] instanceof Integer) {
					int value = ((Integer)values[0]).intValue()+1;
					newValue = new Integer(value);
				}
					return newValue;
			}});		
	}
	
	private void addDimExprsProductions() {
		// dimExpr is one bracketed index expression, and dimExprs gathers such expressions in
		// order into an IndicesList. Traced: [i][j+1] gives a list holding i and then j+1.
		grammar.addProduction(dimExpr,
				new GrammarSymbol[]{
									LEFT_BRACKET, 
									expression,
									RIGHT_BRACKET
								}, DIM_EXPR_PRECEDENCE).
								setSemanticAction(new SemanticAction(){
				public Object act(Object[] values) {
					
					return ((Expression) values[1]);
				}});
		
		grammar.addProduction(dimExprs,
				new GrammarSymbol[]{
									dimExpr
							  }, DIM_EXPR_PRECEDENCE).setSemanticAction(new SemanticAction(){
				public Object act(Object[] values) {
					IndicesList indicesList = new IndicesList();
					indicesList.addExpression((Expression) values[0]);
					return indicesList;
				}});		
		
		grammar.addProduction(dimExprs,
				new GrammarSymbol[]{
									dimExprs, 
									dimExpr
								}).
								setSemanticAction(new SemanticAction(){
					public Object act(Object[] values) {
					IndicesList indicesList = (IndicesList) values[0];
					indicesList.addExpression((Expression) values[1]);
					return indicesList;
				}});
	}	
	
	private void addNameProductions() {

		// Builds a dotted name as a String by right recursion: name is IDENTIFIER then nameAux,
		// and nameAux is DOT name or empty. Traced for a.b.c: c with an empty nameAux gives c,
		// then nameAux gives .c, name gives b.c, nameAux gives .b.c, and the outer name gives
		// a.b.c.
		NonTerminalSymbol nameAux = grammar.getNonTerminal("nameAux");
									
		grammar.addProduction(nameAux,
				new GrammarSymbol[]{
									DOT, 
									name
		}).setSemanticAction(				
				new SemanticAction(){
					public Object act(Object[] values) {
						return "." + values[1];
					}});		
									
		grammar.addProduction(nameAux, 
							  new GrammarSymbol[0], EMPTY_PRODUCTION_PRECEDENCE).setSemanticAction(				
				new SemanticAction(){
					public Object act(Object[] values) {
							return "";
					}});	
		
		grammar.addProduction(name,
				new GrammarSymbol[]{						
							 IDENTIFIER,
							 nameAux
		}).setSemanticAction(				
				new SemanticAction(){
					public Object act(Object[] values) {
						return (String) values[0] + values[1];
					}});				
	}
	
	private void addVariableDeclarationListProductions() {
		// Local declarations at the start of a constructor body. The empty alternative gives a
		// Vector and ranks at 2, while the other two forms rank at 1.
		int precedence = 1;
		grammar.addProduction(variableDeclarationList,
				new GrammarSymbol[0],precedence + 1)
				.setSemanticAction(
					new SemanticAction(){
						public Object act(Object[] values) {
							return new Vector();
						}
					});
		
		// A single declaration passes through simpleSemanticAction, and the third production then
		// treats the accumulated value as a Collection.
		grammar.addProduction(variableDeclarationList,
				new GrammarSymbol[]{
									variableDeclaration,
									SEMI_COLON
								}, precedence).setSemanticAction(simpleSemanticAction);
		
		grammar.addProduction(variableDeclarationList,
				new GrammarSymbol[]{
									variableDeclarationList,
									variableDeclaration,
									SEMI_COLON
								}, precedence).
					setSemanticAction(
						new SemanticAction(){
							public Object act(Object[] values) {
								Collection variableDeclarations = (Collection) values[0];
								// Each further declaration's values are added into the collection
								// accumulated so far, which is returned as the same object.
								variableDeclarations.addAll((Collection) values[1]);
								return variableDeclarations;
							}
						});		
	}
		
	private void addConstructorDeclarationProductions() {
		
		// The constructor form has no return type before the identifier. Its body is split into a
		// variableDeclarationList followed by a statementList.
		grammar.addProduction(
				methodDeclaration,
				new GrammarSymbol[]{
								    modifierList,
								    IDENTIFIER,
								    LEFT_PARENTHESIS,						   
								    formalParametersList,
								    RIGHT_PARENTHESIS,
									LEFT_CURLY_BRACE,
									variableDeclarationList,									
									statementList,
									RIGHT_CURLY_BRACE}).setSemanticAction(
				new SemanticAction(){
					// A constructor has no return type. values[3] holds the parameters,
					// values[6] the leading variable declarations and values[7] the statement body.
					public Object act(Object[] values) {
							// Chains the leading declarations into nested Blocks, each new Block
							// wrapping the previous one and the next Variable. With no
							// declarations the chain stays null and the body is used as parsed.
							// Traced for int a; int b;: Block(null, a), then Block(that, b), then
							// Block(body, that chain).
							Block body = (Block) values[7];
							Block declarations = null;
							Iterator itr = ((Collection) values[6]).iterator();
							while (itr.hasNext()) {
								declarations = new Block(declarations, (Variable) itr.next());
							}
							if (declarations != null) {
								body = new Block(body, declarations);
							}
							return constructorDeclaration_act
							((ModifiersList) values[0],
							 (FormalParametersList) values[3],
							 body);
					}
				});		
	}
	
	private void addMethodDeclarationProductions() {
		
		// Constructor productions are added first, then the typed and void method forms; all of
		// them are alternatives of methodDeclaration.
		addConstructorDeclarationProductions();
		
		grammar.addProduction(
				methodDeclaration,
				new GrammarSymbol[]{
								    modifierList,
								    typeSpecifier,
									IDENTIFIER,
								    LEFT_PARENTHESIS,						   
								    formalParametersList,
								    RIGHT_PARENTHESIS,
									LEFT_CURLY_BRACE,
									statementList,
									RIGHT_CURLY_BRACE
				}, METHOD_DECLARATION_PRECEDENCE).setSemanticAction(
				new SemanticAction(){
					// values[1] is whatever typeSpecifier produced: a PrimitiveType or ObjectType
					// from type, or the value of ArrayTypeSpecifierSemanticAction for a type with
					// brackets. methodDeclaration_act picks the Method constructor by its class.
					public Object act(Object[] values) {
							return methodDeclaration_act
							((ModifiersList) values[0],
							 values[1],
							 (String) values[2],
							 (FormalParametersList)values[4],
							 (Block) values[7]);
					}
				});
		
		grammar.addProduction(
						methodDeclaration,
						new GrammarSymbol[]{
										    modifierList,
										    VOID,										    
											IDENTIFIER,
										    LEFT_PARENTHESIS,						   
										    formalParametersList,
										    RIGHT_PARENTHESIS,
											LEFT_CURLY_BRACE,
											statementList,
											RIGHT_CURLY_BRACE
						}).setSemanticAction(
						new SemanticAction(){
							// VOID is a keyword rather than a basicType, so void methods have
							// their own production, and it passes PrimitiveType.VOID as the return
							// type.
							public Object act(Object[] values) {
									return methodDeclaration_act
									((ModifiersList) values[0],
									 PrimitiveType.VOID,
									 (String) values[2],
									 (FormalParametersList)values[4],
									 (Block) values[7]);
							}
						});
	}
	
	/**
	 * Converts the modifiers and parameters to arrays and builds a Method from them and the block,
	 * with no name and no return type.
	 */
	private Object constructorDeclaration_act(
                            ModifiersList modifiersList,
							FormalParametersList formalParametersList,
							Block block) {
			
		int[] modifiers = modifiersList.toArray();		
		Variable[] parameters = formalParametersList.toArray();
		return new Method(modifiers, parameters, block);		
	}
	
	/**
	 * Chooses the Method constructor by the run-time class of type: null selects the form without
	 * a return type, and PrimitiveType, ArrayType and ObjectType each select their own. Any other
	 * value leaves method null, and that null is returned.
	 */
	private Object methodDeclaration_act(
			ModifiersList modifiersList,
			Object type,
			String methodName,
			FormalParametersList formalParametersList,
			Block block) {
		
		/* O tipo de retorno pode ser nulo, um tipo primitivo, um array ou um objeto. */
		Method method = null;
		int[] modifiers = modifiersList.toArray();		
		Variable[] parameters = formalParametersList.toArray();
		if (type == null) {			
			method = new Method(methodName, modifiers,parameters, (Block)block);
		} else if (type instanceof PrimitiveType) {
			method = new Method(methodName, modifiers, parameters, (PrimitiveType) type, (Block) block);
		} else if (type instanceof ArrayType) {
			method = new Method(methodName, modifiers, parameters, (ArrayType) type, (Block) block);			
		} else if (type instanceof ObjectType) {
			method = new Method(methodName, modifiers, parameters, (ObjectType) type, (Block) block);
		}
		return method;
	}

	private void addFormalParametersListProductions() {
		// Parameter lists are empty, one formalParameter, or a list, a comma and one more
		// parameter. The two non-empty forms share a precedence one above the empty form. Traced:
		// int a, String b builds a list with a, then adds b to it.
		addFormalParameterProductions();
		Production production = grammar.addProduction(formalParametersList,
				new GrammarSymbol[0], EMPTY_PRODUCTION_PRECEDENCE);
		
		production.setSemanticAction(new SemanticAction() {
			public Object act(Object[] values) {
				return new FormalParametersList();
			}
		});
		int precedence = production.getReducePrecedence()+1;
	
		grammar.addProduction(formalParametersList,
				new GrammarSymbol[]{
									formalParameter
								}, precedence).
								setSemanticAction(
									new SemanticAction() {
										public Object act(Object[] values) {
											FormalParametersList parameterList = new FormalParametersList();
											parameterList.addParameter((Variable) values[0]);
											return parameterList;
										}
									});
	
		grammar.addProduction(formalParametersList,
				new GrammarSymbol[]{ 
									formalParametersList,
									COMMA,
									formalParameter
		}, precedence).
					setSemanticAction(						
						new SemanticAction() {
							public Object act(Object[] values) {
								FormalParametersList parameterList = (FormalParametersList) values[0];
								parameterList.addParameter((Variable) values[2]);
								return parameterList;
						}
					});
	}
	
	private void addFormalParameterProductions() {
		// A parameter is a typeSpecifier followed by a declaratorName, so int a[] is accepted but
		// an initializer is not.
		grammar.addProduction(formalParameter,
							  new GrammarSymbol[]{
							 		typeSpecifier, 
							 		declaratorName							  
							  }).
							  setSemanticAction(
			                  new VariableDeclarationSemanticAction(2));
	}

	private void addStatementListProductions() {		
		// The empty statement list gives a new empty Block, which each following statement then
		// extends.
		grammar.addProduction(statementList, 
				new GrammarSymbol[0], EMPTY_PRODUCTION_PRECEDENCE).
				setSemanticAction(new SemanticAction() {			 
					public Object act(Object[] values) {						
						return new Block();
					}
			});			
		
		grammar.addProduction(statementList,
				new GrammarSymbol[]{
									statementList,
								    statement
		}).setSemanticAction(new SemanticAction() {
			
			public Object act(Object[] values) {
				Block block = null;
				// When the next statement is itself a Block, such as a braced block or a
				// declaration chain, the two Blocks are combined with the new one first in the
				// argument list. Any other statement goes through the Block, Statement constructor
				// instead.
				if (values[1] instanceof Block) {
					block = new Block((Block) values[1], (Block) values[0]);
				} else {
					block = new Block((Block) values[0], (Statement)values[1]);
				}
				return block;
			}
		});

		grammar.addProduction(statementList,
				new GrammarSymbol[]{
										statement
								   }).setSemanticAction(
										new SemanticAction() {
			public Object act(Object[] values) {
				Block block = null;
				// A lone statement is used as is when it is already a Block, and is wrapped in one
				// otherwise.
				if (values[0] instanceof Block) {
					block = (Block) values[0];
				} else {							
					block = new Block((Statement) values[0]);
				}
				return block;
			}
		});
	}
	
	/**
	 * Statements are split into closed ones, in which every if has an else, and non-closed ones.
	 * This matched and unmatched split makes each else attach to the nearest unmatched if. The two
	 * if-else actions are built once and passed to both helpers.
	 */
	private void addStatementProductions() {
		
		SemanticAction ifElse = new SemanticAction() {
			// For if (c) s1 else s2 where both branches are single statements: each branch is
			// wrapped in its own Block, and If gets the condition from values[2].
			public Object act(Object[] values) {				
				Block ifBlocks = new Block((Statement) values[4]);
				Block elseBlocks = new Block((Statement) values[6]);
				return new If((Expression) values[2], ifBlocks,
						elseBlocks);
			}
		};
		SemanticAction ifElse3 = new SemanticAction() {
			// For a braced then-part with a single-statement else: the then-part is already a
			// Block, and the else statement is added to a fresh Block.
			public Object act(Object[] values) {
								Block elseBlocks = new Block();
								elseBlocks.add((Statement) values[6]);
								return new If((Expression) values[2],(Block) values[4],
						elseBlocks);
			}
		};
		
		addClosedStatementProductions(ifElse, ifElse3);
		addNonClosedStatementProductions(ifElse, ifElse3);
		// The closedStmt alternative is given CLOSED_STMT_PRECEDENCE (0); the nonClosedStmt
		// alternative below is given no explicit precedence.
		Production production = grammar.addProduction(statement,
				new GrammarSymbol[] { closedStmt }, CLOSED_STMT_PRECEDENCE);
		Production production2 = grammar.addProduction(statement,
				new GrammarSymbol[] { nonClosedStmt });

		production.setSemanticAction(simpleSemanticAction);
		production2.setSemanticAction(simpleSemanticAction);
	}
	
	private void addAssignmentStatements() {
		// Assignment statements are a primaryExpression, an operator, an expression and a
		// semicolon, all added with 1 and 2. The compound forms reuse the binary operator codes of
		// the expression productions: += 1, -= 2, *= 5, /= 3, %= 4.
		grammar.addProduction(closedStmt, new GrammarSymbol[]{ 
							primaryExpression,
							ASSIGN_SYMBOL,
							expression, 
							SEMI_COLON }, 1, 2).setSemanticAction(
							new SemanticAction(){
								public Object act(Object[] values) {
									return new Assignment((Expression)values[0],
                                     (Expression)values[2]);
								}});
		
		grammar.addProduction(closedStmt, new GrammarSymbol[]{ 
							primaryExpression,
							ASSIGN_PLUS,
							expression, 
							SEMI_COLON }, 1, 2).setSemanticAction(
							new SemanticAction(){								
								public Object act(Object[] values) {
									return assignment_act
									       (values, 1);
								}
							});

		grammar.addProduction(closedStmt, new GrammarSymbol[]{ 
							primaryExpression,
							ASSIGN_MINUS,
							expression, 
							SEMI_COLON }, 1, 2).setSemanticAction(
							new SemanticAction(){								
								public Object act(Object[] values) {
									return assignment_act
									       (values, 2);
								}
							});

		grammar.addProduction(closedStmt, new GrammarSymbol[]{ 
							primaryExpression,
							ASSIGN_TIMES,
							expression, 
							SEMI_COLON }, 1, 2).setSemanticAction(
							new SemanticAction(){								
								public Object act(Object[] values) {
									return assignment_act
									       (values, 5);
								}
							});
		
		grammar.addProduction(closedStmt, new GrammarSymbol[]{ 
							primaryExpression,
							ASSIGN_DIV,
							expression, 
							SEMI_COLON }, 1, 2).setSemanticAction(
							new SemanticAction(){								
								public Object act(Object[] values) {
									return assignment_act
									       (values, 3);
								}
							});

		grammar.addProduction(closedStmt, new GrammarSymbol[]{ 
							primaryExpression,
							ASSIGN_REMAINS,
							expression, 
							SEMI_COLON }, 1, 2).setSemanticAction(
							new SemanticAction(){								
								public Object act(Object[] values) {
									return assignment_act
									       (values, 4);
								}
							});				
	}
	
	/**
	 * Expands a compound assignment into a plain one. Traced: x -= y becomes Assignment(x,
	 * BinaryExpression(x, 2, y)). The same left-hand Expression object serves both as the target
	 * and as the left operand.
	 */
	private Object assignment_act(Object[] values, int op) {
		Expression operator1 = (Expression)values[0];
		BinaryExpression rhs = new BinaryExpression(operator1, op,(Expression)values[2]);						
		return  new Assignment((Expression)values[0],rhs);
	}
		
	private void addLiteralProductions() {
		// Turns each literal token into a Constant, or into NullObject for null. Numeric tokens
		// arrive as their lexeme text and are parsed here.
		grammar.addProduction(
						  literal, new GrammarSymbol[] {
									NUMBER,						   
								   }).setSemanticAction(
									  new SemanticAction() {

								public Object act(Object[] values) {
									// Integer.parseInt limits the value to the int range, so
									// 2147483648 written without L throws NumberFormatException at
									// this point.
									return new Constant(Integer
											.parseInt((String) values[0]));

								}
													   });
		
		grammar.addProduction(
				  literal, new GrammarSymbol[] {
							LONG_NUMBER,						   
						   }).setSemanticAction(
							  new SemanticAction() {

						public Object act(Object[] values) {
							// Cuts the last character, the l or L, because Long.parseLong rejects
							// a suffix. Traced: 10L is parsed as 10.
							String lexeme = (String) values[0];
							// without its L suffix
							return new Constant(Long
									.parseLong(lexeme.substring(0, lexeme.length() - 1)));

						}
											   });
		
		grammar.addProduction(
				  literal, new GrammarSymbol[] {
							FLOAT_NUMBER,						   
						   }).setSemanticAction(
							  new SemanticAction() {

						public Object act(Object[] values) {
							// Float.valueOf accepts a trailing f or F, so 1.5f needs no stripping;
							// Double.valueOf below likewise accepts the optional d.
							return new Constant(Float
									.valueOf((String) values[0]).floatValue());

						}
											   });

		grammar.addProduction(
				  literal, new GrammarSymbol[] {
							DOUBLE_NUMBER,						   
						   }).setSemanticAction(
							  new SemanticAction() {

						public Object act(Object[] values) {
							return new Constant(Double
									.valueOf((String) values[0])
									.doubleValue());

						}
											   });
		grammar.addProduction(
				  literal, new GrammarSymbol[] {
							CHARACTER,						   
						   }).setSemanticAction(
							  new SemanticAction() {

						        public Object act(Object[] values) {
									  // The CHARACTER TokenAction has already decoded any escape
									  // and returned a Character.
									  return new Constant(((Character)values[0]).charValue());
								}
											   });

		grammar.addProduction(
				  literal, new GrammarSymbol[] {
				  STRING,
			     }).setSemanticAction(new SemanticAction() {			
			           public Object act(Object[] values) {
			        	   return new Constant((String) values[0]);
			           }
			      });			
		
		grammar.addProduction(
				  literal, new GrammarSymbol[] {
							FALSE,						   
						   }).setSemanticAction(
							  new SemanticAction() {

						public Object act(Object[] values) {
							return new Constant(false);

						}
											   });
		
		grammar.addProduction(
				  literal, new GrammarSymbol[] {
							TRUE,						   
						   }).setSemanticAction(
							  new SemanticAction() {

						public Object act(Object[] values) {
							return new Constant(true);

						}
											   });							
		grammar.addProduction(literal, new GrammarSymbol[] {
						  NULL,						   
						   }).setSemanticAction(new SemanticAction() {						
							public Object act(Object[] values) {
								// null becomes a NullObject, not a Constant.
								return new NullObject();
							}
						});
	}
	
	private void addExpressionProductions() {
		// Operator groups come first, then primary expressions. All of them add alternatives of
		// the single expression nonterminal, told apart by their precedence values.
		addUnaryArithmeticOperatorsProductions();

		addBinaryArithmeticOperatorsProductions();

		addComparisonExpressionsProductions();

		addBooleanExpressionsProductions();

		addPrimaryExpressionProductions();
	}

	private void addIncrementAndDecrementProductions() {
		/* produções dos tipos ++i, i++, --i e i-- */
		
		grammar.addProduction(increment, new GrammarSymbol[]{
				INCREMENT,
				primaryExpression		
		   }, UNARY_PRECEDENCE, 2)
		   .setSemanticAction(
		   		new SemanticAction(){
		   			public Object act(Object[] values) {
		   				   Expression expressao = (Expression) values[1];
		   				   return new Increment(expressao,true);
		   			}
		   });

		grammar.addProduction(increment, new GrammarSymbol[]{
					 primaryExpression,
					 INCREMENT
			 }, POST_FIX_PRECEDENCE, ASSIGNMENT_PRECEDENCE)
			 .setSemanticAction(
					 new SemanticAction(){
						 public Object act(Object[] values) {
							 Expression expressao = (Expression) values[0];
							 return new Increment(expressao,false);					
			   }
		   });
		
		grammar.addProduction(decrement, new GrammarSymbol[]{
						DECREMENT,
					    primaryExpression		
						}, UNARY_PRECEDENCE, 2)
			 .setSemanticAction(
					 new SemanticAction(){
						  public Object act(Object[] values) {
							  Expression expressao = (Expression) values[1];
							  return new Decrement(expressao,true);					
					  }
				  });
		
		grammar.addProduction(decrement, new GrammarSymbol[]{
					 primaryExpression,
					 DECREMENT
			 }, POST_FIX_PRECEDENCE, ASSIGNMENT_PRECEDENCE)
             .setSemanticAction(
		    		  new SemanticAction(){
		    			 public Object act(Object[] values) {
		    				  Expression expressao = (Expression) values[0];
		    				  return new Decrement(expressao,false);					
		    		  }
		    	  });
		
	}	
	
	private void addUnaryArithmeticOperatorsProductions() {
		// Unary plus, unary minus, and increments or decrements used inside an expression.
		grammar.addProduction(expression,
							  new GrammarSymbol[] {
									PLUS, expression
								   }, UNARY_PRECEDENCE, 2).setSemanticAction(
									   new SemanticAction() {
										   public Object act(Object[] values) {
											   // unary plus leaves its operand as it is
											   return values[1];
										}
											});
		grammar.addProduction(expression,  new GrammarSymbol[] {
		                                     MINUS, expression
		                               }, UNARY_PRECEDENCE, 2).setSemanticAction(	  
		                            		   new SemanticAction() {
							  public Object act(Object[] values) {
								  // Unary minus is operator code 6 on UnaryExpression, so -5
								  // becomes UnaryExpression(6, Constant 5) rather than a negative
								  // Constant.
								  return new UnaryExpression(6, (Expression) values[1]);
							  }
		                            		   });
		
		SemanticAction increaseOrDecrease = new SemanticAction(){
			// Marks an increment or decrement used as a value, as in a = i++. The statement form
			// in addClosedStatementProductions sets the same flag to false.
			public Object act(Object[] values) {
				SideEffectExpression expressao = (SideEffectExpression) values[0];
				expressao.setIsExpression(true);
				return expressao;
			}};		
		Production  p1 = grammar.addProduction(expression, 
									   new GrammarSymbol[]{
											increment	  						  
									   }); 
		Production  p2 = grammar.addProduction(expression, 
				   new GrammarSymbol[]{
						decrement	  						  
				   });
		p1.setSemanticAction(increaseOrDecrease);
		p2.setSemanticAction(increaseOrDecrease);					   
	}

	private void addBinaryArithmeticOperatorsProductions() {
		/* Binary expressions */
		grammar.addProduction(expression,
							  new GrammarSymbol[]{
								   expression, PLUS, expression	   			  
			   	}, ARITHMETIC_2_PRECEDENCE, 1).setSemanticAction(
			   			            new SemanticAction(){
			   			            	public Object act(Object[] values) {
											return new BinaryExpression((Expression) values[0],
													1,											
													(Expression) values[2]); 		
			   			            	}
			   			            });
		
		grammar.addProduction(expression,
							  new GrammarSymbol[]{
								   expression, MINUS, expression		  
								},ARITHMETIC_2_PRECEDENCE, 1).setSemanticAction(
									          		            new SemanticAction() {
									          		            	public Object act(Object[] values) {
									          		            	  return new BinaryExpression((Expression) values[0],
									          		            			  2,											
									          		            			  (Expression) values[2]);								
									          		            	}
									          		            });

		grammar.addProduction(expression, new GrammarSymbol[]{
									expression, TIMES, expression   
							 },ARITHMETIC_1_PRECEDENCE, 1).setSemanticAction(
									   		                      new SemanticAction() {
											                          public Object act(Object[] values) {
									
												                       return new BinaryExpression((Expression) values[0],
												                    		   5,											
												                    		   (Expression) values[2]);								
											                         }
									   		                      });

		grammar.addProduction(expression, new GrammarSymbol[]{
			                                expression,DIV, expression
							 }, ARITHMETIC_1_PRECEDENCE, 1).setSemanticAction(
                      new SemanticAction() {
                          public Object act(Object[] values) {
						return new BinaryExpression((Expression) values[0],
								                     3,											
								                     (Expression) values[2]);								
					   }
			      });
		
		grammar.addProduction(expression, new GrammarSymbol[] {
															expression, REMAINS, expression 
									               }, ARITHMETIC_1_PRECEDENCE, 1).setSemanticAction(
                      new SemanticAction() {
                          public Object act(Object[] values) {							
							return new BinaryExpression((Expression) values[0],
									 4,											
									 (Expression) values[2]);								
					   }
			      });		
	}
	
	private void addComparisonExpressionsProductions() {
		
		// Comparison codes are == 9, != 10, < 7, > 8, <= 11 and >= 12. The equality pair sits one
		// level below the ordering operators, so a < b == c groups as (a < b) == c.
		grammar.addProduction(expression, new GrammarSymbol[] {
				expression, EQUALS, expression
				}, COMPARISON_2_PRECEDENCE, 1).setSemanticAction(
							 new SemanticAction() {
								 public Object act(Object[] values) {
									 return new BinaryExpression((Expression) values[0],
											 9,
											 (Expression) values[2]);
								 }
						 });	
		
		grammar.addProduction(expression, new GrammarSymbol[] { 
				expression, DIFF, expression 
				}, COMPARISON_2_PRECEDENCE, 1).setSemanticAction(
									   new SemanticAction() {
											 public Object act(Object[] values) {
									return new BinaryExpression((Expression) values[0],
															 10,
															 (Expression) values[2]);
						}
			});
		
		grammar.addProduction(expression, 
							  new GrammarSymbol[] {
									expression, LT, expression
				   						}, COMPARISON_1_PRECEDENCE, 1).setSemanticAction(					
						                   new SemanticAction() {
							                  public Object act(Object[] values) {
								                return new BinaryExpression((Expression) values[0],
										                                     7,
										                                     (Expression) values[2]);
						                   }
			      });
		
		grammar.addProduction(expression, new GrammarSymbol[] {
																expression, GT, expression 
					               }, COMPARISON_1_PRECEDENCE, 1).setSemanticAction(
                      new SemanticAction() {
                          public Object act(Object[] values) {
						return new BinaryExpression((Expression) values[0],
								8,
								(Expression) values[2]);
					}
			});
		
		grammar.addProduction(expression, new GrammarSymbol[] {
				expression, LEQ, expression 
				}, COMPARISON_1_PRECEDENCE, 1).setSemanticAction(
					   new SemanticAction() {
							 public Object act(Object[] values) {
					return new BinaryExpression((Expression) values[0],
											 11,
											 (Expression) values[2]);
				}
	});

		grammar.addProduction(expression, new GrammarSymbol[] {
				expression, GEQ, expression 
				}, COMPARISON_1_PRECEDENCE, 1).setSemanticAction(
					   new SemanticAction() {
							 public Object act(Object[] values) {
					return new BinaryExpression((Expression) values[0],
											 12,
											 (Expression) values[2]);
				}
	});
	
		grammar.addProduction(expression,
							  new GrammarSymbol[]{
									expression,
									INSTANCEOF,
									typeSpecifier
								   }, COMPARISON_1_PRECEDENCE, 1).setSemanticAction(					
							                   new SemanticAction() {
								                  public Object act(Object[] values) {
									              // Only an ObjectType on the right yields an
									              // InstanceOf; for any other type value the action
									              // returns null.
									              if (values[2] instanceof ObjectType) {
															return new InstanceOf((Expression) values[0],
																						 (ObjectType) values[2]);
										} else if (values[2] instanceof ArrayType) {
														 // tipos de array ainda nao sao tratados
									}
									return null;
								   }
						      });
	}
	
	private void addBooleanExpressionsProductions() {
		// Logical operators: || is code 14 and ! is UnaryExpression code 13 at UNARY_PRECEDENCE.
		// Traced: !a && b || c groups as ((!a) && b) || c.
		grammar.addProduction(expression, new GrammarSymbol[] {
				expression, SC_OR, expression 
				}, SHORT_CIRCUIT_PRECEDENCE, 1).setSemanticAction(
					   new SemanticAction() {
							 public Object act(Object[] values) {
					return new BinaryExpression((Expression) values[0],
											 14, (Expression) values[2]);
				}
			});
		 
		// && is added at SHORT_CIRCUIT_PRECEDENCE + 1, so it binds tighter than ||: a || b && c
		// groups as a || (b && c).
		grammar.addProduction(expression,
				              new GrammarSymbol[]{
									   expression,
									   SC_AND,
									   expression
						          }, SHORT_CIRCUIT_PRECEDENCE + 1, 1).setSemanticAction(
							      		new SemanticAction() {
									          public Object act(Object[] values) {
									        	  return new BinaryExpression((Expression) values[0],
									    		                              15,
									    		                              (Expression) values[2]);
									 }
								   });			
						
		grammar.addProduction(expression, new GrammarSymbol[]{
									   NOT,
									   expression
						}, UNARY_PRECEDENCE, 2).setSemanticAction(
									new SemanticAction() {
										   public Object act(Object[] values) {
											   return new UnaryExpression(13,
											                                (Expression) values[1]);	
										}
								});
	}

	private void addSpecialNameProductions()	{
		// this and super alone become CurrentObject and SuperClassObject, usable as primary
		// expressions, for example as the left side of this.x.
		grammar.addProduction(specialName, new GrammarSymbol[] {THIS}).setSemanticAction(
				new SemanticAction() {
          public Object act(Object[] values) {
			  return new CurrentObject();
		  }				 
     });
		
		grammar.addProduction(specialName, new GrammarSymbol[] {SUPER}).setSemanticAction(
				new SemanticAction() {
		            public Object act(Object[] values) {
			          return new SuperClassObject();
		  }				 
     });
		
  		grammar.addProduction(primaryExpression, new GrammarSymbol[] {
				                                     specialName }).setSemanticAction(simpleSemanticAction);
	}
	
	private void addComplexPrimaryProductions() {
		// Parentheses return the inner expression itself, so (a + b) leaves no node of its own in
		// the tree.
		grammar.addProduction(complexPrimary, new GrammarSymbol[] {
				LEFT_PARENTHESIS, expression, RIGHT_PARENTHESIS }).setSemanticAction(
						new SemanticAction() {
							
				public Object act(Object[] values) {												
					return values[1];
				}
			});				
	
		addComplexPrimaryNoParenthesisProductions();
		
		grammar.addProduction(complexPrimary, new GrammarSymbol[]{
				  complexPrimaryNoParenthesis }, CLOSED_STMT_PRECEDENCE).setSemanticAction(simpleSemanticAction);						   			
		
		// Every complexPrimary, parenthesized or not, is also a primaryExpression.
		grammar.addProduction(primaryExpression, new GrammarSymbol[]{
		                                       complexPrimary 
		}).setSemanticAction(simpleSemanticAction);
	}
	
	private void addComplexPrimaryNoParenthesisProductions() {
		
		// Literals, array accesses, qualified names and method calls. Each production is created
		// first and given simpleSemanticAction at the end.
		addLiteralProductions();
		
		Production literalProduction = 
			grammar.addProduction(complexPrimaryNoParenthesis, new GrammarSymbol[]{
		                                       literal 
		});
		
		addArrayAccessProductions();
		
		Production arrayAccessProduction = 
			grammar.addProduction(complexPrimaryNoParenthesis, new GrammarSymbol[]{
		         arrayAccess 
		});
		
		// The lowest precedence in the file, so a qualified name ranks below the method call
		// production (12) where both can begin with the same IDENTIFIER.
		Production qualifiedExpressionProduction = 
			grammar.addProduction(complexPrimaryNoParenthesis, new GrammarSymbol[]{
		         qualifiedExpression 
		},MINIMUM_PRECEDENCE);
		
		addMethodCallProductions();
		
		Production methodCallProduction = 
			grammar.addProduction(complexPrimaryNoParenthesis, new GrammarSymbol[]{
								   methodCall   
		}, METHOD_CALL_EXPRESSION_PRECEDENCE);
		
		literalProduction.setSemanticAction(simpleSemanticAction);
		arrayAccessProduction.setSemanticAction(simpleSemanticAction);
		qualifiedExpressionProduction.setSemanticAction(simpleSemanticAction);
		methodCallProduction.setSemanticAction(simpleSemanticAction);		
	}
	
	private void addPrimaryExpressionProductions() {
		// expression accepts any primaryExpression. The calls below add this and super,
		// allocations, parenthesized and member expressions, array initializers and casts as
		// primaryExpression alternatives.
		Production expressionProduction = grammar.addProduction(expression, 
		               new GrammarSymbol[] {
										 primaryExpression 
					   					});
		
		expressionProduction.setSemanticAction(simpleSemanticAction);
		
	    addSpecialNameProductions();
/**************************alocacao de objetos*************************************************/		
		addAllocationExpressionProductions();
/**************************produção para expressões de acesso a membros************************/		
		addComplexPrimaryProductions();
/**************************inicializacao de vetor*********************************************/
		addArrayInitializerProductions();
/**************************casting************************************************************/
		addCastingAndConversionProductions();
	}
	
	private void addQualifiedExpressionProductions() {

		// Set before any production uses it, because the IDENTIFIER production just below and the
		// name(args) call in addMethodCallProductions both read this value.
		QUALIFIED_EXPRESSION_PRECEDENCE = -1;
		Production production = grammar.addProduction(qualifiedExpression,
				new GrammarSymbol[]{
									IDENTIFIER
								}, QUALIFIED_EXPRESSION_PRECEDENCE);
		production.setSemanticAction(new SemanticAction() {

                                    public Object act(Object[] values) {
                                    	return new CompoundIdentifier((String) values[0]);
                                    }});
		
		/* tem que ser maior que a outra producao */
		grammar.addProduction(qualifiedExpression,
				new GrammarSymbol[]{
									primaryExpression,
									DOT,
									IDENTIFIER
								}, production.getReducePrecedence()+1).
								setSemanticAction(new SemanticAction() {

                                    // Member access on any primary. Traced: a.b.c builds
                                    // CompoundIdentifier(CompoundIdentifier(CompoundIdentifier(a),
                                    // b), c), with each left part first reduced up to
                                    // primaryExpression.
                                    public Object act(Object[] values) {
                                    	return new CompoundIdentifier((Expression) values[0],
                                    			                      (String)     values[2]);
                                    }});	
	}
	
	private void addAllocationExpressionProductions() {
		// allocationExpression is either new Name(args) or an array allocation, and is itself a
		// primaryExpression.
		addClassAllocationExpressionProductions();
		Production classAllocationExpressionProduction = 
			grammar.addProduction(allocationExpression, new GrammarSymbol[]{
				classAllocationExpression            
		   } );
		addArrayAllocationExpressionProductions();
		Production arrayAllocationExpressionProduction = 
			grammar.addProduction(allocationExpression, new GrammarSymbol[]{
				arrayAllocationExpression            
		   } );
		
		classAllocationExpressionProduction.setSemanticAction(simpleSemanticAction);
		arrayAllocationExpressionProduction.setSemanticAction(simpleSemanticAction);

		grammar.addProduction(primaryExpression, new GrammarSymbol[] {
				allocationExpression }).setSemanticAction(simpleSemanticAction);	
	}
	
	private void addArrayAccessProductions() {
		grammar.addProduction(arrayAccess, new GrammarSymbol[]{
				 complexPrimary,
				 dimExprs     
		}).setSemanticAction(				
				new SemanticAction(){
					public Object act(Object[] values) {						
						// An array access is a complexPrimary followed by one or more bracketed
						// indices. Traced: a[i][j] becomes ArrayAccess(a, [i, j]).
						return  new ArrayAccess((Expression) values[0], ((IndicesList)values[1]).toArray());
					}});				
	}
	
	private void addArrayAllocationExpressionProductions() {		
		// Two forms, both at precedence 0: new T[e1][e2] sizes each dimension, and new T[] {...}
		// takes its elements from an initializer.
		grammar.addProduction(arrayAllocationExpression, new GrammarSymbol[]{
				 NEW,  typeSpecifier, dimExprs },
				 0).setSemanticAction(new SemanticAction(){
					public Object act(Object[] values) {
						Object elementType = values[1];
						
						Expression[] expressions = ((IndicesList)values[2]).toArray();						
						// The number of index expressions fixes the dimension count. Traced: new
						// int[3][4] gives NewArray(ArrayType(INTEGER, 2), [3, 4]).
						return new NewArray(getArrayType(elementType, expressions.length),
								            expressions);
					}				
		});
		  
		grammar.addProduction(arrayAllocationExpression, new GrammarSymbol[]{
				 NEW, typeSpecifier, dims, arrayInitializer      
		}, 0).setSemanticAction(new SemanticAction(){
					public Object act(Object[] values) {
					// Reuses the NewArray from arrayInitializer and only sets its type. Traced:
					// new int[][] {a, b} gives dims 2 and ArrayType(INTEGER, 2).
					NewArray array = (NewArray) values[3];
					int dims = ((Integer) values[2]).intValue();
					ArrayType arrayType = getArrayType(values[1], dims);
					array.setArrayType(arrayType);
					return array;										
					}
		});		  	
	}	
	
	/**
	 * Wraps an ObjectType or PrimitiveType element in an ArrayType of the given depth; any other
	 * element value gives null.
	 */
	private ArrayType getArrayType(Object elementType, int dimensions) {
		ArrayType arrayType = null;
		if (elementType instanceof ObjectType) {
			arrayType = new ArrayType((ObjectType) elementType, dimensions);
		} else if (elementType instanceof PrimitiveType) {
			arrayType = new ArrayType(
			(PrimitiveType) elementType, dimensions);
		}
		return arrayType;
	}
	
	private void addCastingAndConversionProductions() {
		// (Name) expr becomes a Cast to that ObjectType, and (basicType) expr a Conversion to that
		// PrimitiveType. Both rank as unary operators, so by these precedences (int) a + b
		// converts a before the addition.
		grammar.addProduction(primaryExpression, new GrammarSymbol[]{
				    LEFT_PARENTHESIS,
				    name,
				    RIGHT_PARENTHESIS,
				    expression
		}, 
		UNARY_PRECEDENCE, 2
		).setSemanticAction(new SemanticAction(){					
					public Object act(Object[] values) {	
						Cast cast = new Cast(new ObjectType((String) values[1]),               
								             (Expression) values[3]);
					    return cast;				
					}});
	
		grammar.addProduction(primaryExpression, new GrammarSymbol[]{
				    LEFT_PARENTHESIS,
					basicType,
					RIGHT_PARENTHESIS,
					expression
		},
		UNARY_PRECEDENCE, 2
		).setSemanticAction(new SemanticAction(){
							public Object act(Object[] values) {
								Conversion conversion = new Conversion((Expression) values[3],
										                               (PrimitiveType) values[1]);
							    return conversion;				    
							}});
	}

	private void addMethodCallProductions() {
		
		// Four call forms: name(args), expr.name(args), this(args) and super(args), each turning
		// its argument list into an Expression array. This form's precedence is -1 only because
		// addQualifiedExpressionProductions ran earlier in buildGrammar.
		grammar.addProduction(methodCall, new GrammarSymbol[]{
				                             IDENTIFIER,
				                             LEFT_PARENTHESIS,
				                             expressionList,
				                             RIGHT_PARENTHESIS
				}, QUALIFIED_EXPRESSION_PRECEDENCE)
				.setSemanticAction(new SemanticAction(){
					public Object act(Object[] values) {
						AgoolLinkedList expressionList = (AgoolLinkedList) values[2];
					    return new MethodCall((String) values[0], 
					    		              (Expression[]) expressionList.toArray(
							                  new Expression[expressionList.size()]));
					  }});
		
		// obj.m(x) becomes MethodCall(obj, m, [x]). The receiver can be any primaryExpression,
		// including another call, so a.b().c() nests.
		grammar.addProduction(methodCall, new GrammarSymbol[]{
				                          primaryExpression,
				                          DOT,
							              IDENTIFIER,
				                          LEFT_PARENTHESIS,
				                          expressionList,
				                          RIGHT_PARENTHESIS				                             
		}, METHOD_CALL_EXPRESSION_PRECEDENCE)
				.setSemanticAction(new SemanticAction(){
					public Object act(Object[] values) {
						   AgoolLinkedList expressionList = (AgoolLinkedList) values[4];									  
					       return new MethodCall((Expression) values[0],
					       						 (String)     values[2],	 
							                     (Expression[]) expressionList.toArray(
							                    		        new Expression[expressionList.size()]));				
					}});
		
		grammar.addProduction(methodCall, new GrammarSymbol[]{
									THIS,
									LEFT_PARENTHESIS,
									expressionList,
									RIGHT_PARENTHESIS
		}, METHOD_CALL_STATEMENT_PRECEDENCE)
		 .setSemanticAction(new SemanticAction(){
					public Object act(Object[] values) {
						   AgoolLinkedList expressionList = (AgoolLinkedList) values[2];
						   Expression[] expressions =  (Expression[]) expressionList.toArray(
		                              new Expression[expressionList.size()]);
					       // this(...) and super(...) calls carry no name; they pass false and
					       // true respectively as the first argument.
					       return new MethodCall(false,expressions);
					}});					
				
		grammar.addProduction(methodCall, new GrammarSymbol[]{
									SUPER,
									LEFT_PARENTHESIS,
									expressionList,
									RIGHT_PARENTHESIS
		}, METHOD_CALL_STATEMENT_PRECEDENCE)
				.setSemanticAction(new SemanticAction(){
					public Object act(Object[] values) {
						   AgoolLinkedList expressionList = (AgoolLinkedList) values[2];
						   Expression[] expressions =  (Expression[]) expressionList.toArray(
		                              new Expression[expressionList.size()]);
					       return new MethodCall(true,expressions);
					}});					
	}
	
	private void addExpressionListProductions() {
		// Argument and initializer lists: empty gives a new AgoolLinkedList, one expression gives
		// a one-element list, and each comma-separated expression after that is joined onto the
		// list built so far.
		Production production = grammar.addProduction(expressionList,
				new GrammarSymbol[0],EMPTY_PRODUCTION_PRECEDENCE);
		
		production.setSemanticAction(new SemanticAction(){

			public Object act(Object[] values) {
				return new AgoolLinkedList();
			}});	
		
		int precedence = production.getReducePrecedence()+1;
			
		grammar.addProduction(
				expressionList, 
				new GrammarSymbol[]{
						expression
						}).setSemanticAction(
							new SemanticAction(){
								public Object act(Object[] values) {
									return new AgoolLinkedList(values[0]);
								}});
		
		grammar.addProduction(
				expressionList, 
				new GrammarSymbol[]{
						expressionList,
						COMMA,
						expression
						}).setSemanticAction(							
							new SemanticAction(){
							public Object act(Object[] values) {
								return new AgoolLinkedList(values[2],
										(AgoolLinkedList)values[0]);
							}});
	}
	
	private void addBasicTypeProductions() {
		// Six basic types map to PrimitiveType constants, with int mapping to
		// PrimitiveType.INTEGER. void is not among them; it has its own method production.
		grammar.addProduction(basicType, new GrammarSymbol[]{            
                 							    BOOLEAN
		}).setSemanticAction(new SemanticAction(){
			public Object act(Object[] values) {
				return PrimitiveType.BOOLEAN;
			}});

		grammar.addProduction(basicType, new GrammarSymbol[]{            
									    CHAR
		}).setSemanticAction(new SemanticAction(){
			public Object act(Object[] values) {
				return PrimitiveType.CHAR;
			}});

		grammar.addProduction(basicType, new GrammarSymbol[]{        								    
       								    DOUBLE 
		}).setSemanticAction(new SemanticAction(){
			public Object act(Object[] values) {
				return PrimitiveType.DOUBLE;
			}});

		grammar.addProduction(basicType, new GrammarSymbol[]{        
									    FLOAT
		}).setSemanticAction(new SemanticAction(){
			public Object act(Object[] values) {
				return PrimitiveType.FLOAT;
			}});

		grammar.addProduction(basicType, new GrammarSymbol[]{        
									    INT
		}).setSemanticAction(new SemanticAction(){
			public Object act(Object[] values) {
				return PrimitiveType.INTEGER;
			}});

		grammar.addProduction(basicType, new GrammarSymbol[]{				                   
										LONG
		}).setSemanticAction(new SemanticAction(){
			public Object act(Object[] values) {
				return PrimitiveType.LONG;
			}});

	}
	
	private void addTypeProductions() {			
		addBasicTypeProductions();
		
		grammar.addProduction(type, new GrammarSymbol[]{         
							  basicType 
		}).setSemanticAction(simpleSemanticAction);	
		
		// Any dotted name used as a type becomes an ObjectType of that string, so java.util.Vector
		// stays one name.
		grammar.addProduction(type,
				new GrammarSymbol[]{                        
                                     name                                     
		}, CLOSED_STMT_PRECEDENCE).setSemanticAction(
				new SemanticAction(){
					public Object act(Object[] values) {
						ObjectType objectType = new ObjectType((String) values[0]);
						return objectType;
					}});
	}
	
	private void addTypeSpecifierProductions() {
		// A type alone passes through unchanged. A type followed by brackets goes to
		// ArrayTypeSpecifierSemanticAction, ranked one above the plain form.
		Production production = 
			grammar.addProduction(typeSpecifier,
				                  new GrammarSymbol[]{         								
							      					type	
				                });
		production.setSemanticAction(				
				                		new SemanticAction(){
				                			public Object act(Object[] values) {
				                				return values[0];
				                			}});
				                	
		grammar.addProduction(typeSpecifier,
	  	                      new GrammarSymbol[]{		              
	  	      								type, dims						    	    
	                          }, production.getReducePrecedence()+1)
	    	 .setSemanticAction(new ArrayTypeSpecifierSemanticAction());	
	}

	private void addClosedStatementProductions(SemanticAction ifElse, SemanticAction ifElse2) {

        // Adds assignment statements first, then if-else forms whose branches before else are
        // closed, followed by while, return, call, declaration, increment, decrement and empty
        // statements.
        addAssignmentStatements();

		grammar.addProduction(closedStmt, new GrammarSymbol[] {
							  IF,
						      LEFT_PARENTHESIS,
						      expression,
						      RIGHT_PARENTHESIS,
						      closedStmt,
						      ELSE,
						      closedStmt
	     }).setSemanticAction(ifElse);
		
		grammar.addProduction(closedStmt, new GrammarSymbol[] {
				  IF,
			      LEFT_PARENTHESIS,
			      expression,
			      RIGHT_PARENTHESIS,
			      statementBlock,
			      ELSE,
			      closedStmt
		}).setSemanticAction(ifElse2);
		
		// The then-part is a single closed statement wrapped in a Block, and the else part is
		// already a Block.
		grammar.addProduction(closedStmt, new GrammarSymbol[] {
				  IF,
			      LEFT_PARENTHESIS,
			      expression,
			      RIGHT_PARENTHESIS,
			      closedStmt,
				  ELSE,
			      statementBlock
		}).setSemanticAction(
				new SemanticAction() {
					public Object act(Object[] values) {
					Block elseBlocks = new Block((Statement) values[4]);										
					return new If((Expression) values[2], elseBlocks,
							(Block) values[6]);
				}
			});		
		grammar.addProduction(closedStmt, new GrammarSymbol[] {
				  IF,
			      LEFT_PARENTHESIS,
			      expression,
			      RIGHT_PARENTHESIS,
			      statementBlock,
				  ELSE,
			      statementBlock
		}).setSemanticAction(
				new SemanticAction() {									
					public Object act(Object[] values) {																					
					// Both branches are braced, so each Block is passed to If as parsed.
					return new If((Expression) values[2], (Block) values[4],
							(Block) values[6]);
				}
			});

		grammar.addProduction(
				closedStmt, 
				new GrammarSymbol[] {
					whileStatement}).setSemanticAction(
					simpleSemanticAction);
	
		// return expr; and return; build Return with and without a value.
		grammar.addProduction(closedStmt, new GrammarSymbol[] {
							  RETURN,
							  expression,
							  SEMI_COLON
	      }).setSemanticAction(					
									new SemanticAction() {
										public Object act(Object[] values) {
										return new Return((Expression) values[1]);
									}
		});
	
		
		grammar.addProduction(
				closedStmt, 
				new GrammarSymbol[] {								
						              RETURN,
						              SEMI_COLON
		      }).setSemanticAction( new SemanticAction() {
				                       public Object act(Object[] values) {
								          return new Return();
			  	                    }
		  });						                

		// A call used as a statement, at the highest precedence in the file (13).
		Production production = 
			grammar.addProduction(
			closedStmt, new GrammarSymbol[] {		
			methodCall,
			SEMI_COLON}, METHOD_CALL_STATEMENT_PRECEDENCE);
		
		production
          .setSemanticAction(simpleSemanticAction);
		
		grammar.addProduction(closedStmt,
	
				new GrammarSymbol[] {       
					
									variableDeclaration,
									SEMI_COLON                 
		},DECLARATOR_LIST_PRECEDENCE).setSemanticAction(
				new SemanticAction() { 
               // A declaration statement yields a single Variable as is, or chains a list of
               // Variables into nested Blocks and returns the last Block. An empty list or any
               // other value gives null. Traced for int a, b;: Block(null, a), then Block(that,
               // b).
               public Object act(Object[] values) { 
                    Object retorno = null; 
                    Object variableDeclaration = values[0]; 
                    if (variableDeclaration instanceof Variable) { 
                        retorno = (Variable)variableDeclaration; 
                    } else if (variableDeclaration instanceof List) {
                        Block block = null;
                        Iterator itr = ((List)variableDeclaration).iterator(); 
                        while (itr.hasNext()) { 
                            Object tmp = itr.next(); 
                            retorno = new Block(block, (Variable)tmp); 
                            block = (Block)retorno;
                        } 
                    } 
                    return retorno; 
                } 
            }); 

				
		SemanticAction incrementOrDecrement = new SemanticAction(){			
			// i++; used as a statement sets the flag to false, the reverse of the expression form.
			public Object act(Object[] values) {
				SideEffectExpression expressao = (SideEffectExpression) values[0];
				expressao.setIsExpression(false);
				return expressao;
			}};		
		Production p1 = grammar.addProduction(closedStmt, 
				   new GrammarSymbol[]{
						increment,
						                SEMI_COLON	  						  
				   });
		Production p2 = grammar.addProduction(closedStmt, 
				   new GrammarSymbol[]{
						decrement,
						                SEMI_COLON	  						  
				   });		
		p1.setSemanticAction(incrementOrDecrement);
		p2.setSemanticAction(incrementOrDecrement);
		
		// A lone semicolon becomes an empty Block.
		grammar.addProduction(closedStmt,
				              new GrammarSymbol[]{
				                           			SEMI_COLON 
		        })	
			  	  .setSemanticAction(new SemanticAction() {
                            public Object act(Object[] values) {
				  return new Block();
                      }
		       });		
	}
	
	private void addNonClosedStatementProductions(SemanticAction ifElse, SemanticAction ifElse2) {
		// Non-closed statements are an if without else, or an if-else whose else branch is itself
		// non-closed. Traced: in if (a) if (b) x; else y; the inner if-else is closed, so else y
		// belongs to if (b).
		grammar.addProduction(nonClosedStmt, new GrammarSymbol[] {
				IF, LEFT_PARENTHESIS, expression,
				RIGHT_PARENTHESIS, statement })
				.setSemanticAction(new SemanticAction() {
					public Object act(Object[] values) {
						// The then-part is wrapped in a Block, and If gets no else branch.
						Block ifBlocks = new Block((Statement) values[4]);
						return new If((Expression) values[2], ifBlocks);
					}
				});

		Production production = 
			grammar.addProduction(nonClosedStmt, new GrammarSymbol[] {
						IF, LEFT_PARENTHESIS, expression,
			            						RIGHT_PARENTHESIS, statementBlock
			            });
		
		production
           .setSemanticAction(new SemanticAction() {
				               public Object act(Object[] values) {						
					             return new If((Expression) values[2],
   						                 (Block) values[4]);
			}
		});
		
		// An if-else with a closed then-part and a non-closed else uses the shared ifElse action,
		// at precedence 1.
		grammar.addProduction(nonClosedStmt,
							  new GrammarSymbol[] {
								   IF,
								   LEFT_PARENTHESIS,
								   expression,
								   RIGHT_PARENTHESIS,
								   closedStmt,								   
								   ELSE,
								   nonClosedStmt
						}, 1).setSemanticAction(ifElse);
		
		// A braced then-part with a non-closed else, ranked one above the braced if without else.
		grammar.addProduction(nonClosedStmt,
				              new GrammarSymbol[] {
								   IF,
								   LEFT_PARENTHESIS,
								   expression,
								   RIGHT_PARENTHESIS,
								   statementBlock,								   
								   ELSE,
								   nonClosedStmt
						}, production.getReducePrecedence()+1).setSemanticAction(ifElse2);		
	}
	
	private void addStatementBlockProductions() {
		// Braces around a statement list yield that list's Block itself, so {} gives the empty
		// Block from statementList.
		grammar.addProduction(
                statementBlock, 
                new GrammarSymbol[]{
                		   LEFT_CURLY_BRACE,
                		   statementList,
                		   RIGHT_CURLY_BRACE
                })
                .setSemanticAction(new SemanticAction() {
					public Object act(Object[] values) {
						return values[1];
					}
                 });
	}
	
	private void addWhileStatementProductions() {
		// A while with a single-statement body wraps it in a Block, and a braced body's Block is
		// used directly.
		grammar.addProduction(
				whileStatement, 
				new GrammarSymbol[]{         						
						            WHILE,
						            LEFT_PARENTHESIS,
						            expression,
	                                RIGHT_PARENTHESIS,
						            statement	
				})
		    .setSemanticAction(
                new SemanticAction(){
	                public Object act(Object[] values) {
	                	Block block = new Block((Statement) values[4]);
	                	return new While((Expression) values[2], block);
	                }
		});
	
		grammar.addProduction(
				whileStatement, 
				new GrammarSymbol[]{										
	    				              WHILE,
					                  LEFT_PARENTHESIS,
					                  expression,
	                                  RIGHT_PARENTHESIS,
					                  statementBlock	
				})
		    .setSemanticAction(
	            new SemanticAction(){
	                public Object act(Object[] values) {
	            	return new While((Expression) values[2], (Block) values[4]);
	                }
		});
	}

	/**
	 * Return the same objects the build methods fill; before those methods run they hold no
	 * productions or rules.
	 */
	public BNFGrammar getGrammar() {
		return grammar;
	}

	public LexerFacade getLexer() {
		return lexer;
	}	

	public Production getStartProduction() {
		return startProduction;
	}

	/**
	 * Replaces the action of every production the grammar holds at call time, including the start
	 * production. Called after buildGrammar, it discards all the tree-building actions set above;
	 * only productions already added are changed.
	 */
	public void setDefaultSemanticAction(SemanticAction semanticAction) {
		Production[] allProductions = grammar.getAllProductions();
		for(int i=0; i< allProductions.length; i++) {
			allProductions[i].setSemanticAction(semanticAction);
		}
	}
	
	/**************************************************************************************
	 * não terminais
	 **************************************************************************************/
	private NonTerminalSymbol compilationUnit = grammar.getNonTerminal("compilationUnit");
	/**
	 * Like compilationUnit above, these fields are fetched from grammar while the instance is
	 * constructed, so all of them exist before buildGrammar runs.
	 */
	private NonTerminalSymbol packageDeclaration = grammar.getNonTerminal("packageDeclaration");
	private NonTerminalSymbol importsList = grammar.getNonTerminal("importsList");
	private NonTerminalSymbol classDeclaration = grammar.getNonTerminal("classDeclaration");
	private NonTerminalSymbol classBody = grammar.getNonTerminal("classBody");
	private NonTerminalSymbol classDeclarationList = grammar.getNonTerminal("classDeclarationList");	
	private NonTerminalSymbol memberDeclaration = grammar.getNonTerminal("memberDeclaration"); 		
	private NonTerminalSymbol variableDeclaration = grammar.getNonTerminal("variableDeclaration");
	private NonTerminalSymbol variableDeclarationList = grammar.getNonTerminal("variableDeclarationList");		
	private NonTerminalSymbol fieldDeclaration = grammar.getNonTerminal("fieldDeclaration");		
	private NonTerminalSymbol methodDeclaration = grammar.getNonTerminal("methodDeclaration");
	
	private NonTerminalSymbol formalParametersList = grammar.getNonTerminal("formalParametersList");	
	private NonTerminalSymbol formalParameter = grammar.getNonTerminal("formalParameter");
	
	private NonTerminalSymbol statementList = grammar.getNonTerminal("statementList"); 
	private NonTerminalSymbol statement = grammar.getNonTerminal("statement");
	private NonTerminalSymbol whileStatement = grammar.getNonTerminal("whileStatement");
	private NonTerminalSymbol statementBlock = grammar.getNonTerminal("statementBlock");
	private NonTerminalSymbol methodCall = grammar.getNonTerminal("methodCall");		
			
	private NonTerminalSymbol literal = grammar.getNonTerminal("literal");
	
	private NonTerminalSymbol expression 		= grammar.getNonTerminal("expression");	
	
	private NonTerminalSymbol decrement 		= grammar.getNonTerminal("decrement");
	private NonTerminalSymbol increment 	    = grammar.getNonTerminal("increment");
	
	private NonTerminalSymbol expressionList 	= grammar.getNonTerminal("expressionList");
	
	private NonTerminalSymbol basicType       = grammar.getNonTerminal("basicType");
	private NonTerminalSymbol type = grammar.getNonTerminal("type");
	private NonTerminalSymbol typeSpecifier = grammar.getNonTerminal("typeSpecifier"); 	
	private NonTerminalSymbol name = grammar.getNonTerminal("name");
	private NonTerminalSymbol modifier = grammar.getNonTerminal("modifier");
	
	private NonTerminalSymbol modifierList = grammar.getNonTerminal("modifierList");	
	/**************************************************************************************
	 * lista de indices....
	 **************************************************************************************/

private NonTerminalSymbol arrayAccess = grammar.getNonTerminal("arrayAccess");
	/**
	 * dims counts empty bracket pairs, while dimExprs collects bracketed index expressions for
	 * array access and array allocation.
	 */
	private NonTerminalSymbol dimExpr = grammar.getNonTerminal("dimExpr");		
	private NonTerminalSymbol dimExprs = grammar.getNonTerminal("dimExprs");			
	
	/**************************************************************************************
	 * tipos de alocação
	 **************************************************************************************/
	private NonTerminalSymbol arrayAllocationExpression = grammar.getNonTerminal("arrayAllocationExpression");
	private NonTerminalSymbol classAllocationExpression = grammar.getNonTerminal("classAllocationExpression");		
	private NonTerminalSymbol allocationExpression = grammar.getNonTerminal("allocationExpression");
	
	/**************************************************************************************
	 * inicializacao de vetor
	 **************************************************************************************/
	
	private NonTerminalSymbol arrayInitializer = grammar.getNonTerminal("arrayInitializer");
	
	/**************************************************************************************
	 * nao terminais das declaracoes de variaveis e campos.
	 **************************************************************************************/
	private NonTerminalSymbol declaratorName = grammar.getNonTerminal("declaratorName");
	private NonTerminalSymbol declarator = grammar.getNonTerminal("declarator");
	private NonTerminalSymbol declaratorList = grammar.getNonTerminal("declaratorList");
	private NonTerminalSymbol dims = grammar.getNonTerminal("dims"); 		
	
	/**************************************************************************************
	 * suporte para expressões.
	 **************************************************************************************/
	private NonTerminalSymbol specialName = grammar.getNonTerminal("specialName");
	private NonTerminalSymbol complexPrimary = grammar.getNonTerminal("complexPrimary");	
	private NonTerminalSymbol complexPrimaryNoParenthesis = grammar.getNonTerminal("complexPrimaryNoParenthesis");	
	private NonTerminalSymbol primaryExpression = grammar.getNonTerminal("primaryExpression");

	/**
	 * These two nonterminals carry the closed and non-closed statement split that decides which if
	 * an else belongs to.
	 */
	private NonTerminalSymbol closedStmt = grammar.getNonTerminal("closedStmt");
	private NonTerminalSymbol nonClosedStmt = grammar.getNonTerminal("nonClosedStmt");	
	private NonTerminalSymbol qualifiedExpression = grammar.getNonTerminal("qualifiedExpression");
	private NonTerminalSymbol packageReference = grammar.getNonTerminal("packageReference");
	
}
