package br.evveza.agool.classfile;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * ClassField representa um campo de uma classe.
 * Estes objetos não são configurados diretamente por usuários.
 * Métodos devem ser chamados a partir do objeto ClassBuilder.
 */
public class ClassField {


    int access;

    int name;

    int type;

    /**
     * atrNameIndex and constant stay at their defaults unless setConstantValue is called.
     */
    int atrNameIndex = 0;

    /**
     * A value of -1 means the field has no ConstantValue attribute.
     */
    int constant = -1;


    ClassField(int nome, int tipo)
    {
	name = nome;

	type = tipo;

	// setAccess resets this default. Calling it with every flag false leaves the field with
	// package access.
	access = 0x0001;	//public	(default: se não for marcado em outra forma, é marcado como public)
    }


    void setConstantValue(int constante, int atrNameIndex)
    {
	constant = constante;

	this.atrNameIndex = atrNameIndex;
    }


      /**
       * Configura o acesso do campo.
       * Este campo pode ser ACC_PUBLIC, ACC_PRIVATE ou ACC_PROTECTED.
       * Somente um deles é aplicado, com prioridade para public, depois private e por fim protected.
       */
    public void setAccess(boolean isPublic, boolean isPrivate, boolean isProtected, boolean isStatic, boolean isFinal)
    {
	// At most one visibility flag is set. Public wins over private, and private wins over
	// protected.
	access = 0;

	if(isPublic)
	    access |= 0x0001;	//ACC_PUBLIC
	else
	{
	    if(isPrivate)
		access |= 0x0002;	//ACC_PRIVATE
	    else
	    {
		if(isProtected)
		    access |= 0x0004;	//ACC_PROTECTED
	    }
	}

	if(isStatic)
	    access |= 0x0008;	//ACC_STATIC

	if(isFinal)
	    access |= 0x0010;	//ACC_FINAL
    }


    /**
     * Esta função assume que o fluxo foi aberto e simplesmente o preenche de acordo com o objeto que o chamou.
     * 
     * @param fluxo Um objeto DataOutputStream para armazenar os bytes que formam a classe.
     */
    void write(DataOutputStream fluxo) throws IOException
    {
	fluxo.writeShort(access);
	fluxo.writeShort(name);
	fluxo.writeShort(type);

	// The constant is written as a u2 constant pool index, so only the low 16 bits are kept.
	if(constant != -1)
	{
	    fluxo.writeShort(1);		//Contador de atributos
	    fluxo.writeShort(atrNameIndex);
		// The length is 2 because the attribute body is exactly one u2 index.
		fluxo.writeInt(2);		//Comprimento do atributo
		fluxo.writeShort(constant);
	}
	else
	{
	    fluxo.writeShort(0);		//Contador de atributos
	}
    }//fim do método write()

}//fim da classe ClassField
