package br.evveza.agool.classfile;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Um ClassBuilder constroi classes de acordo com a especificação Java.
 * Uma vez construído, o objeto está pronto para receber as configurações.
 * Após adicionar métodos, campos e atributos, o método export deve ser chamado para exportar a classe.
 */
public class ClassBuilder {


    /**
     * Fields, methods and class references all add entries to this pool, and the stored values are
     * indices into it.
     */
    ConstantPool constants;

    int className;

    int superClass;

    int [] interfaces;

    Vector fields;

    Vector methods;

    Vector attributes;

    /**
     * A null interfaces array throws at interfaces.length. Pass an empty array for a class with no
     * interfaces.
     */
    public ClassBuilder(String nomeClasse, String superClasse, String[] interfaces)
    {
	constants = new ConstantPool();

	fields = new Vector();

	methods = new Vector();

	attributes = new Vector();

	// Each stored index is later written as a 2-byte value in export.
	className = constants.getClass(nomeClasse);

	superClass = constants.getClass(superClasse);

	this.interfaces = new int[interfaces.length];

	for(int i = 0 ; i < interfaces.length ; i++)
	    this.interfaces[i] = constants.getClass(interfaces[i]);

    }


      /**
       * Adiciona um campo à classe.
       * 
       * @param tipo Tipo do campo
       * @param nome Nome do campo
       * @return Uma referência para o ClassField criado.
       */
    public ClassField addField(String tipo, String nome)
    {
	ClassField novoField = new ClassField(constants.getUTF8(nome), constants.getUTF8(tipo));

	fields.addElement(novoField);

	return novoField;
    }


      /**
       * Adiciona um campo à classe.
       * 
       * @param tipo Tipo do campo
       * @param nome Nome do campo
       * @param constante Valor do campo. 
       * @return Uma referência para o ClassField criado.
       */
    public ClassField addField(String tipo, String nome, int constante)
    {
	
	ClassField novoField = new ClassField(constants.getUTF8(nome), constants.getUTF8(tipo));

	// The ConstantValue attribute name is added to the pool only for fields that carry a constant.
	novoField.setConstantValue(constante, constants.getUTF8("ConstantValue"));

	fields.addElement(novoField);

	return novoField;
    }


      /**
       * Adiciona um metodo à classe.
       * 
       * @param nome Nome do método
       * @param tipo Tipo do método
       * @return Uma referência para o ClassMethod criado.
       */
    public ClassMethod addMethod(String nome, String tipo)
    {
	// The method receives the pool so it can add its own entries.
	ClassMethod novoMetodo = new ClassMethod(nome, tipo, constants);

	methods.addElement(novoMetodo);

	return novoMetodo;
    }


      /**
       * Retorna o ConstantPool associado à classe.
       */
    public ConstantPool getConstantPool()
    {
	return constants;
    }


      /**
       * Esta função assume que o fluxo foi aberto e simplesmente o preenche de acordo com as configurações do objeto Classbuilder que ela chamou.
       * Escreve os dados iniciais, o ConstantPool e as informações do cabeçalho.
       * Escreve também as informações da Classe, os campos, os métodos e por fim, os atributos da classe.
       * 
       * @param fluxo Objeto DataOutputStream para armazenar os bytes que formam a classe.
       */
    public void export(DataOutputStream fluxo) throws IOException
    {
	// The pool is written here in its current state. Every addField and addMethod call must come
	// before export, or their entries will be missing from the output.
	int i;


	//Escreve os dados iniciais, precedidos pelo número mágico
	fluxo.writeInt(0xCAFEBABE);

	//Escreve as informações sobre a versão do Java
	fluxo.writeShort(3);		//Versão menor
	// This gives class file version 45.3.
	fluxo.writeShort(45);		//Versão maior


	//Escreve o pool de constantes
	constants.write(fluxo);


	//Escreve informações sobre a classe
	fluxo.writeShort(0x21);		//public, super
	// The class file format fixes this order: access flags, this class, super class, interfaces,
	// fields, methods, attributes.
	fluxo.writeShort(className);
	fluxo.writeShort(superClass);

	fluxo.writeShort(interfaces.length);

	for(i = 0 ; i < interfaces.length ; i++)
	    	fluxo.writeShort(interfaces[i]);


	//Escreve os campos
	fluxo.writeShort(fields.size());

	for(i = 0 ; i < fields.size() ; i++)
		((ClassField) fields.elementAt(i)).write(fluxo);


	//Escreve os métodos
	fluxo.writeShort(methods.size());

	for(i = 0 ; i < methods.size() ; i++)
		((ClassMethod) methods.elementAt(i)).write(fluxo);


	//Escreve os atributos
	fluxo.writeShort(attributes.size());

	for(i = 0 ; i < attributes.size() ; i++);

    }//fim do método export()

}//fim da classe ClassBuilder
