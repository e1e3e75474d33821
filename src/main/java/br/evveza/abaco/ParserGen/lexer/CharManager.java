/*
 * Splits every character range passed to insertClass into disjoint, ascending classes, so that
 * each inserted range is a union of whole classes. compile then maps each code from 0 to 255 to
 * its class index for getClass. Inserting 0-9, a-z, b and e yields [0-9][a-a][b-b][c-d][e-e][f-z].
 */
package br.evveza.abaco.ParserGen.lexer;

import java.io.Serializable;

class CharManager implements Serializable
{
	int[] starts = new int[300];
	int[] ends = new int[300];
	int nextFreeEntry = 0;
	int tabSize = 300;
	int[] lookupTable = new int[256];
	/**
	 * Shifts the entries from pos up one slot, leaving pos for the caller to overwrite.
	 */
	void insertAtPos(int pos)
	{
		int n = nextFreeEntry;
		while(n>pos)
		{
			starts[n]=starts[n-1];
			ends[n]=ends[n-1];
			n--;
		}
		nextFreeEntry++;
	}
	void insertClass(int start,int end)
	{
		if (start > end) throw new RuntimeException("Invalid Arguments");
		int index = 0;
		// Finds the first class ending at or after start.
		while ((index<nextFreeEntry) && (start > ends[index]))
                {
                    index++;
                }
		if (index==nextFreeEntry)
		{
			starts[nextFreeEntry] = start;
			ends[nextFreeEntry] = end;
			nextFreeEntry++;
			return;
		}
		// now start<=ends[index]
		if (end < starts[index])
		{
			insertAtPos(index);
			starts[index] = start;
			ends[index] = end;
			return;
		}
		// The part beyond this class is inserted on its own, then only the overlap is handled
		// here.
		if (end > ends[index])
		{
			insertClass(ends[index]+1,end);
			end = ends[index];
		}
		// The uncovered gap before this class becomes a new class ending just before it.
		if (start < starts[index])
		{
			insertAtPos(index);
			starts[index] = start;
			ends[index] = starts[index+1]-1;
			start = starts[++index];
		}
		if ((starts[index]==start) && (ends[index]==end)) return;
		// Splits the class so the range stands alone: first the part after end, then the part
		// before start.
		if (ends[index] != end)
		{
			insertAtPos(index+1);
			starts[index+1] = end+1;
			ends[index+1] = ends[index];
			ends[index] = end;
		}
		if (starts[index] != start)
		{
			insertAtPos(index);
			starts[index] = starts[index+1];
			ends[index] = start - 1;
			starts[index+1] = start;
		}
	}
	void compile()
	{
		// Codes in no class stay -1, which getClass reports as a lexical error.
		for (int i=0;i<256;i++) lookupTable[i] = -1;
		for (int i=0;i<nextFreeEntry;i++)
		for (int j=starts[i];j<=ends[i];j++)
		lookupTable[j] = i;
	}
	int getClass(int ch)
	{
		if (lookupTable[ch]==-1) throw new RuntimeException("Lexical Error!!!");
		return lookupTable[ch];
	}
	int size()
	{
		return nextFreeEntry;
	}
	public String printClass(int n)
	{
		return " [ " + (char)starts[n] +  "-" + (char)ends[n] + " ] ";
	}
	public String toString()
	{
		String result = "";
		for (int i=0;i<nextFreeEntry;i++)
		result += " [ " + (char)starts[i] + "-" + (char)ends[i] + " ] ";
		return result;
	}
        
        
	public static void main(String[] args)
	{
	    CharManager cm = new CharManager();
	    int a='0';
	    int b='9';
	    int c='a';
	    int d='z';
	    cm.insertClass(a,b);
	    cm.insertClass(c,d);
	    cm.insertClass(98,98);
	    cm.insertClass('e','e');
	    System.out.println(cm);
	  }
       
}
