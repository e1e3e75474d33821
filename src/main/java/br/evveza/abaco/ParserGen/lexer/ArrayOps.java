/*
 * Set operations on RegExp arrays kept in ascending id order: merge without duplicates, a
 * length-then-id ordering, equality through that ordering, and printing by label.
 */
package br.evveza.abaco.ParserGen.lexer;

class ArrayOps
{
	static boolean contains(RegExp[] v,RegExp exp)
	{
		for (int i=0;i<v.length;i++)
			if (v[i]==exp) return true;
		return false;
	}
	static RegExp[] concat(RegExp[] x,RegExp[] y)
	{
		if (x.length==0) return y;
		if (y.length==0) return x;
		RegExp[] result = new RegExp[x.length+y.length];
		int n = 0;
		int nx = 0,ny=0;
		while ((nx<x.length)&&(ny<y.length))
		{
			int id1 = x[nx].id;
			int id2 = y[ny].id;
			// Equal ids are kept once, taken from x; x ids {1,3} and y ids {3,5} give {1,3,5},
			// filling three of four slots.
			if (id1 == id2)
			{
				result[n++] = x[nx++];
				ny++;
			}
			else if (id1 < id2)
			{
				result[n++] = x[nx++];
			}
			else
			{
				result[n++] = y[ny++];
			}
		}
		if (nx<x.length)
		for (;nx<x.length;nx++)
			result[n++] = x[nx];
		else
		for (;ny<y.length;ny++)
			result[n++] = y[ny];
		// Dropped duplicates leave unused slots, so the result is trimmed to n.
		if (n<result.length)
		{
			RegExp[] finalArray = new RegExp[n];
			while (n>0)
			{
				n--;
				finalArray[n] = result[n];
			}
			return finalArray;
		}
		else
		return result;
	}
	static boolean equals(RegExp[] a1,RegExp[] a2)
	{
		return compare(a1,a2)==0;
	}
	static int compare(RegExp[] a1,RegExp[] a2)
	{
		// Shorter arrays order first; same-length arrays order by id at the first element that
		// differs.
		if (a1.length!=a2.length)
		return a1.length-a2.length;
		else
		{
			for (int i=0;i<a1.length;i++)
			if (a1[i]!=a2[i]) return a1[i].id - a2[i].id;
		}
		return 0;
	}
	public static String print(RegExp[] a1)
	{
		String result = " [ ";
		for (int i=0;i<a1.length;i++)
		result += a1[i].label + " ";
		return result + "] ";
	}
}
