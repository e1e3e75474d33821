/*
 * Keeps ClassBuilder objects by name and writes them as .class files in the working directory. act
 * exports one entry to a file named after its whole key, while generateAllFiles exports every
 * entry, naming each file after the part of its key after the last dot.
 */
package br.evveza.agool.code;

import br.evveza.agool.classfile.ClassBuilder;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Set;

public class FileClassBag implements ClassBag {

	private HashMap classes;

	public FileClassBag() {
		classes = new HashMap();
	}

	public void addClass(String key, Object value){
		// The first value stored for a key is kept and later ones are dropped.
		if(!classes.containsKey(key)) {
			classes.put(key, value);
		}
	}

        public Object act(String key){
                ClassBuilder cb = (ClassBuilder)classes.get(key);
                DataOutputStream out;

                try{
                        out = new DataOutputStream(new FileOutputStream(key+".class"));
                        try{
                                cb.export(out);
                        }finally{
                                // Closing in finally releases the file even when export throws;
                                // the failure is then printed and act still returns null.
                                out.close();
                        }
                }catch(Exception e){
                        System.out.println("Nao foi possivel exportar classe para arquivo!!");
                }

                return null;
        }

        public void generateAllFiles() throws Exception {
                ClassBuilder cb;
                DataOutputStream out;
		String keyfather;

		for(String key : (Set<String>)classes.keySet()){
                        cb = (ClassBuilder)classes.get(key);
                        try{
				// For a key a.b.C the file is C.class; a key with no dot keeps its whole name,
				// since lastIndexOf gives -1 and the substring starts at 0.
				keyfather = key.substring(key.lastIndexOf('.')+1);
                                out = new DataOutputStream(new FileOutputStream(keyfather+".class"));
                                try{
                                        cb.export(out);
                                }finally{
                                        out.close();
                                }
                        }catch(Exception e){
                                System.out.println("Nao foi possivel exportar classe para arquivo!!");
                        }
		}
        }

}
