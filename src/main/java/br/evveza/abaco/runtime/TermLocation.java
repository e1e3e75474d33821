/*
 * Records the token index where each term begins and ends, in three parallel arrays that grow
 * together; setBegin and setEnd register a term on first use, while getBegin and getEnd only look
 * it up.
 */
package br.evveza.abaco.runtime;

public class TermLocation {
	
	Term[] definedTerms = new Term[30];
	int[] begin = new int[30];
	int[] end = new int[30];
	int size;
	
	/**
	 * Doubles capacity, e.g. 30 to 60, copying all three arrays so the indices stay aligned.
	 */
	void resize(){
		int newSize = definedTerms.length*2;
		Term[] newDefinedTerms = new Term[newSize];
		int[] newBegin = new int[newSize];
		int[] newEnd = new int[newSize];
		
		for (int i = 0; i < definedTerms.length; i++){
			newDefinedTerms[i] = definedTerms[i];
			newBegin[i] = begin[i];
			newEnd[i] = end[i];
		}
		
		definedTerms = newDefinedTerms;
		begin = newBegin;
		end = newEnd;
	}
	
	/**
	 * Linear search by identity (==), so equal but distinct terms get separate entries; a new
	 * entry starts with begin and end at -1.
	 */
	int find(Term term, boolean add){
		int i;
		for (i = 0; i < size; i++) if (definedTerms[i] == term) return i;
		if (!add) return -1;
		
		if (size == definedTerms.length)
			resize();
		
		definedTerms[size] = term;
		begin[size] = -1;
		end[size] = -1;
		
		return size++;
	}
	
	public void setBegin(Term term, int tokenI){
		begin[find(term, true)] = tokenI;
	}
	
	public void setEnd(Term term, int tokenI){
		end[find(term, true)] = tokenI;
	}
	
	public int getBegin(Term term){
		int i = find(term, false);
		// -1 means either the term was never registered or its begin was never set.
		if (i == -1) return -1;
		
		return begin[i];
	}

	public int getEnd(Term term){
		int i = find(term, false);
		if (i == -1) return -1;
		
		return end[i];
	}

	public String toString(){
		StringBuffer string = new StringBuffer();
		
		for (int i = 0; i < size; i++){
			String s = definedTerms[i].toString();
			// A 20-character text keeps its first and last five characters and becomes 15 long, so
			// the tab below pads only texts shorter than 8.
			if (s.length() > 15)
				s = s.substring(0, 5) + " ... " + s.substring(s.length() - 5);
			string.append(s);
			if (s.length() < 8)
				string.append("\t");
			string.append("\t[ ");
			string.append(begin[i]);
			string.append(" - ");
			string.append(end[i]);
			string.append(" ] \n");
		}
		
		return string.toString();
	}

}
