package br.evveza.agool.classfile;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

public class Teste {
	public static void main(String[] args) throws Exception {
		// Class names use the slash-separated internal form. The empty array means no interfaces.
		ClassBuilder c = new ClassBuilder("X", "java/lang/Object",
				new String[] {});

		// Obtem o constant Pool para obter as referencias para as constantes
		// utilizadas na construcao da classe
		ConstantPool p = c.getConstantPool();

		// 1. Cria um campo
		c.addField("I", "idade");

		// 2. Cria um metodo construtor
		ClassMethod m1 = c.addMethod("()V", "<init>");
		// 2.1 Carrega this na pilha
		m1.op_aload_0();
		// 2.2 Chama o construtor da superclasse
		m1.op_invokespecial("java/lang/Object", "<init>", "()V");
		// 2.3 retorna
		m1.op_return();

		// 3. Cria um metodo static (main)
		ClassMethod m2 = c.addMethod("([Ljava/lang/String;)V", "main");
		m2.setAccess(true, false, false, true, false, false);
		// 3.1 Define o tamanho inicial da pilha e das variaveis locais
		m2.setSize(2, 2);
		// 3.2 Obtem a saida padrao
		m2.op_getstatic(p
				.getField("java/lang/System", "out", "Ljava/io/PrintStream;"));
		// 3.3 Obtem a referencia para a string "Hello"
		m2.op_ldc(p.getConstant("Hello"));
		// 3.4 Chama o método println da classe java.io.PrintStream
		m2.op_invokevirtual(p.getMethod("java/io/PrintStream", "println",
				"(Ljava/lang/String;)V"));
		
		// teste de carga e descarte de um double
		m2.op_ldc2_w(p.getConstant(2.345));
		// pop2 removes the whole double, which fills two stack words. A single pop would leave
		// half of it.
		m2.op_pop2();
		
		// Every path of a void method must end with return.
		m2.op_return();

		// Gera o arquivo
		c.export(new DataOutputStream(new FileOutputStream("X.class")));

	}
}
