/*
 * Prints a two-dimensional array as a fixed-width text table to a PrintWriter, with a dashed
 * border, a header row of upper-cased column names, and one row per row label. Every cell, the
 * title corner included, is padded or cut to the same width so the columns line up.
 */
package br.evveza.abaco.ParserGen.parser.util;

import java.io.PrintWriter;

public class PrintTabela {
	public static void mostraTabela(String myCells[], String myRowLabels[],
			Object myContents[][], int cellWidth, PrintWriter out) {
		mostraTabela("", myCells, myRowLabels, myContents, cellWidth, out);
	}

	public static void mostraTabela(String myTitle, String myCells[],
			String myRowLabels[], Object myContents[][], int cellWidth,
			PrintWriter out) {
		// Refuses to draw when there are fewer row labels than content rows, or fewer column
		// headers than cells in the first content row. Other rows may be shorter, because missing
		// cells are printed blank below.
		if (myRowLabels.length < myContents.length
				|| myCells.length < myContents[0].length) {
			out.println("ERRO!");
			return;
		}

		// Each border segment is cellWidth + 3 dashes, the same as one printed cell "| " + text +
		// " ", so with cellWidth 5 both are 8 wide; the final "-" sits under the closing "|".
		printLine(cellWidth, myCells.length + 1, out);
		out.println("-");
		// The title gets cellWidth - 4 characters because "<<" and ">>" take four, which keeps the
		// corner cell as wide as the others.
		out.print("| <<" + fit(myTitle, cellWidth - (3 + 1)) + ">> ");
		for (int i = 0; i < myCells.length; ++i) {
			out.print("| " + fit(myCells[i].toUpperCase(), cellWidth) + " ");
		}
		out.println("|");
		printLine(cellWidth, myCells.length + 1, out);
		out.println("-");
		for (int i = 0; i < myRowLabels.length; i++) {
			out.print("| " + fit(myRowLabels[i].toUpperCase(), cellWidth) + " ");
			for (int j = 0; j < myCells.length; j++) {
				// Label rows with no content row, and columns past a row's end, print as empty
				// cells.
				Object myCell = i < myContents.length && j < myContents[i].length
						? myContents[i][j] : "";
				out.print("| " + fit(myCell == null ? null : myCell.toString(), cellWidth)
						+ " ");
			}
			out.println("|");
		}
		printLine(cellWidth, myCells.length + 1, out);
		out.println("-");

	}

	private static void printLine(int cellWidth, int cellCount, PrintWriter out) {
		String myLine = "-";
		for (int i = 0; i < cellWidth + 2; i++) {
			myLine = myLine + "-";
		}
		for (int i = 0; i < cellCount; i++) {
			out.print(myLine);
		}
	}

	private static String fit(String s, int n) {
		if (s == null) {
			// A null cell is shown as the text "null", fitted like any other value.
			return fit("null", n);
		}

		if (s.length() > n) {
			return s.substring(0, n);
		}
		int pad = n - s.length();
		String myS = s;
		for (int i = 0; i < pad; i++) {
			myS = myS + ' ';
		}

		return myS;
	}
}
