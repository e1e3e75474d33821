/*
 * Keeps compiled classes as byte arrays: addClass exports each ClassBuilder once under its name,
 * getBytes and act return those bytes, and the AgoolClassLoader from getAgoolClassLoader defines
 * them on demand.
 */
package br.evveza.agool.code;

import br.evveza.agool.classfile.ClassBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Iterator;

public class ByteArrayClassBag implements ClassBag{

	private HashMap classes;

	public ByteArrayClassBag() {
		classes = new HashMap();
	}

	public void addClass(String key, Object value){
		// A repeated key is ignored, so the first builder added under a name wins and is exported
		// only once.
		if(!classes.containsKey(key)) {
			ClassBuilder cb = (ClassBuilder) value;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte [] array = null;
			try{
				cb.export(new DataOutputStream(out));
				array = out.toByteArray();
			}catch(Exception e){
				System.out.println("Nao foi possivel exportar classe!!");
				throw new RuntimeException("Nao foi possivel exportar classe: " + key, e);
			}
			// On export failure an exception is raised and nothing is stored for the key.
			classes.put(key, array);
		}
	}

	public boolean hasClass(String name){
		return classes.containsKey(name);
	}

	public Object act(String key){
		return classes.get(key);
	}

	public byte[] getBytes(String key){
		return (byte[])act(key);
	}

	public Iterator keys(){
		return classes.keySet().iterator();
	}

	public AgoolClassLoader getAgoolClassLoader(){
		// Each call makes a new loader, so the classes it defines are distinct from those of
		// earlier loaders.
		return new AgoolClassLoader(this);
	}

}
