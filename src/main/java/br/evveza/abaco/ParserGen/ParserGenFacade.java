package br.evveza.abaco.ParserGen;

/**
 * Interface geradora de analizadores lexicais e sintaticos.
 */

public interface ParserGenFacade extends java.io.Serializable {
    /**
     * Diz se a arvore gerada durante o compiler deve manter a estrutura original da gramatica definida,
     * ou se deve nivelar toda a arvore.
     */
    public void generateTree(boolean b);

    /**
     * Define um novo simbolo terminal.
     * @ parameter symbol Identificador deste simbolo.
     * @ parameter regExp Expressao regular representando os tokens referentes a este simbolo.
     * @ parameter keepValue Indica se o texto do token deve ser mantido como valor deste simbolo.
     * @exception CompilerException Excecao lancada em caso de expressoes regulares mal formadas.
     */
    public void terminal(String symbol, String regExp, boolean keepValue) throws CompilerException;

    /**
     * Define um sub padrao que devera ser ignorado pelo analisador lexico.
     * @ parameter toBeIgnored Expressao regular representando o padrao a ser ingnorado.
     * @exception CompilerException Excecao lancada em caso de expressoes regulares mal formadas.
     */
    public void comment(String toBeIgnored) throws CompilerException;

    /**
     * Define um novo simbolo nao terminal.
     * @ parameter symbol Identificador deste simbolo.
     */
    public void nonTerminal(String symbol);

    /**
     * Define o simbolo inicial da gramatica a ser reconhecida pelo compilador gerado.
     * @ parameter symbol Identificador do simbolo inicial.
     */
    public void setStartSymbol(String symbol);

    /**
     * Adiciona uma nova regra de producao.
     * @ parameter head Cabeca da regra.
     * @ parameter symbols Simbolos que compoem o corpo da regra, separados por espacos.
     * @ parameter action Valor associado ao resultado da reducao desta regra.
     */
    public void addProduction(String head, String symbols, Object action);


    /**
     * Adiciona uma nova regra de producao.
     * @ parameter head Cabeca da regra.
     * @ parameter symbols Simbolos que compoem o corpo da regra.
     * @ parameter action Valor associado ao resultado da reducao desta regra.
     */
    public void addProduction(String head, String[] symbols, Object action);

    /**
     * Processa todas as regras definidas para criar o compilador.
     */
    public void processCompiler();

    /**
     * Compila um texto de acordo com a gramatica definida.
     * @ parameter filecontents Texto a ser compilado
     * @ return Arvore resultante da compilacao do texto.
     */
    public List compile(String filecontents) throws CompilerException;


}
