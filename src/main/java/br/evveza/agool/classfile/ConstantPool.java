/*
 * Builds the constant pool of a class file, where each getter wraps a value in a Constant and find
 * either returns the index of an equal entry already added or appends a new one, so repeated
 * requests share one entry. Composite entries first obtain the indexes of their parts and keep
 * them in index1 and index2. The Vector constants holds the entries by index, constToInt maps each
 * entry back to its index, and write emits them in index order.
 */
package br.evveza.agool.classfile;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public class ConstantPool {
	// constant types
	final static int TYPE_utf8 = 1;
	/**
	 * These codes, with TYPE_utf8 above, are the class file tag bytes that write emits before each
	 * entry; no constant here uses 2.
	 */
	final static int TYPE_integer = 3;
	final static int TYPE_float = 4;
	final static int TYPE_long = 5;
	final static int TYPE_double = 6;
	final static int TYPE_Class = 7;
	final static int TYPE_String = 8;
	final static int TYPE_Field = 9;
	final static int TYPE_Method = 10;
	final static int TYPE_InterfaceMethod = 11;
	final static int TYPE_NameAndType = 12;

	String[] consLabel = { "", "utf8", "", "int", "float", "long", "double",
			"Class", "String", "Field", "method", "interfacemethod",
			"NameAndType" };

	/**
	 * One pool entry whose type decides which fields hold data: name for utf8, lvalue, fvalue or
	 * dvalue for long, float and double, index1 for an int value, and index1 and index2 for
	 * indexes of referenced entries.
	 */
	class Constant {
		int type;
		String name;
		long lvalue;
		float fvalue;
		double dvalue;
		int index1;
		int index2;

		Constant(String s) {
			type = TYPE_utf8;
			this.name = s;
		}

		Constant(int type, int i) {
			this.type = type;
			this.index1 = i;
			index2 = 0;
		}

		Constant(int type, int i, int j) {
			this.type = type;
			this.index1 = i;
			this.index2 = j;
		}

		Constant(int i) {
			this.type = TYPE_integer;
			this.index1 = i;
			index2 = 0;
		}

		Constant(long v) {
			this.type = TYPE_long;
			this.lvalue = v;
		}

		Constant(float v) {
			this.type = TYPE_float;
			this.fvalue = v;
		}

		Constant(double v) {
			this.type = TYPE_double;
			this.dvalue = v;
		}

		/**
		 * Referenced entries are fetched from constants by index and printed through their own
		 * toString, so a Field shows its class and its name-and-type text.
		 */
		public String toString() {
			switch (type) {
			case TYPE_utf8:
				return name;
			case TYPE_double:
				return "D" + dvalue;
			case TYPE_long:
				return "L" + lvalue;
			case TYPE_float:
				return "F" + fvalue;
			case TYPE_integer:
				return "I" + index1;
			case TYPE_Field:
				return "Field(" + constants.elementAt(index1) + " :: "
						+ constants.elementAt(index2) + " )";
			case TYPE_Method:
				return "Method(" + constants.elementAt(index1) + " :: "
						+ constants.elementAt(index2) + " )";
			case TYPE_InterfaceMethod:
				return "InterfaceMethod(" + constants.elementAt(index1) + " :: "
						+ constants.elementAt(index2) + " )";
			case TYPE_Class:
				return "class " + constants.elementAt(index1);
			case TYPE_String:
				return "\"" + constants.elementAt(index1) + "\"";
			case TYPE_NameAndType:
				return constants.elementAt(index1) + " " + constants.elementAt(index2);

			}
			return "???";
		}

		/**
		 * Only the fields that the type uses are compared, which is what lets find reuse an entry
		 * through constToInt.
		 */
		public boolean equals(Object obj) {
			if (!(obj instanceof Constant))
				return false;
			Constant o = (Constant) obj;
			if (o.type != this.type)
				return false;
			switch (type) {
			case TYPE_integer:
			case TYPE_Field:
			case TYPE_Method:
			case TYPE_InterfaceMethod:
			case TYPE_Class:
			case TYPE_String:
			case TYPE_NameAndType:
				return (index1 == o.index1) && (index2 == o.index2);
			case TYPE_utf8:
				return name.equals(o.name);
			case TYPE_float:
				return (fvalue == o.fvalue);
			case TYPE_double:
				return (dvalue == o.dvalue);
			case TYPE_long:
				return (lvalue == o.lvalue);
			}
			return false;
		}

		/**
		 * Cached hash; -999 marks it as not yet computed.
		 */
		int hCode = -999;

		public int hashCode() {
			if (hCode == -999) {
				// The scaled type keeps entries with the same indexes apart, e.g. a Class and a
				// String both pointing at utf8 index 5 hash to 7*1024+5 = 7173 and 8*1024+5 =
				// 8197.
				hCode = (type * 1024);

				// the value cases fall through; fields unused by a type stay zero
				switch (type) {
				case TYPE_utf8:
					hCode += name.hashCode();
				case TYPE_float:
					hCode += (int) fvalue;
				case TYPE_long:
					hCode += (int) lvalue;
				case TYPE_double:
					hCode = (int) (hCode + dvalue);
					hCode += index1 + index2;
					break;
				case TYPE_integer:
				case TYPE_Field:
				case TYPE_Method:
				case TYPE_InterfaceMethod:
				case TYPE_Class:
				case TYPE_String:
				case TYPE_NameAndType:
					hCode += index1 + index2;
					break;
				}
			}
			return hCode;
		}
	}

	/**
	 * Entries by pool index; slot 0 stays null because class file indexes start at 1, and a null
	 * also follows every long and double.
	 */
	Vector constants = new Vector();
	/**
	 * Maps each Constant to its Integer index, relying on Constant.equals and hashCode.
	 */
	HashMap constToInt = new HashMap();

	ConstantPool() {
		constants.addElement(null);
	}

	void write(DataOutputStream d) throws IOException {
		// The count includes slot 0, as the class file expects; slot 0 plus one utf8 and one
		// double with its empty slot gives 4.
		int n = constants.size();
		d.writeShort(n);
		for (int i = 1; i < n; i++) {
			Constant c = (Constant) constants.elementAt(i);
			// the unusable slot after a long or double
			if (c == null)
				continue;
			d.writeByte(c.type);
			switch (c.type) {
			case TYPE_integer:
				d.writeInt(c.index1);
				break;

			case TYPE_Field:
			case TYPE_Method:
			case TYPE_InterfaceMethod:
			case TYPE_NameAndType:
				d.writeShort(c.index1);
				d.writeShort(c.index2);
				break;

			case TYPE_Class:
			case TYPE_String:
				d.writeShort(c.index1);
				break;

			case TYPE_double:
				d.writeDouble(c.dvalue);
				break;

			case TYPE_long:
				d.writeLong(c.lvalue);
				break;

			case TYPE_float:
				d.writeFloat(c.fvalue);
				break;

			case TYPE_utf8:
				// writeUTF emits a two-byte length and modified UTF-8, the utf8 entry layout; text
				// whose encoding exceeds 65535 bytes makes it throw.
				d.writeUTF(c.name);
				break;
			}
		}
	}

	void print() {
		for (int i = 0; i < constants.size(); i++) {
			System.out.println("Constante " + i + " = "
					+ constants.elementAt(i));
		}
	}

	int find(Constant c) {

		Object i = constToInt.get(c);
		if (i == null) {
			int index = constants.size();
			constToInt.put(c, new Integer(index));
			constants.addElement(c);
			// a long or double takes two slots
			if (c.type == TYPE_long || c.type == TYPE_double)
				constants.addElement(null);
			return index;
		} else
			return ((Integer) i).intValue();
	}

	public int getUTF8(String s) {
		return find(new Constant(s));
	}

	public int getConstant(int value) {
		return find(new Constant(value));
	}

	public int getConstant(float value) {
		return find(new Constant(value));
	}

	public int getConstant(long value) {
		return find(new Constant(value));
	}

	public int getConstant(double value) {
		return find(new Constant(value));
	}

	/**
	 * Obtem uma constante do tipo String
	 */
	public int getConstant(String s) {
		// The utf8 entry is added first, so a new string on a fresh pool gets utf8 index 1 and
		// String index 2.
		return find(new Constant(TYPE_String, getUTF8(s)));
	}

	/**
	 * Obtem uma constante do tipo Class
	 */
	public int getClass(String className) {
		return find(new Constant(TYPE_Class, getUTF8(className)));
	}

	public int getField(String className, String c, String t) {
		int i = getClass(className);
		int ci = getUTF8(c);
		int ti = getUTF8(t);
		int nti = find(new Constant(TYPE_NameAndType, ci, ti));
		return find(new Constant(TYPE_Field, i, nti));
	}

	public int getMethod(String className, String c, String t) {
		int i = getClass(className);
		int ci = getUTF8(c);
		int ti = getUTF8(t);
		int nti = find(new Constant(TYPE_NameAndType, ci, ti));
		return find(new Constant(TYPE_Method, i, nti));
	}

	/**
	 * Obtem uma referencia para um metodo de uma interface
	 */
	public int getInterfaceMethod(String className, String c, String t) {
		int i = getClass(className);
		int ci = getUTF8(c);
		int ti = getUTF8(t);
		int nti = find(new Constant(TYPE_NameAndType, ci, ti));
		return find(new Constant(TYPE_InterfaceMethod, i, nti));
	}

}
