package br.evveza.abaco.ParserGen.lexer;

import br.evveza.abaco.ParserGen.parser.TerminalSymbol;

import java.io.Serializable;

/**
 * Regular expression node, with the first, last and follow positions
 * used to build the lexical automaton.
 */
public class RegExp implements Serializable {

    /**
     * Shared zero-length array used as the default first, last and follow set, so leaf nodes with
     * no positions allocate nothing.
     */
    static RegExp[] emptyList = new RegExp[0];
    static int lastId = 0;
    /**
     * Each node takes the next value of the static counter, so ids grow in creation order.
     */
    int id = lastId++; // for debug

    String label = "???"; // for debug

    // Se este RegExp pode aceitar a entrada 'vazia'
    boolean vazio;

    // Quem primeiro aceita ao processar esta reEx
    RegExp[] first = emptyList;

    // Quem por ultimo aceita ao processar esta reEx
    RegExp[] last = emptyList;

    // Depois da aplicacao da label, quais reEx podem vir em seguida
    RegExp[] follow = emptyList;

    /**
     * Appends without removing duplicates, so a position linked twice to the same successor lists
     * it twice.
     */
    void insertFollows(RegExp[] regExps) {
        follow = ArrayOps.concat(follow, regExps);
    }

    // sub-expressoes
    static RegExp[] emptyTerm = new RegExp[0];
    RegExp[] subTerms = emptyTerm;

    /**
     * Upper bound of the ranges built by any() and notCharacter(); characters above 255 fall
     * outside them.
     */
    static final char LAST_CHARACTER = (char) 255;

    static final char CHOICE = '|';
    static final char SEQUENCE = '.';
    static final char ZERO_MANY = '*';
    static final char ONE_MANY = '+';
    static final char ZERO_ONE = '?';

    /** primeiro nodo */
    RegExp r1;
    /** segundo nodo */
    RegExp r2;

    /** tipo de expressao regular */
    char type;

    /**
     * Return a regular expression that matches any character.
     * @return The character range expression.
     */
    public static RegExp any() {
        return new CharExp((char) 0, LAST_CHARACTER);
    }

    /**
     * Return a regular expression that matches
     * any characters than the one specified.
     * @param ch The excluded character.
     * @return The choice of the two surrounding ranges.
     */
    public static RegExp notCharacter(char ch) {
        // Splits the full range around ch, e.g. 'a' (97) gives the ranges 0..96 and 98..255.
        return choice (new CharExp((char) 0, (char) (ch - 1)),
                new CharExp((char) (ch + 1), LAST_CHARACTER));
    }

    /**
     * Return a regular expression that matches
     * a simple character.
     * @param ch The character to be matched.
     * @return The character expression.
     */
    public static RegExp charExp(char ch) {
        return new CharExp(ch);
    }

    public static RegExp charExp(char first, char last) {
        return new CharExp(first, last);
    }

    public static RegExp produce(TerminalSymbol tokenType) {
        return new FinalExp(tokenType);
    }

    public static RegExp reject(TerminalSymbol tokenType) {
        return new RejectExp(tokenType);
    }

    /**
     * Return a regular expression that matches the empty input.
     * @return The empty expression.
     */
    public static RegExp empty() {
        // No positions and nullable, so a sequence or choice containing it takes its first and
        // last sets from the other operand.
        RegExp res = new RegExp();
        res.label = "\"\"";
        res.vazio = true;
        res.first = res.last = emptyList;
        return res;
    }

//--------------------------------------------------------------------------
//   Return a regular expression that represents
//   a String in the input, as a sequence of its characters.
//   Parameters:	str: The string to be matched.
//	Return value:			the sequence expression.
//--------------------------------------------------------------------------
    public static RegExp string(String str) {
        // Empty input yields empty(); otherwise each character becomes a char expression and the
        // chain is built from the right.
        char[] chars = str.toCharArray();
        if (chars.length == 0) {
            return empty();
        }
        RegExp res = charExp(chars[chars.length - 1]);
        // Produces a right-nested sequence: "abc" becomes sequence('a', sequence('b', 'c')).
        for (int i = chars.length - 2; i >= 0; i--) {
            res = sequence(charExp(chars[i]), res);
        }
        return res;
    }

    public static RegExp sequence(RegExp re1, RegExp re2) {
        RegExp res = new RegExp();
        res.label = re1.label + re2.label;

        // Matches empty only when both parts do. re2's first positions count only if re1 can be
        // skipped, and re1's last positions only if re2 can be skipped.
        res.vazio = re1.vazio && re2.vazio;
        if (re1.vazio) {
            res.first = ArrayOps.concat(re1.first, re2.first);
        } else {
            res.first = re1.first;
        }
        if (re2.vazio) {
            res.last = ArrayOps.concat(re1.last, re2.last);
        } else {
            res.last = re2.last;
        }

        res.subTerms = new RegExp[]{re1, re2};

        // Every position that can end re1 may be followed by any position that starts re2. Nodes
        // are not copied, so a node used in two constructions collects follow entries from both.
        for (int i = 0; i < re1.last.length; i++) {
            re1.last[i].insertFollows(re2.first);
        }

        res.type = SEQUENCE;
        res.r1 = re1;
        res.r2 = re2;

        return res;
    }

//--------------------------------------------------------------------------
//   Return a RegularExpression that represents a choice
//   of expressions (at least one should match).
//   Parameters:      first: The first option.
//			second: The second option.
//	Return value:			the choice expression.
//--------------------------------------------------------------------------
    public static RegExp choice(RegExp re1, RegExp re2) {
        RegExp res = new RegExp();
        res.label = "( " + re1.label + " )|( " + re2.label + " )";
        // Nullable if either option is; first and last are unions, and no follow links are added
        // because the options never follow each other.
        res.vazio = re1.vazio || re2.vazio;

        res.first = ArrayOps.concat(re1.first, re2.first);
        res.last = ArrayOps.concat(re1.last, re2.last);

        res.subTerms = new RegExp[]{re1, re2};

        res.type = CHOICE;
        res.r1 = re1;
        res.r2 = re2;

        return res;
    }

//--------------------------------------------------------------------------
//   Return a RegularExpression that represents a sequence
//   of expressions (one followed by the other).
//   Parameters:      1: First part.
//		        2, 3: Parts of the sequence.
//	Return value:			the sequence expression.
//--------------------------------------------------------------------------
    public static RegExp sequence(RegExp re1, RegExp re2, RegExp re3) {
        // Right-nested, like string().
        return sequence(re1, sequence(re2, re3));
    }

