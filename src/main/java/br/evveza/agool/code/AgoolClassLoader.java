package br.evveza.agool.code;

import br.evveza.agool.java.AgoolJavaFacade;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

/**
 * Defines classes from the bytes stored in a ByteArrayClassBag and caches each Class. A second
 * defineClass for the same name would throw LinkageError.
 */
public class AgoolClassLoader extends ClassLoader{

	private ByteArrayClassBag classbag;
	private HashMap classes;

	AgoolClassLoader(ByteArrayClassBag classbag){
		this.classbag = classbag;
		classes = new HashMap();
	}
	
	public ByteArrayClassBag classBag(){
		return classbag;
	}

	/**
	 * The classes in the bag are defined here before the parent is asked, so classes of the same
	 * name on the class path do not shadow them.
	 */
	protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException{
		if (!this.classbag.hasClass(name))
			return super.loadClass(name, resolve);
		Class result = findClass(name);
		if (resolve)
			resolveClass(result);
		return result;
	}

	public Class findClass(String name) throws ClassNotFoundException{
		Class result = null;
		// Names missing from the bag throw ClassNotFoundException.
		if(this.classbag.hasClass(name)) {
			if(classes.containsKey(name))
				result = (Class)classes.get(name);
			else{
				byte[] bs = classbag.getBytes(name);
				// If the bag stored null for a failed export, bs.length throws
				// NullPointerException.
				result = (Class)super.defineClass(name, bs, 0, bs.length);
				// coloca a classe no hash de classes
				classes.put(name,result);
			}
		} else throw new ClassNotFoundException(name);
		return result;
	}

	public static void main(String[] args) throws Exception{

		AgoolJavaFacade facade = new AgoolJavaFacade();
		
		String source = "class "+"TesteClassLoader"+" {\n"+
		" }\n";
		
		ByteArrayInputStream sourceStream = new ByteArrayInputStream(source.getBytes());
		
		ClassLoader testclasses = facade.compileToClass(sourceStream);

		Class c;
		
		try{
			// Found by parent delegation, so getClassLoader() prints null for the bootstrap
			// loader.
			c = testclasses.loadClass("java.lang.Object");
			System.out.println("Classe: "+c.toString() + ", " + c.getClassLoader());
			c = testclasses.loadClass("TesteClassLoader");
			System.out.println("Classe: "+c.toString() + ", " + c.getClassLoader());
		}
		catch(ClassNotFoundException e){
			e.printStackTrace();
		}
	}


}
