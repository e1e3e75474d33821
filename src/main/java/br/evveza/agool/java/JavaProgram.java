package br.evveza.agool.java;

import br.evveza.agool.OOToolKit.AgoolProgram;
import br.evveza.agool.OOToolKit.GClass;

import java.util.Collection;
import java.util.Vector;

/**
 * Esta classe representa um programa Java traduzido para o repositório
 * da AGOOL.
 * 
 */
public class JavaProgram {
	/**
	 * Nome do package do programa.
	 */
	private String packageName;
	/**
	 * Importações do programa.
	 */
	private Vector imports;
	/**
	 * Contém todas as classes do programa.
	 */
	private AgoolProgram program;
	
	/**
	 * Construtor. Inicializa as estruturas necessárias.
	 */
	public JavaProgram() {
		program = new AgoolProgram();
		imports = new Vector();
	}
	
	/**
	 * Construtor com argumentos.
	 * 
	 * @param imports Coleção de strings representando as importações
	 * do programa Java.
	 */
	public JavaProgram(Collection imports) {
		program = new AgoolProgram();
		this.imports = new Vector();
		setImports(imports);
	}

	/**
	 * Insere uma classe GClass no programa.
	 * @param gc Classe a ser inserida.
	 * @return Retorna a classe inserida.
	 */
	public GClass addGClass(GClass gc) {
		// The package prefix goes on whatever name the class already has. A class "C" added under
		// package "a.b" becomes "a.b.C". Without a package the name is left as is.
		program.addClass(gc);
		if (packageName != null)
			gc.setName(packageName + "." + gc.getName());
		return gc;
	}
	
	/**
	 * Insere uma classe GClass no programa, com um dado nome, e tendo
	 * Object como a superclasse.
	 * @param name Nome da classe.
	 * @return Nova instância de GClass.
	 */
	public GClass addGClass(String name) {
		return addGClass(name, "java.lang.Object");
	}

	/**
	 * Insere uma classe GClass no programa, com um dado nome e uma
	 * dada superclasse.
	 * @param name Nome da classe.
	 * @param superClass Nome da superclasse da classe.
	 * @return Nova instância de GClass.
	 */
	public GClass addGClass(String name, String superClass) {
		// Only the class name gets the package prefix; the superclass name is passed through
		// unchanged.
		if (packageName != null)
			name = packageName + "." + name;
		GClass gc = new GClass(name, superClass);
		program.addClass(gc);
		return gc;
	}
	
	/**
	 * Seta o nome do package do programa, alterando também as classes
	 * contidas no programa, para que cada uma delas pertença ao package.
	 * @param p O nome do package.
	 */
	public void setPackage(String p) {
		// Any existing package is replaced, not extended. With package "x", "a.b.C" becomes "x.C";
		// with null it becomes just "C". A name without a dot gives lastIndexOf -1, so the whole
		// name is kept.
		GClass[] classes = program.getClasses();
		String s, name;
		this.packageName = p;
		
		// Para cada classe...
		for (int i = 0; i < classes.length; i++) {
			name = classes[i].getName();
			// Pega o nome simples da classe (sem o nome do package)
			s = name.substring(name.lastIndexOf('.') + 1);
			// Se o package não for nulo, acrescenta-o ao nome da classe
			if (packageName != null)
				s = packageName + "." + s;
			// Seta o novo nome da classe
			classes[i].setName(s);
		}
	}
	
	/**
	 * Insere uma importação no programa.
	 * @param imp Nome da importação.
	 */
	public void addImport(String imp) {
		imports.add(imp);
	}

	/**
	 * Seta as importações do programa a partir de uma coleção.
	 * @param imports Coleção contendo o nome das importações.
	 */
	public void setImports(Collection imports) {
		// A Vector is kept by reference, so later changes through either side are shared; any
		// other collection is copied. A null argument makes the Vector constructor throw
		// NullPointerException.
		if (imports instanceof Vector)
			this.imports = (Vector) imports;
		else
			this.imports = new Vector(imports);
	}

	/**
	 * Acessa o nome do package.
	 * @return Nome do package.
	 */
	public String getPackage() {
		return packageName;
	}
		
	/**
	 * Acessa as importações do programa no tipo nativo do Java: Strings.
	 * @return Array contendo as importações do programa.
	 */
	public String[] getImports() {
		String[] importsArray = new String[imports.size()];
		imports.toArray(importsArray);
		return importsArray;
	}
	
	/**
	 * Acessa o repositório da AGOOL que contém os dados do programa.
	 * @return Rpositório da AGOOL.
	 */
	public AgoolProgram getAgoolProgram() {
		return program;
	}
}
