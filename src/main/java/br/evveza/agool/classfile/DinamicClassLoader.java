/*
 * Serves classes from registered ClassBuilder objects: insertNewClass stores a builder by name,
 * and the first findClass for that name exports it to bytes, defines the class and caches it in
 * allocatedClasses so later requests return the same Class.
 */
package br.evveza.agool.classfile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class DinamicClassLoader extends ClassLoader{
	
	
	// nome da classe x classe em si
	HashMap allocatedClasses = new HashMap();
	
	HashMap definedClasses = new HashMap();
	
	public void insertNewClass(String className, ClassBuilder c){
		// A second builder for a name is rejected rather than replacing the first.
		if(definedClasses.containsKey(className)){
			throw new RuntimeException("Class : "+className+" is already defined");
		}
		else{
			// include the class in the defined classes HashMap
			definedClasses.put(className,c);
		}
	}
	
	protected Class findClass(String className) throws ClassNotFoundException {
		 
		if (!allocatedClasses.containsKey(className)) {
			// procura entre as classes definidas
			if (definedClasses.containsKey(className)) {
				// caso exista, define a classe
				ClassBuilder c = (ClassBuilder) definedClasses.get(className);
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(o);
				try {
					c.export(out);
				} catch (IOException e) {
					// An export failure surfaces as ClassNotFoundException.
					throw new ClassNotFoundException();
				}
				byte[] res = o.toByteArray();
				Class rc = defineClass(className, res, 0, res.length);
				allocatedClasses.put(className, rc);
				return rc;
			}
			else{
				throw new ClassNotFoundException();
			}
		}
		return (Class) allocatedClasses.get(className);
	}
}
