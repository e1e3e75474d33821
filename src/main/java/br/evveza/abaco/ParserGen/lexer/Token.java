/*
 * Holds one scanned lexeme: its text, every terminal symbol that matched it, its line and start
 * column, and a link to the following token. Through that link, tokens form a singly linked list,
 * and a shared EOF token with empty text stands for the end of input.
 */
package br.evveza.abaco.ParserGen.lexer;

import br.evveza.abaco.ParserGen.parser.TerminalSymbol;

import java.io.Serializable;

/**
 * Parse tokens
 * <br>ClassName:Token
 */
public class Token implements Serializable{
	TerminalSymbol[] classes;

	public TerminalSymbol[] getMatchings() {
		return classes;
	}
	String text; // token text

	public String getValue() {
		return text;
	}
	/**
	 * Stays -1 when a token is built with the two-argument constructor, as EOF is.
	 */
	int line = -1;
	
	int startPos;
	int endPos;

	public int getLine(){
		return this.line;
	}

	public int getStartPos() {
		return startPos;
	}
	/**
	 * toString follows this link, so printing one token prints every token after it.
	 */
	Token next;
	
	Token(TerminalSymbol[] classes,String text) {
		this.classes = classes;
		this.text = text;
	}
	
	Token(TerminalSymbol[] classes,String text,int pos,int line){
		this.classes =  classes;
		this.text =  text;
		this.startPos =  pos;
		this.line =  line;
	}

    public String toString(){
        String str = "[";
        for(int i = 0; i < classes.length; i++){
            if(i > 0) str += ",";
            str += classes[i];
        }
        str +=  "]";
        str +=  "\""+ text +"\"";
        str +=  "line: "+ line;
        str +=  "column: "+ startPos;
        if(next != null)
            str +=  " --> "+ next;
        return str;
    }

    boolean isA(TerminalSymbol terminal){
        for(int i = 0;  i < classes.length; i++)
            if(classes[i].equals(terminal))  return true; 
        return false;
    }

	static final Token EOF = new Token( new TerminalSymbol[]{TerminalSymbol.EOF}, "" );

	public Token nextToken() {
		return next;
	}
}