    public static RegExp sequence(RegExp re1, RegExp re2, RegExp re3, RegExp re4) {
        return sequence(re1, sequence(re2, sequence(re3, re4)));
    }

//--------------------------------------------------------------------------
//   Return a RegularExpression that represents a choice
//   of expressions (at least one should match).
//   Parameters:      1: First part.
//		        2, 3: Parts of the choice.
//	Return value:			the choice expression.
//--------------------------------------------------------------------------
    public static RegExp choice(RegExp re1, RegExp re2, RegExp re3) {
        return choice(re1, choice(re2, re3));
    }

    public static RegExp choice(RegExp re1, RegExp re2, RegExp re3, RegExp re4) {
        return choice(re1, choice(re2, choice(re3, re4)));
    }

    public static RegExp choice(RegExp re1, RegExp re2, RegExp re3, RegExp re4, RegExp re5) {
        return choice(re1, choice(re2, choice(re3, choice(re4, re5))));
    }

    public static RegExp choice(RegExp re1, RegExp re2, RegExp re3, RegExp re4, RegExp re5, RegExp re6) {
        // Groups into two halves rather than one chain; the matched language is the same.
        return choice(choice(re1, re2, re3), choice(re4, re5, re6));
    }

    public static RegExp choice(RegExp re1, RegExp re2, RegExp re3, RegExp re4, RegExp re5, RegExp re6, RegExp re7) {
        return choice(choice(re1, re2, re3), choice(re4, re5, re6, re7));
    }

    public static RegExp choice(RegExp re1, RegExp re2, RegExp re3, RegExp re4, RegExp re5, RegExp re6, RegExp re7, RegExp re8) {
        return choice(choice(re1, re2, re3), choice(re4, re5, re6, re7, re8));
    }

//--------------------------------------------------------------------------
//   Return an expression that matches one or more
//   repetitions of the given expression.
//   Parameters:	re: The repeated expression.
//	Return value:			the repetition expression.
//--------------------------------------------------------------------------
    public static RegExp oneMany(RegExp re) {
        RegExp res = new RegExp();
        res.label = "( " + re.label + " )+";
        // Nullable only if re is. Linking each last position back to each first position allows
        // the repetition.
        res.vazio = re.vazio;
        res.first = re.first;
        res.last = re.last;

        for (int i = 0; i < re.last.length; i++) {
            re.last[i].insertFollows(re.first);
        }

        res.subTerms = new RegExp[]{re};

        res.type = ONE_MANY;
        res.r1 = re;

        return res;
    }

//--------------------------------------------------------------------------
//   Return an expression that matches zero or more
//   repetitions of the given expression.
//   Parameters:	re: The repeated expression.
//	Return value:			the repetition expression.
//--------------------------------------------------------------------------
    public static RegExp zeroMany(RegExp re) {
        RegExp res = new RegExp();
        res.label = "( " + re.label + " )*";
        // Always nullable, since zero repetitions are allowed; the loop-back links are the same as
        // in oneMany.
        res.vazio = true;
        res.first = re.first;
        res.last = re.last;
        for (int i = 0; i < re.last.length; i++) {
            re.last[i].insertFollows(re.first);
        }

        res.subTerms = new RegExp[]{re};
        res.type = ZERO_MANY;
        res.r1 = re;

        return res;
    }

    public static RegExp zeroOne(RegExp re) {
        // Built as a choice with empty(). The type is then changed, so toString prints only r1,
        // while r2 still holds the empty node.
        RegExp res = choice(re, empty());

        res.type = ZERO_ONE;
        res.r1 = re;

        return res;
    }

    /**
     * Leaf nodes and empty() have no listed type and give "" unless a subclass overrides this.
     */
    public String toString() {
        String res = "";
        switch (type) {
            case ZERO_MANY:
                res = "(" + r1 + ")*";
                break;
            case ONE_MANY:
                res = "(" + r1 + ")+";
                break;
            case SEQUENCE:
                res = "(" + r1 + "." + r2 + ")";
                break;
            case ZERO_ONE:
                res = "(" + r1 + ")?";
                break;
            case CHOICE:
                res = "(" + r1 + "|" + r2 + ")";
                break;
        }

        return res;
    }

    /**
     * Each nested level of subTerms is indented by two more spaces.
     */
    public String toString(String offset) {
        String res = offset + label
                + "{ vazio = " + vazio
                + "  first " + ArrayOps.print(first)
                + ", last " + ArrayOps.print(last)
                + ", follow = " + ArrayOps.print(follow)
                + " \n";
        for (int i = 0; i < subTerms.length; i++) {
            res = res + subTerms[i].toString(offset + "  ");
        }

        return res;
    }
}
