package br.evveza.abaco.gui;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileWriter;

/**
 * Classe da Abstração (ou Refinamento) Especificada
 */

public abstract class Specification{
    
    // Nome da Abstração/Refinamento
    protected String specName;

    // Construtor do objeto
    Specification(String name){
	// Value returned by getSpecName.
	specName = name;
    }
    
    // Carregar a especificação no Desktop
    void select(){}
        
    // Função estática para salvar a especificação em arquivo
    public static void save(String directory, String ft) throws Exception{
	// false overwrites any existing file with exactly ft.
	FileWriter fres = new FileWriter(directory,false);
	fres.write(ft);
	fres.close();
    }
    
    /**
     * Abre o arquivo indicado e retorna seu conteudo
     */

    public static String open(String arquivoFonte) throws Exception{
	
	byte bytes[] = new byte[1024];
	StringBuffer sb = new StringBuffer();
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	int comp = -1;
	// The path is trimmed before opening.
	FileInputStream fis = new FileInputStream(arquivoFonte.trim());
		
	do {
	    comp = fis.read(bytes);
	    if(comp != -1){
		// Chunks of up to 1024 bytes are collected and decoded together with the platform default charset.
		baos.write(bytes,0,comp);
	    }
	} while(comp != -1);
	fis.close();	
	sb.append(baos.toString());
	return sb.toString();
    }
    
    // Funcao para Remocao da especificacao na arvore
    void remove(){}
    
    public String getSpecName(){
	return specName;
    }
}
