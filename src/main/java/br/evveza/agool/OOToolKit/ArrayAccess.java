package br.evveza.agool.OOToolKit;

/**
 * Representa um acesso a uma posição do vetor.
 */
public class ArrayAccess implements Expression { 
    private Expression array; // representa o array
    private Expression[] indices; // guarda os indices
    private Type type;
    
    /**
     * A single index is stored as a one-element array, so both constructors expose indices the
     * same way.
     */
    public ArrayAccess (Expression array, Expression index) {
        this.array = array;
        this.indices = new Expression[] {index};
    }
    
    /**
     * The array is kept as given, so setIndiceExpression writes into the caller's array too.
     */
    public ArrayAccess (Expression array, Expression[] indices) {
        this.array = array;
        this.indices = indices;
    }
    
    public Object visit (Visitor visitor, Object obj) {
        return  visitor.visitArrayAccess (this, obj);
    }
    
    /**
     * Retorna a expressão que resulta no vetor que está sendo acessado.
     */
    public Expression getArray () {
        return this.array;
    }
    
    public void setArray (Expression expPrimitiva) {
        this.array = expPrimitiva;
    }
    
    /**
     * Retorna um vetor de expressões onde cada posição é o índice de uma dimensão.
     * Vet[1] [2] -> [Exp1, Exp2] etc ...
     */
    public Expression[] getIndices () {
        // Returns the internal array, not a copy.
        return this.indices;
    }
    
    /**
     * Expressão que determina o índice na dimensão encontrada na posicão pos.
     */
    public void setIndiceExpression (int pos, Expression exp) {
        this.indices[pos] = exp;
    }
    
    /**
     * Determina tipo do resultado
     */
    public void setType (Type type) {
        this.type = type;
    }

    /**
     * Retorna tipo do resultado.
     */
    public Type getType () {
        return type;
    }
}
