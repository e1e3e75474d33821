/*
 * A leaf expression matching one character or an inclusive range from start to end; it never
 * matches empty and is its own first and last position.
 */
package br.evveza.abaco.ParserGen.lexer;

class CharExp extends RegExp
{
	char start,end;
	CharExp() {}
	CharExp(char ch)
	{
		this(ch,ch);
	}
	CharExp(char start,char end)
	{
		if (start==end)
		label = "" + start;
		else
		label = "[" + start + "-" + end + "]";
		this.start = start;
		this.end = end;
		vazio = false;
		first = new RegExp[] {this};
		last = first;
	}
	/**
	 * Equal when the ranges match, whatever the object identity.
	 */
	public boolean equals(Object obj)
	{
		boolean result = false;
		if ((obj instanceof CharExp) && (this.start==((CharExp)obj).start) && (this.end==((CharExp)obj).end))
		result = true;
		return result;
	}
	public String toString()
	{
		return label;
	}
}
