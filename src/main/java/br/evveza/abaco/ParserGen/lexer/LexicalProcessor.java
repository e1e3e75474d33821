package br.evveza.abaco.ParserGen.lexer;

import br.evveza.abaco.ParserGen.parser.TerminalSymbol;

import java.io.PrintWriter;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Vector;

/**
 * Compiles the rule expression into an automaton over character classes and scans input by longest
 * match.
 */
class LexicalProcessor implements Serializable
{
	void findClasses(RegExp exp)
	{
		if (!(exp instanceof CharExp))
		{
			for (int i=0;i<exp.subTerms.length;i++)
			findClasses(exp.subTerms[i]);
		}
		else
		{
			CharExp charExp = (CharExp)exp;
			classifier.insertClass(charExp.start,charExp.end);
		}
	}
	int nDefinitions = 0;
	CharManager classifier = new CharManager();
	State startState;
	PrintWriter pw;
	RegExp r;

	void findDefinitions(RegExp exp)
	{
		if ((exp instanceof CharExp) ||	(exp instanceof FinalExp))
		{
			nDefinitions++;
		}
		else
		for (int i=0;i<exp.subTerms.length;i++)
		findDefinitions(exp.subTerms[i]);
	}

	int lastState = 0;

	/**
	 * A state is identified by its sorted array of positions; links is indexed by character class,
	 * null meaning no transition.
	 */
	class State implements Serializable
	{
		int state;
		boolean processed = false;
		RegExp[] definition;
		boolean finalState;
		State[] links;
		HashSet tokens;
		int size;

		State(RegExp[] exps)
		{
			this.size = classifier.size();
			links = new State[size];
			definition = exps;
			finalState = false;
		}
		/**
		 * Each character position's follow set is merged into every class its range covers.
		 */
		void process()
		{
			boolean finalState = false;
			RegExp[][] defs = new RegExp[size][];
			boolean[] processed = new boolean[size];
			for (int i=0;i<definition.length;i++)
			if (definition[i] instanceof CharExp)
			{
				CharExp cexp = (CharExp)definition[i];
				int n = classifier.getClass(cexp.start);
				int m = classifier.getClass(cexp.end);
				RegExp[] follow = cexp.follow;
				for (int k=n;k<=m;k++)
				processed[k] = false;
				for (int k=n;k<=m;k++)
				{
					if ((n<=k) && (k<=m))
					if (defs[k]==null)
						defs[k] = follow;
					else if (!processed[k])
					{
						// Later classes in the range holding the same array move to the merged
						// one, so classes sharing a target keep sharing it and the same follow is
						// not merged twice.
						RegExp[] last = defs[k];
						defs[k] = ArrayOps.concat(defs[k],follow);
						for (int j=k;j<=m;j++)
						if (defs[j]==last)
						{
							processed[j] = true;
							defs[j] = defs[k];
						}
					}
				}
			}
			else if (definition[i] instanceof FinalExp)
			{
				finalState = true;
			}
			else if (definition[i] instanceof RejectExp)
			{
				finalState = true;
			}
			// Types are gathered in definition order; a reject removes only a type added before
			// it.
			if (finalState)
			{
				this.finalState = true;
				tokens = new HashSet();
				for (int i=0;i<definition.length;i++)
				if (definition[i] instanceof FinalExp)
				tokens.add(((FinalExp)definition[i]).tokenType);
				else if (definition[i] instanceof RejectExp)
				{
					TerminalSymbol tt =
					((RejectExp)definition[i]).tokenType;
					tokens.remove(tt);
				}
			}
			else
			{
				tokens = new HashSet();
				tokens.add(new TerminalSymbol[] {});
			}
			for (int i=0;i<size;i++)
			processed[i] = defs[i]==null;
			// Classes holding the same array reference get one target state, looked up once.
			for (int i=0;i<size;i++)
			{
				if (!processed[i])
				{
					RegExp[] def = defs[i];
					State state = getState(defs[i]);
					links[i] = state;
					for (int j=i+1;j<size;j++)
					{
						if (defs[j]==def)
						{
							links[j] = state;
							processed[j] = true;
						}
					}
				}
			}
		}
                /* Prints the links for each term of the regular expression and
                 the corresponding ranges of chars.*/
		public String toString()
		{
			String result = "State" + (finalState?"*":"") + " : " + state + "\n";
			result += "Definitions : " + ArrayOps.print(definition) + "\n";
			for (int i=0;i<links.length;i++)
			if (links[i]!=null)
			result += classifier.printClass(i) + " -> " + links[i].state + "\n";
			return result;
		}

		TerminalSymbol[] cachedResult = null;

		/**
		 * Sorted once by ascending priority and cached, so tokens must not change after the first
		 * call.
		 */
		TerminalSymbol[] getTokensTypes()
		{
			if (cachedResult==null)
			{
				cachedResult = new TerminalSymbol[tokens.size()];
				tokens.toArray(cachedResult);
				for (int i=0;i<cachedResult.length;i++)
				{
					for (int j=i;j<cachedResult.length;j++)
					if (cachedResult[i].priority()>cachedResult[j].priority())
					{
						TerminalSymbol temp = cachedResult[i];
						cachedResult[i] = cachedResult[j];
						cachedResult[j] = temp;
					}
				}
			}
			return cachedResult;
		}
	}
	int getStateCalls = 0;
	/**
	 * Kept sorted by ArrayOps.compare for the binary search; starts with capacity 1000 and grows when full.
	 */
	State[] states = new State[1000];
	int nStates = 0;

