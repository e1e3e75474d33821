package br.evveza.agool.OOToolKit;

/**
 * Classe abstrata que permite definir uma classe que representa um campo
 * ou um método.
 */
abstract class ClassElement implements Declaration {
    /**
     * Modifier codes, copied in the constructor, so later changes to the caller's array do not
     * affect this element.
     */
    protected   int[]     access;
    // type in class is return type of functions or type of data in variable
    protected   Type  type;
    protected   String    name;
    private     GClass   container;
    /**
     * Permite adicionar uma classe ClassElement, para isso especificamos o nome,
     * os modificadores de acesso e o tipo de retorno para métodos ou o
     * tipo para variáveis.
     */
    public ClassElement (String name, int[] access, Type retVal) {
        // access must be non-null here, since its length is read to make the copy.
        this.type = retVal;
        this.name = name;
        this.access = new int[access.length];
        for (int i = 0; i < access.length; i++) {
            this.access[i] = access[i];
        }
    }
    
    /**
     * Retorna o nome do elemento.
     */
    public String getName () {
        return this.name;
    }
    
    /**
     * Se for método retorna o tipo de saída, senão o tipo da variável.
     */
    public Type getType () {
        return this.type;
    }
    
    /**
     * Seta a classe que contém o elemento.
     */
    void setContainer (GClass container) {
        this.container = container;
    }
    
    /**
     * Retorna a classe que contém o elemento.
     */
    public GClass getContainer () {
        return this.container;
    }
    
    /**
     * Retorna os modificadores do elemento.
     */
    public int[] getAccess () {
        // Returns the internal array, so changes by the caller do affect this element.
        return this.access;
    }
    
    /**
     * Retorna <code>true</code> se o elemento estiver definido com o modificador 
     * desejado no parâmetro <code>modifier</code> e <code>false</code> caso 
     * contrário.
     */
    public boolean hasModifier (int modifier) {
        boolean found = false;
        int i = 0;

        if (this.access == null) {
            found = false;
        } else {
            while (!found && i < this.access.length) {
                found = this.access [i] == modifier;
                i++;
            }
        }
        return found;
    } 
    
    public abstract Object visit (Visitor visitor, Object obj);
}
