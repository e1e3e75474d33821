/*
 * Collects token rules into one choice expression, each rule followed by a marker that produces or
 * rejects its TerminalSymbol. It then scans source text with a LexicalProcessor and gives each
 * token a line and column. The processor is built from the rules on the first analyse of non-empty
 * text and then kept, so every rule must be inserted before that call.
 */
package br.evveza.abaco.ParserGen.lexer;

import br.evveza.abaco.ParserGen.parser.TerminalSymbol;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/// Front-end class of the whole Lexer Analyser functionalities
public class LexerFacade implements Serializable
{
	public void insertRule(RegExp exp)
	{
		if (regularExpression==null)
		regularExpression = exp;
		else
		regularExpression = RegExp.choice(regularExpression,exp);
	}
	public void insertBlank(RegExp exp)
	{
		TerminalSymbol.BLANK.setRegularExpression(exp);
		insertRule(exp,TerminalSymbol.BLANK);
	}
	public void insertRule(RegExp exp,TerminalSymbol tt)
	{
		insertRule(RegExp.sequence(exp,RegExp.produce(tt)));
	}
	public void rejectRule(RegExp exp,TerminalSymbol tt)
	{
		insertRule(RegExp.sequence(exp,RegExp.reject(tt)));
	}
	public Token[] analyse(String source) throws LexicalErrorException
	{
		boolean lexemeFound = true;
		Vector buffer = new Vector();
		// The loop runs at most once; empty source skips it and returns an empty array with no EOF
		// token.
		while (!source.equals(""))
		{
			if (processor==null)
			processor = new LexicalProcessor(regularExpression);
			lexemeFound = processor.process(source,buffer);
			buffer.addElement(Token.EOF);
			setTokensPositions(source, buffer);
			if (!lexemeFound)
			{
				throw new LexicalErrorException(processor.failedText);
			}
			break;
		}
		return (Token[])buffer.toArray(new Token[buffer.size()]);
	}
	private void setTokensPositions(String source, Vector buffer)
	{
		int line = 0;
		int lastIndex = 0;
		List lines = splitInLines(source);
		int nLines = lines.size();
		for (Iterator i = buffer.iterator(); i.hasNext();)
		{
			Token token = (Token)i.next();
			for (int l = line; l < nLines; ++l)
			{
				String sl = (String) lines.get(l);
				int inLine = sl.indexOf(token.text, lastIndex);
				if (inLine != -1)
				{
					lastIndex = inLine + token.text.length();
					token.line = l + 1;
					token.startPos = inLine + 1;
					line = l;
					break;
				}
				lastIndex = 0;
			}
		}
	}
	private List splitInLines(String source) 
	{
		List lines = new Vector();
		int n = source.length();
		int start = 0;
		int add = 0;
		while (start < n)
		{
			// Lines exclude the newline, and a trailing newline adds no empty last line, so a,
			// newline, newline, b, newline gives a, an empty line, and b.
			int end = source.indexOf('\n', add);
			if (end != -1)
			{
				lines.add(source.substring(start, end));
				add = end + 1;
				start = add;
			}
			else
			{
				if (start < n)
				lines.add(source.substring(start, n));
				break;
			}
		}
		return lines;
	}
	private RegExp regularExpression;
	private LexicalProcessor processor;
}
