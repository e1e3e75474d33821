/*
 * Renders terms as text by evaluating, for each operator, the print rule that the specification
 * computes for pretty-printer applied to the operator's name, caching the rule per operator. Rules
 * are terms built from string literals, argument references %0 to %9, nl, prefix and
 * concatenation, with default-rule spelling out the operator name. Output goes into a
 * StringBuffer; the fields prefix and firstChar hold the current line start text and whether the
 * next output begins a new line, and they persist between calls.
 */
package br.evveza.abaco.runtime;

import java.util.HashMap;

import native_code.StringTerm;

public class AbacoPrettyPrinter
{
	AbacoExecutionEngine engine;
	HashMap printRules = new HashMap();
	Operator ppOperator, defaultRule_op, prefix_op, newLine_op, concat_op, center_op, box_op, arg0_op, arg1_op,
arg2_op, arg3_op, arg4_op, arg5_op, arg6_op, arg7_op, arg8_op, arg9_op;
	Term defaultTerm;
	
	AbacoPrettyPrinter(AbacoExecutionEngine ee)
	{
		engine = ee;
		
		ppOperator = engine.getOperator("pretty-printer _");
		defaultRule_op = engine.getOperator("default-rule");
		prefix_op = engine.getOperator("prefix ( _ , _ )");
		concat_op = engine.getOperator("_ _");
		newLine_op = engine.getOperator("nl");
		arg0_op = engine.getOperator("%0");
		arg1_op = engine.getOperator("%1");
		arg2_op = engine.getOperator("%2");
		arg3_op = engine.getOperator("%3");
		arg4_op = engine.getOperator("%4");
		arg5_op = engine.getOperator("%5");
		arg6_op = engine.getOperator("%6");
		arg7_op = engine.getOperator("%7");
		arg8_op = engine.getOperator("%8");
		arg9_op = engine.getOperator("%9");

		defaultTerm = engine.run(defaultRule_op);
	}
	
	/**
	 * If pretty-printer "name" evaluates to a term still headed by pretty-printer, no rule matched
	 * and the default rule is used; parse failures also fall back to it. Either way the result is
	 * cached, so each operator is parsed at most once.
	 */
	Term getRule(Term term)
	{
		Operator op = term.operator();
		
		if (printRules.containsKey(op))
		{
			return (Term) printRules.get(op);
		}
		Term res = null;
		
		try
		{
			res = engine.parse("pretty-printer \"" + op.name + "\"");
		}
		catch (Exception ex)
		{
			System.out.println("Parser Error pretty-printer \"" + op.name + "\"");
			ex.printStackTrace();
			res = defaultTerm;
		}
		if ( res.operator() == ppOperator) res = defaultTerm;
		printRules.put(op,res);
		return res;
	}
	
	   /**
	    * Written before the first output of each new line; it starts as a bare newline, so printed
	    * text begins with one.
	    */
	   String prefix = "\n";
	   
	   boolean firstChar = true;
	   void append(String s, StringBuffer sb)
	   {
	   if (firstChar)
	          {
	          sb.append(prefix);
	          firstChar = false;
	          }                                                                                              
	   sb.append(s);
	   }

	   void append(char c, StringBuffer sb)
	   {
	   if (firstChar)
	          {
	          sb.append(prefix);
	          firstChar = false;
	          }
	   sb.append(c);
	   }

	   void printFollowingRule(Term t, Term rule, StringBuffer sb, TermLocation location)
	   {
	   Operator op = rule.operator();
	   if (rule instanceof StringTerm)
	          append(((StringTerm) rule).value(), sb);
	   else if (op == arg0_op)
	          print(t.getArg(0), sb, location);
	   else if (op == arg1_op)
	          print(t.getArg(1), sb, location);
	   else if (op == arg2_op)
	          print(t.getArg(2), sb, location);
	   else if (op == arg3_op)
	          print(t.getArg(3), sb, location);
	   else if (op == arg4_op)
	          print(t.getArg(4), sb, location);
	   else if (op == arg5_op)
	          print(t.getArg(5), sb, location);
	   else if (op == arg6_op)
	          print(t.getArg(6), sb, location);
	   else if (op == arg7_op)
	          print(t.getArg(7), sb, location);
	   else if (op == arg8_op)
	          print(t.getArg(8), sb, location);
	   else if (op == arg9_op)
	          print(t.getArg(9), sb, location);
	   else if (op == prefix_op)
	          {
	          String temp = prefix;
	          prefix += ((StringTerm) rule.getArg(0)).value();
	          // The body starts on a new line with the extended prefix, and the line after it
	          // starts anew too. Example: prefix("  ", r) starts each line of r with a newline and
	          // two spaces, then restores the old prefix.
	          firstChar = true;
	          printFollowingRule(t,rule.getArg(1), sb, location);
	          firstChar = true;
	          prefix = temp;
	          }
	   else if (op == newLine_op)
	          firstChar = true;
	   else if (op == concat_op)
	          {
	          printFollowingRule(t,rule.getArg(0), sb, location);
	          // A space separates the parts unless the first one ended with nl, so a line never
	          // starts with a space.
	          if (!firstChar) sb.append(" ");
	          printFollowingRule(t,rule.getArg(1), sb, location);
	          }
	   else if (op == defaultRule_op)
	          {
		// Each '_' in the operator name is replaced by the next argument, parenthesised when that
		// argument has arguments itself. Example: "_ + _" applied to x and y + z prints x + (y +
		// z).
		int position = 0;
		String order = t.operator().name;
	          for(int i = 0; i < order.length(); i++)
	                 {
	                 char c = order.charAt(i);
	                 if (c == '_')
	                        {
	                        Term arg = t.getArg(position++);
	                        if (arg.arity() > 0)
	                               append('(', sb);
	                        print(arg, sb, location);
	                        if (arg.arity() > 0)
	                               append(')', sb);
	                        }
	                 else
	                        append(c, sb);
	                 }
	          }
	   }

	   void print(Term t, StringBuffer sb, TermLocation location)
	   {
	// Offsets are taken before and after the term's text, so nested terms record spans inside
	// their parents' spans.
	if ( location != null)
        	location.setBegin(t,sb.length());
	// Terms without an operator, such as GenericNativeTerm values, print through their own
	// toString.
	if (t.operator() == null)
	   append(t.toString(), sb);
	else
	   printFollowingRule(t,getRule(t), sb, location);
	if ( location != null)
        	location.setEnd(t,sb.length());
	}
}