        /* Returns the compiled state associated with an specified regular
         expression.*/
	State getState(RegExp[] definition)
	{
		getStateCalls++;
                // Find a place to insert the state compiled.
		int low=0;
		int high=nStates-1;
		int n,result;
                /* Computes which half of the array the state will be stored.*/
		while (low<=high)
		{
			n=(low+high)/2;
			result=ArrayOps.compare(definition,states[n].definition);
			if (result==0) return states[n];
			else if (result>0)  low=n+1;
			else if (result<0) high=n-1;
		}
		// Inserting shifts later states up and renumbers their state field, so a state's number
		// can change.
		State newState = new State(definition);
		if (nStates == states.length)
		{
			State[] grown = new State[states.length * 2];
			System.arraycopy(states, 0, grown, 0, nStates);
			states = grown;
		}
		n = nStates;
		while (n>0)
		{
			if (ArrayOps.compare(definition,states[n-1].definition)>=0)
			{
				states[n] = newState;
				states[n].state=n;
				nStates++;
				return newState;
			}
			else
			{
				states[n] = states[n-1];
				states[n].state=n;
			}
			n--;
		}
		states[0] = newState;
		states[0].state=0;
		nStates++;
		return newState;
	}
	
	public LexicalProcessor() {}

	public LexicalProcessor(RegExp exp) {
		setRegularExpression(exp);
	}

        /*Builds the compiled states of the specified regular expression.*/
	public void setRegularExpression(RegExp exp) {
		// Classes are found and compiled before getState, because a State sizes links by
		// classifier.size().
		r = exp;
		findClasses(r);
		classifier.compile();
		startState = getState(r.first);
		boolean di = true;
		// Repeats until a pass finds nothing unprocessed; processing adds states, and insertion
		// can shift unprocessed ones below the current index.
		while (di) {
			di = false;
			for (int i = 0; i < nStates; i++) {
				if (!states[i].processed) {
					states[i].processed = true;
					states[i].process();
					di = true;
				}
			}
		}
	}

        /* Checks whether the whole source is accepted by the automaton.*/
	boolean process(String source) {
		// Bytes come from the ISO-8859-1 charset and are masked to 0..255 to index the class
		// table.
		byte[] chars = source.getBytes(StandardCharsets.ISO_8859_1);
		int n = chars.length;
		int[] classes = classifier.lookupTable;
		State state = startState;
		for (int i = 0; i < n; i++) {
			int cl = classes[chars[i] & 0xFF];
			if (cl == -1) return false;
			state = state.links[cl];
			if (state == null) return false;
		}
		return state.finalState;
	}
	boolean process(String source, Vector buffer) {
		return process(source, buffer, -1);
	}

	/** The input from where the last scan failed. */
	String failedText;

	private boolean fail(byte[] chars, int from) {
		failedText = new String(chars, from, chars.length - from, StandardCharsets.ISO_8859_1);
		return false;
	}

        /* Scans the char stream for tokens, splitting the input into tokens and
         designating them with a token type.*/
	boolean process(String source, Vector buffer, int line) {
		// Remembers where a final state was last reached (ptr, ultimo); on a dead transition emits
		// that match and restarts after it. Matches of BLANK alone are dropped. Returns false on
		// an unclassified byte or with no match pending.
		byte[] chars = source.getBytes(StandardCharsets.ISO_8859_1);
		int n = chars.length;
		int[] classes = classifier.lookupTable;
		State state = startState;
		int lastLexeme = 0;
		int ini = 0;
		Token lastToken = null;
		int i = 0;
		int ptr = -1;
		State ultimo = null;
		for (; i <= n; i++) {
			if (i == n) {
                            // Emits the last recognized token.
				if (ptr != -1) {
					TerminalSymbol[] tt = ((State)ultimo).getTokensTypes();
					if (tt.length != 1 || !tt[0].equals(TerminalSymbol.BLANK)) {
						// The start position is a byte offset into source.
						Token token = new Token(tt, new String(chars, lastLexeme, ptr - lastLexeme + 1, StandardCharsets.ISO_8859_1), lastLexeme, line);
						if (lastToken != null)
						lastToken.next = token;
						lastToken = token;
						buffer.addElement(lastToken);
					}
					if (ptr == n - 1)
						return true;
					// the match ends before the input does: scan the rest as after a dead transition
					ini = lastLexeme = ptr + 1;
					i = ini - 1;
					ptr = -1;
					ultimo = null;
					state = startState;
					continue;
				}
				return fail(chars, lastLexeme);
			}
			int cl = classes[chars[i] & 0xFF];
			if (cl == -1) return fail(chars, ptr != -1 ? ptr + 1 : lastLexeme);
			state = state.links[cl];
			if (state == null) {
				if (ptr != -1) {
					TerminalSymbol[] tt = ((State)ultimo).getTokensTypes();
					if (tt.length != 1 || !tt[0].equals(TerminalSymbol.BLANK)) {
						Token token = new Token(tt, new String(chars, lastLexeme, ptr - lastLexeme + 1, StandardCharsets.ISO_8859_1), lastLexeme, line);
						if (lastToken != null)
						lastToken.next = token;
						lastToken = token;
						buffer.addElement(lastToken);
					}
					// restart right after the longest match; the loop increment moves i to ini
					ini = lastLexeme = ptr + 1;
					i = ini - 1;
					ptr = -1;
					ultimo = null;
					state = startState;
					continue;
				}
				return fail(chars, lastLexeme);
			}
                        // Detects all kind of tokens, includind BLANK.
			if (state.finalState) {
				ptr = i;
				ultimo = state;
			}
		}
		return state == startState;
	}

        /** Lists every compiled state. */

	public String toString() {
		String result = "";
		for (int i = 0; i < nStates; i++) {
                    // Display all the processed states
			result += states[i].toString();
		}
		return result;
	}
}
