package br.evveza.abaco.compiler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;

class JavacJavaCompiler implements JavaCompiler {
	File dir;
	{
		// Any failure while creating the build directory aborts construction with a
		// RuntimeException.
		try {
			// Temporary directory where the source code is compiled.
			// The temporary file is deleted and recreated as an empty directory.
			dir = File.createTempFile("AbacoClass",".dir");
			dir.delete();
			dir.mkdir();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Error when generating target code");
		}
	}
	
	PrintStream destinationFile = null;
	String prefix = "";
	
	/**
	 * Sets the prefix that must come before any Java file.
	 */
	public void setPrefix(String newPrefix) {
		this.prefix = newPrefix;
	}
	
	public void generateJarImplementation(String jarName, Serializable implObject, boolean makeExecutable) {
		
	}
	
	/**
	 * Generate in a file called <code>filename</code>
	 */
	public void filename(String filename) {
		// Only one output file is open at a time, and switching files closes the previous one.
		if (destinationFile!=null) {
			destinationFile.close();
		}
		try {
			destinationFile = new PrintStream(new FileOutputStream(new File(dir,filename)));
			// Every generated file starts with the prefix line.
			destinationFile.println(prefix);
		} catch (IOException ex) {
			System.out.println(ex);
			throw new RuntimeException("Error when generating target code");
		}
	}
	
	/**
	 * Appends the String s to the source code buffer
	 */
	public void append(String s) {
		// filename must be called first, because destinationFile is null until then.
		destinationFile.print(s);
	}
		
	/**
	 * Appends the char c to the source code buffer
	 */
	public void append(char c) {
		destinationFile.print(c);
	}
	
	/**
	 * Close any buffer thats was open. The open buffer is also closed whenever
	 * <code>filename</code> or <code>compile</code> are called. 
	 */
	public void close() {
		if (destinationFile!=null) {
			destinationFile.close();
			destinationFile=null;
		}
	}
	
	static class DirectoryClassLoader extends ClassLoader {
		private final JavacJavaCompiler compiler;
		
		DirectoryClassLoader(JavacJavaCompiler compiler) {
			this.compiler = compiler;
		}
		
		/**
		 * Class names map straight to file names in dir, so only classes stored at its top level
		 * are found. An I/O failure surfaces as ClassNotFoundException.
		 */
		protected Class findClass(String className) throws ClassNotFoundException {
			File f = new File(compiler.dir,className+".class");
			try {
				int classSize = (int)f.length();
				InputStream in = new FileInputStream(f);
				byte[] byteCode = new byte[classSize];
				in.read(byteCode,0,classSize);
				Class result = defineClass(className,byteCode,0,classSize);
				in.close();
				return result;
			} catch (IOException ex) {
				throw new ClassNotFoundException();
			}
		}
	}
	
	/**
	 * Compile the implementation class generated for this specification with javac
	 * and return a class loader for the compiled classes.
	 */
	public ClassLoader compile() {
		try {
			// Closing first flushes the last source file before javac reads it.
			close();
			File parentDir = new File(".");
			String command="javac -sourcepath "+dir+
				" -classpath "+parentDir.getAbsolutePath()+" CompiledSpecification.java";
			System.out.println("Ponto1");
			File makeBatchFile = new File(dir,"make.bat");
			PrintStream batchFile = new PrintStream(new FileOutputStream(makeBatchFile));
			batchFile.println(command);
			batchFile.close();
			System.out.println("Ponto2");
			// javac runs with dir as its working directory. Both output streams are drained into
			// files on their own threads, so the process cannot stall on a full pipe.
			Process p = Runtime.getRuntime().exec(new String[] {"javac", "-sourcepath", dir.toString(),
				"-classpath", parentDir.getAbsolutePath(), "CompiledSpecification.java"},null,dir);
			new ReadStream(p.getInputStream(),new File(dir,"output.txt"));
			new ReadStream(p.getErrorStream(),new File(dir,"error.txt"));
			if (p.waitFor() != 0) {
				throw new RuntimeException("Error when generating target code");
			}
			return new DirectoryClassLoader(this);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException("Error when generating target code");
		}
	}
	
	/**
	 * Starts itself in the constructor and copies bytes until end of stream, then closes the file.
	 */
	static class ReadStream extends Thread {
		InputStream src;
		OutputStream dest;
		
		ReadStream(InputStream src, File dest) {
			this.src = src;
			try {
				this.dest = new FileOutputStream(dest);
			} catch (IOException ex) {
			}
			start();
		}
		
		public void run() {
			try {
				int c = src.read();
				while (c != -1) {
					dest.write(c);
					c = src.read();
				}
				dest.close();
			} catch (IOException ex) {
			}
		}
	}
}
