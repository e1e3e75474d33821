/*
 * Translates an Agool program tree into Java source text, one string per class, by visiting each
 * node and printing Java syntax to the PrintWriter passed along as the visitor argument. compile
 * runs visit on the program, which creates a fresh StringClassBag, registers a StringWriter for
 * each class and then walks that class's fields, methods, blocks, statements and expressions
 * recursively. Three fields carry state across calls: level sets the tab indentation, className
 * supplies constructor headers, and classBag collects the output. Statements write their own
 * indentation and line ending, while expressions write inline, mostly parenthesized text. The bag
 * then hands out each class's text or writes it to a file named after the class.
 */
package br.evveza.agool.code;

import br.evveza.agool.OOToolKit.AgoolProgram;
import br.evveza.agool.OOToolKit.ArrayAccess;
import br.evveza.agool.OOToolKit.ArrayLength;
import br.evveza.agool.OOToolKit.ArrayType;
import br.evveza.agool.OOToolKit.Assignment;
import br.evveza.agool.OOToolKit.BinaryExpression;
import br.evveza.agool.OOToolKit.Block;
import br.evveza.agool.OOToolKit.Cast;
import br.evveza.agool.OOToolKit.ClassExpression;
import br.evveza.agool.OOToolKit.Constant;
import br.evveza.agool.OOToolKit.Conversion;
import br.evveza.agool.OOToolKit.CurrentObject;
import br.evveza.agool.OOToolKit.Expression;
import br.evveza.agool.OOToolKit.Field;
import br.evveza.agool.OOToolKit.FieldAccess;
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
import br.evveza.agool.OOToolKit.Print;
import br.evveza.agool.OOToolKit.Return;
import br.evveza.agool.OOToolKit.SideEffectExpression;
import br.evveza.agool.OOToolKit.Statement;
import br.evveza.agool.OOToolKit.SuperClassObject;
import br.evveza.agool.OOToolKit.Type;
import br.evveza.agool.OOToolKit.UnaryExpression;
import br.evveza.agool.OOToolKit.Variable;
import br.evveza.agool.OOToolKit.VisitorNode;
import br.evveza.agool.OOToolKit.While;
import br.evveza.agool.java.Decrement;
import br.evveza.agool.java.Increment;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class JavaCodeGenerator implements CodeGenerator {

	/**
	 * Number of tabs that ident writes; visitGClass sets it to 1 and back to 0, and visitBlock
	 * raises it by one while it prints its statements.
	 */
	private int level;

	/**
	 * Name of the class being printed; visit sets it before visiting each class so that
	 * visitMethod can write constructor headers with it.
	 */
	private String className;

	/**
	 * Replaced by a new bag on every call to visit(AgoolProgram), so a bag obtained earlier keeps
	 * only the classes from its own run.
	 */
	private StringClassBag classBag;

	/**
	 * Indent the text in the method body.
	 */
	private void ident(PrintWriter writer) {
		for (int i = 0; i < level; i++) {
			writer.print("\t");
		}
	}

	/**
	 * Visits the whole program with a null argument, since the program visitor makes its own
	 * writers, then returns the bag it filled.
	 */
	public ClassBag compile(AgoolProgram program) {
		visit(program, null);

		return classBag;
	}

	public StringClassBag getStringClassBag() {
		return classBag;
	}

	/**
	 * Program.
	 */
	public Object visit(AgoolProgram program, Object arg) {
		GClass[] classes = program.getClasses();
		int length = classes.length;

		classBag = new StringClassBag();

		// The writer is added to the bag before the class is visited, so the bag holds the same
		// buffer that the visit fills; if two classes share a name, addClass keeps only the first
		// one's text.
		for (int i = 0, size = classes.length; i < size; i++) {
			className = classes[i].getName();
			StringWriter writer = new StringWriter();
			PrintWriter writer1 = new PrintWriter(writer);

			classBag.addClass(className, writer);

			classes[i].visit(this, writer1);

			// Closing a StringWriter has no effect, so StringClassBag.act can still read the
			// buffer afterwards.
			writer1.close();
		}

		return null;
	}

	/**
	 * Array.
	 */
	public Object visitArrayAccess(ArrayAccess access, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		Expression[] indices = access.getIndices();

		access.getArray().visit(this, writer);

		// Each index gets its own bracket pair, so an array a with indices i and j prints as
		// a[i][j].
		for (int i = 0; i < indices.length; i++) {
			writer.print("[");
			indices[i].visit(this, writer);
			writer.print("]");
		}

		return null;
	}

	/**
	 * Array.
	 */
	public Object visitArrayLength(ArrayLength arrayLength, Object arg) {
		PrintWriter writer = (PrintWriter) arg;

		arrayLength.getArray().visit(this, writer);
		writer.print(".length");

		return null;
	}

	/**
	 * Array.
	 */
	public Object visitArrayType(ArrayType type, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		int numDimensions = type.getNumDimensions();
		type.getBaseType().visit(this, writer);

		// Writes the base type once and then "[]" per dimension, so int with two dimensions prints
		// as int[][].
		for (int i = 0; i < numDimensions; i++) {
			writer.print("[]");
		}

		return null;
	}

	/**
	 * Command.
	 */
	public Object visitAssignment(Assignment assignment, Object arg) {
		PrintWriter writer = (PrintWriter) arg;

		// Assignments are always printed as whole statements: indented, ending in a semicolon and
		// a newline.
		ident(writer);
		assignment.getLeftExpression().visit(this, writer);
		writer.print(" = ");
		assignment.getRightExpression().visit(this, writer);
		writer.print(";");
		writer.println();

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitBinaryExpression(BinaryExpression expression, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		VisitorNode operand1 = expression.getOperand1();
		VisitorNode operand2 = expression.getOperand2();
		// The type of the first operand alone decides, for codes 14 and 15, whether the logical or
		// the bitwise symbol is printed.
		Type type = expression.getOperand1().getType();

		// Every binary expression is wrapped in parentheses, so the nesting of the tree decides
		// evaluation order rather than Java precedence; a+(b*c) prints as (a+(b*c)).
		writer.print('(');
		operand1.visit(this, writer);

		switch (expression.getOperator()) {
		case 1:
			writer.print('+');
			break;
		case 2:
			writer.print('-');
			break;
		case 3:
			writer.print('/');
			break;
		case 4:
			writer.print('%');
			break;
		case 5:
			writer.print('*');
			break;
		case 7:
			writer.print('<');
			break;
		case 8:
			writer.print('>');
			break;
		case 9:
			writer.print("==");
			break;
		case 10:
			writer.print("!=");
			break;
		case 11:
			writer.print("<=");
			break;
		case 12:
			writer.print(">=");
			break;
		case 14:
			if (type == PrimitiveType.BOOLEAN) {
				writer.print("||");
			} else {
				writer.print('|');
			}
			break;
		case 15:
			if (type == PrimitiveType.BOOLEAN) {
				writer.print("&&");
			} else {
				writer.print('&');
			}
			break;
		case 16:
			writer.print('^');
			break;
		// Any operator code not listed prints '#' between the operands.
		default:
			writer.print('#');
			break;
		}

		operand2.visit(this, writer);
		writer.print(')');

		return null;
	}

	public Object visitBlock(Block block, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		Statement[] statements = block.getStatements();

		// The block writes no braces of its own; the If, While and method visitors print them
		// around it at the outer level.
		level++;

		for (int i = 0; i < statements.length; i++) {
			// A Variable found as a statement is a local declaration; visiting it normally would
			// print only its name through visitVariable.
			if (statements[i] instanceof Variable) {
				visitVariableDeclaration((Variable) statements[i], writer);
			} else {
				statements[i].visit(this, writer);
			}
		}

		level--;

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitCast(Cast cast, Object arg) {
		PrintWriter writer = (PrintWriter) arg;

		// The outer parentheses keep the cast bound to this one operand, for example ((int)x).
		writer.print("((");
		cast.getType().visit(this, writer);
		writer.print(")");
		cast.getExpression().visit(this, writer);
		writer.print(")");

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitClassExpression(ClassExpression expression, Object arg) {
		((PrintWriter) arg).print(expression.getName());

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitConstant(Constant constant, Object arg) {
		PrintWriter writer = (PrintWriter) arg;

		// Only constants of the String object type get surrounding quotes; all other values are
		// printed through print(Object).
		if (constant.getType() == ObjectType.STRING) {
			writer.print('"');
			writer.print(constant.getValue());
			writer.print('"');
		} else {
			writer.print(constant.getValue());
		}

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitConversion(Conversion conversion, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		// Printed in the same ((Type)expression) shape as a cast, using the conversion's final
		// type.
		writer.print("((");
		conversion.getFinalType().visit(this, writer);
		writer.print(')');
		conversion.getExpression().visit(this, writer);
		writer.print(')');

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitCurrentObject(CurrentObject object, Object arg) {
		((PrintWriter) arg).print("this");
		return null;
	}

	/**
	 * Class.
	 */
	public Object visitField(Field field, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		ident(writer);

		// These tests form an else-if chain, so at most one access word is printed and code 2 wins
		// over 3, which wins over 1.
		if (field.hasModifier(2)) {
			writer.print("public ");
		} else if (field.hasModifier(3)) {
			writer.print("private ");
		} else if (field.hasModifier(1)) {
			writer.print("protected ");
		}

		if (field.hasModifier(4)) {
			writer.print("static ");
		}

		if (field.hasModifier(5)) {
			writer.print("final ");
		}

		field.getType().visit(this, writer);
		writer.print(" " + field.getName());

		VisitorNode initialValue = field.getInitialValue();
		if (initialValue != null) {
			writer.print(" = ");
			initialValue.visit(this, writer);
		}

		writer.println(';');

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitFieldAccess(FieldAccess access, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		Field field = access.getField();

		access.getExpressionLeft().visit(this, writer);

		// Uses the resolved field's name when one is attached and otherwise falls back to the name
		// stored on the access.
		if (field != null) {
			writer.print("." + field.getName());
		} else {
			writer.print("." + access.getFieldName());
		}

		return null;
	}

	/**
	 * Class.
	 */
	public Object visitGClass(GClass gclass, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		Field[] fields = gclass.getFields();
		Method[] methods = gclass.getMethods();
		GClass superClass = gclass.getSuperClass();

		writer.println();
		writer.println();
		writer.print("public class ");
		writer.print(gclass.getName());

		if (superClass != null) {
			// No extends clause is written when the superclass is null or equals the Object type.
			if (!superClass.equals(ObjectType.OBJECT)) {
				writer.print(" extends " + superClass.getName());
			}
		}

		writer.println(" {");

		// Fields and method headers are indented one tab; method bodies go one deeper through
		// visitBlock.
		level = 1;

		for (int i = 0; i < fields.length; i++) {
			fields[i].visit(this, writer);
		}

		writer.println();

		for (int i = 0; i < methods.length; i++) {
			methods[i].visit(this, writer);
		}

		// Reset so that the closing brace of the class starts at column zero.
		level = 0;
		writer.println("}");

		return null;
	}

	/**
	 * Command.
	 */
	public Object visitIf(If ifStatement, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		Block trueBlock = ifStatement.getTrueBlock();
		Block falseBlock = ifStatement.getFalseBlock();

		ident(writer);
		writer.print("if (");
		ifStatement.getExpression().visit(this, writer);
		writer.println(") {");
		trueBlock.visit(this, writer);

		// The else branch appears only when a false block exists; the closing brace is written in
		// both cases at the indentation of the if.
		if (falseBlock != null) {
			ident(writer);
			writer.println("} else {");
			falseBlock.visit(this, writer);
		}

		ident(writer);
		writer.println("}");

		return null;

	}

	public Object visitInstanceOf(InstanceOf instanceOf, Object arg) {
		PrintWriter writer = (PrintWriter) arg;

		writer.print('(');
		instanceOf.getExpression().visit(this, writer);
		writer.print(" instanceof ");
		instanceOf.getDestinationType().visit(this, writer);
		writer.print(')');

		return null;
	}

	public Object visitMethod(Method method, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		String name = method.getName();
		Variable[] formals = method.getFormals();

		ident(writer);

		if (method.hasModifier(2)) {
			writer.print("public ");
		} else if (method.hasModifier(3)) {
			writer.print("private ");
		} else if (method.hasModifier(1)) {
			writer.print("protected ");
		}

		if (method.hasModifier(4)) {
			writer.print("static ");
		}

		// Constructors have no return type and take the name of the current class from the
		// className field, so this relies on visit having set it.
		if (name.equals(Method.CONSTRUCTOR_NAME)) {
			writer.print(className + "(");
		} else {
			method.getReturnType().visit(this, writer);
			writer.print(" " + name + "(");
		}

		for (int i = 0; i < formals.length; i++) {
			formals[i].getType().visit(this, writer);
			writer.print(" " + formals[i].getName());
			// A comma and space separate the formals, with none after the last; an empty list
			// prints ().
			if (i != formals.length - 1) {
				writer.print(", ");
			}
		}

		writer.println(") {");

		method.getBody().visit(this, writer);

		ident(writer);
		writer.println("}");
		writer.println();

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitMethodCall(MethodCall call, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		VisitorNode expressionLeft = call.getExpressionLeft();
		Expression[] arguments = call.getArguments();
		// A call used as a statement gets indentation and a closing ";" with a newline, while a
		// call inside an expression is printed inline only.
		boolean standalone = (call.isExpression() == false);
		boolean constructor = call.isConstructor();

		if (standalone) {
			ident(writer);
		}

		if (constructor) {
			// Constructor calls print as super(...) or this(...), chosen by whether the left
			// expression is the superclass object.
			if (expressionLeft instanceof SuperClassObject) {
				writer.print("super");
			} else {
				writer.print("this");
			}
		} else {
			// Caso não seja o construtor
			expressionLeft.visit(this, arg);
			writer.print(".");
			writer.print(call.getMethodName());
		}

		writer.print("(");

		// Arguments are joined by a bare comma with no space.
		for (int i = 0; i < arguments.length; i++) {
			arguments[i].visit(this, writer);
			if (i != arguments.length - 1) {
				writer.print(",");
			}
		}

		writer.print(")");

		if (standalone) {
			writer.println(';');
		}

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitNewArray(NewArray array, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		Expression[] dimensions = array.getDimensions();
		Expression[] initialValues = array.getInitialValues();
		ArrayType arrayType = array.getArrayType();
		int i = 0;

		if (arrayType != null) {
			int numDimensions = arrayType.getNumDimensions();
			writer.print(" new ");
			arrayType.getBaseType().visit(this, writer);

			if (dimensions != null) {
				// Writes each given size in brackets and leaves i at the count written, so the
				// loop below adds "[]" only for the remaining dimensions.
				for (i = 0; i < dimensions.length; i++) {
					writer.print('[');
					dimensions[i].visit(this, writer);
					writer.print(']');
				}
			}

			// For a three-dimensional int array with one size n this prints " new int[n][][]";
			// with no sizes i stays 0 and every dimension prints as "[]".
			for (int d = i; d < numDimensions; d++) {
				writer.print("[]");
			}
		}

		// With no array type only the braces are printed, which gives the short initializer form
		// {a,b}; with a type they follow the brackets.
		if (initialValues != null) {
			writer.print('{');

			for (int j = 0; j < initialValues.length; j++) {
				initialValues[j].visit(this, writer);
				if (j < (initialValues.length - 1)) {
					writer.print(',');
				}
			}

			writer.print('}');
		}

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitNewObject(NewObject object, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		Expression[] arguments = object.getArguments();

		// The whole creation is parenthesized, for example (new Point(x,y)), so a member access
		// can follow it directly.
		writer.print("(new ");

		object.getObjectType().visit(this, arg);

		writer.print('(');

		for (int i = 0; i < arguments.length; i++) {
			arguments[i].visit(this, writer);
			if (i != arguments.length - 1) {
				writer.print(',');
			}
		}

		writer.print("))");

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitNullObject(NullObject object, Object arg) {
		((PrintWriter) arg).print("null");

		return null;
	}

	/**
	 * Type.
	 */
	public Object visitObjectType(ObjectType type, Object arg) {
		((PrintWriter) arg).print(type.getName());

		return null;
	}

	/**
	 * Type.
	 */
	public Object visitPrimitiveType(PrimitiveType type, Object arg) {
		PrintWriter writer = (PrintWriter) arg;

		// Types are matched by identity against the PrimitiveType constants; anything unmatched
		// prints "ERROR".
		if (type == PrimitiveType.BOOLEAN) {
			writer.print("boolean");
		} else if (type == PrimitiveType.CHAR) {
			writer.print("char");
		} else if (type == PrimitiveType.DOUBLE) {
			writer.print("double");
		} else if (type == PrimitiveType.FLOAT) {
			writer.print("float");
		} else if (type == PrimitiveType.INTEGER) {
			writer.print("int");
		} else if (type == PrimitiveType.LONG) {
			writer.print("long");
		} else if (type == PrimitiveType.VOID) {
			writer.print("void");
		} else {
			writer.print("ERROR");
		}

		return null;
	}

	/**
	 * Command.
	 */
	public Object visitPrint(Print print, Object arg) {
		PrintWriter writer = (PrintWriter) arg;

		ident(writer);
		// The message is turned into text with String.valueOf, so a null message prints as "null",
		// then escaped so that it fits inside the quotes.
		writer.println("System.out.println(\"" + escapeString(String.valueOf(print.getMessage())) + "\");");

		return null;
	}

	/**
	 * Returns the text as the body of a Java string literal.
	 */
	private static String escapeString(String text) {
		// Quotes and backslashes get a backslash prefix, and newline and carriage return become \n
		// and \r; a"b becomes a\"b, and every other character, tab included, is copied unchanged.
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"' || c == '\\') {
				result.append('\\').append(c);
			} else if (c == '\n') {
				result.append("\\n");
			} else if (c == '\r') {
				result.append("\\r");
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Command.
	 */
	public Object visitReturn(Return ret, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		VisitorNode expression = ret.getExpression();

		ident(writer);

		// A return without an expression prints just "return;".
		if (expression != null) {
			writer.print("return ");
			expression.visit(this, writer);
		} else {
			writer.print("return");
		}

		writer.println(";");

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitSideEffectExpression(SideEffectExpression expression,
			Object arg) {
		VisitorNode command = expression.getCommand();
		VisitorNode target = expression.getTarget();
		boolean preOperation = expression.isPreOperation();
		PrintWriter writer = (PrintWriter) arg;

		// Increment and decrement are parenthesized and printed prefix or postfix according to
		// isPreOperation, giving (++i) or (i++).
		if (expression instanceof Increment) {
			writer.print('(');
			if (preOperation) {
				writer.print("++");
				target.visit(this, arg);
			} else {
				target.visit(this, arg);
				writer.print("++");
			}
			writer.print(')');
		} else if (expression instanceof Decrement) {
			writer.print('(');
			if (preOperation) {
				writer.print("--");
				target.visit(this, arg);
			} else {
				target.visit(this, arg);
				writer.print("--");
			}
			writer.print(')');
		} else {
			// Any other side-effect expression is printed by visiting its command with the same
			// writer.
			command.visit(this, writer);
		}

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitSuperClassObject(SuperClassObject object, Object arg) {
		((PrintWriter) arg).print("super");
		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitUnaryExpression(UnaryExpression expression, Object arg) {
		PrintWriter writer = (PrintWriter) arg;
		Expression operand = expression.getOperand();
		Type type = operand.getType();

		writer.print("(");
		// Code 6 prints a minus sign, and code 13 prints '!' for a boolean operand or '~'
		// otherwise; any other code prints '#'.
		switch (expression.getOperator()) {
		case 6:
			writer.print("-");
			break;
		case 13:
			if (type == PrimitiveType.BOOLEAN) {
				writer.print("!");
			} else {
				writer.print("~");
			}
			break;
		default:
			writer.print("#");
		}
		operand.visit(this, writer);
		writer.print(")");

		return null;
	}

	/**
	 * Expression.
	 */
	public Object visitVariable(Variable variable, Object arg) {
		((PrintWriter) arg).print(variable.getName());

		return null;
	}

	/**
	 * Command.
	 */
	public Object visitWhile(While whileStatement, Object arg) {
		PrintWriter writer = (PrintWriter) arg;

		ident(writer);
		writer.print("while(");
		whileStatement.getExpression().visit(this, writer);
		writer.println(") {");
		whileStatement.getBlock().visit(this, writer);
		ident(writer);
		writer.println("}");

		return null;
	}

	/**
	 * Holds each class's output buffer keyed by class name; the generator fills it in visit and
	 * callers read it back afterwards.
	 */
	public class StringClassBag implements ClassBag {

		private HashMap classes;

		public StringClassBag() {
			classes = new HashMap();
		}

		public void addClass(String className, Object writerObj) {
			// A name already present keeps its first writer, and the later one is ignored.
			if (!classes.containsKey(className)) {
				classes.put(className, writerObj);
			}
		}

		public Object act(String className) {
			// Returns the buffer's current text; an unknown name makes get return null, so the
			// call to getBuffer throws a NullPointerException.
			return ((StringWriter) classes.get(className)).getBuffer()
					.toString();
		}

		public void writeToFile(String className) throws IOException {
			// The file name is the class name plus ".java", a relative path resolved against the
			// working directory.
			writeToFile(className, className + ".java");
		}

		/**
		 * Escreve uma agoolClass especifica no arquivo.
		 */
		public void writeToFile(String className, String fileName)
				throws IOException {
			// The text is fetched before the file is opened, so an unknown name throws before any
			// file is created; FileWriter replaces any existing file.
			String content = (String) act(className);

			// Escrevendo
			PrintWriter writer = new PrintWriter(new FileWriter(fileName));
			writer.print(content);
			writer.close();
		}

		public void writeAllToFiles() throws IOException {
			Set keys = classes.keySet();
			Iterator iterator = keys.iterator();
			String name;

			// HashMap gives no fixed iteration order, so the files are written in an unspecified
			// order, each to its class name plus ".java".
			while (iterator.hasNext()) {
				name = (String) iterator.next();
				String content = (String) act(name);

				// Escrevendo
				PrintWriter writer = new PrintWriter(new FileWriter(name
						+ ".java"));
				writer.print(content);
				writer.close();
			}
		}

	}

	/**
	 * Reached only from visitBlock; prints an indented local declaration with its type, its name
	 * and, when present, its initial value.
	 */
	private Object visitVariableDeclaration(Variable variable, Object arg) {
		PrintWriter writer = (PrintWriter) arg;

		ident(writer);
		variable.getType().visit(this, writer);
		writer.print(" " + variable.getName());

		VisitorNode initialValue = variable.getInitialValue();
		if (initialValue != null) {
			writer.print(" = ");
			initialValue.visit(this, writer);
		}
		
		writer.println(";");

		return null;
	}
}
