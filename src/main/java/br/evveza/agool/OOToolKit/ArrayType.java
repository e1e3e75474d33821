package br.evveza.agool.OOToolKit;

/**
 * O tipo array define um dos 2 tipos de representar o conceito de array. A diferença
 * para o ArrayAcess é o fato de que este representa tipos, enquanto o outro
 * representa um acesso a uma posição do vetor.
 */
public class ArrayType extends ObjectType {

    private  Type baseType;
    private  int dimensions;
    private String name;
    
    /**
	 * Cria um ObjectType correspondente ao tipo relativo a um array de type.
	 * O nome do objectType é o nome do tipo base seguido de um ']' por dimensão.
	 * A GClass associada ao tipo é criada com esse nome.
	 * 
	 *@param type
	 *            representa o tipo base do vetor; se for um array, suas dimensões são somadas
	 *@param dimensions
	 *            a dimensão do vetor
	 */    
    public ArrayType (Type type, int dimensions) {
        // A placeholder name goes to the superclass; the real name is computed below once the
        // dimensions are known.
        super("");
        // Nested arrays are flattened: ArrayType(ArrayType(int, 2), 1) has base int and 3
        // dimensions.
        if (type instanceof ArrayType) {
       	    ArrayType at = (ArrayType)type;
       	    this.baseType = at.getBaseType ();
      	    this.dimensions = dimensions + at.getNumDimensions ();
        } else {
        	this.baseType = type;
        	this.dimensions = dimensions;
        }
        // The name is the base type name plus one ']' per dimension, e.g. base "int" with 2
        // dimensions gives "int]]".
        this.name = this.baseType.getName ();
        for (int i = 0;  i < this.dimensions;  i++) {
        	this.name += ']';
        }
        // Every construction creates a new GClass, including those made by getResultingType.
        this.setGClass (new GClass (this.name));
    }

    /**
     * Retorna o tipo referente a cada célula — que é Type.
     */
    public Type getBaseType ( ) {
        return this.baseType;
    }

    /**
     * Type after applying this many indices. With 3 dimensions: 1 index gives a 2-dimension array,
     * 3 give the base type, 4 give PrimitiveType.ERROR.
     */
    public Type getResultingType (int dimension) { 
    	Type type;
        if (dimension == this.dimensions) {
        	type = this.baseType;
        } else if (dimension < this.dimensions) {
        	type = new ArrayType (this.baseType, this.dimensions - dimension);
        } else {
        	type = PrimitiveType.ERROR;
        }
        return  type;
    }
    
    /**
     * Dimensões do vetor.
     */
    public int getNumDimensions () {
        return this.dimensions;
    }
    
    /**
     * Changes only the count; the name and GClass keep the values from construction.
     */
    public void setNumDimensions (int numDim) {
        this.dimensions = numDim;
    }
    
    /**
     * Equal when dimensions and base type match; name and GClass are not compared.
     */
    public boolean equals (Object obj) {
    	boolean result = false;
    	if (obj == this) {
    		result = true;
    	
    	} else if (obj instanceof ArrayType) {
    		ArrayType other = (ArrayType) obj;
    		result = other.dimensions == this.dimensions && other.baseType.equals (this.baseType);
    	}
    	return result;
    }
    
    public Object visit (Visitor visitor, Object extra) {
        return  visitor.visitArrayType (this, extra);
    } 
}
