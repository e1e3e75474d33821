/*
 * Collects generated Java source text, compiles it in memory through the Agool facade, and
 * packages the result as a runnable jar. Every appended piece goes both into one combined buffer
 * and into the buffer of the current file name, which is filed in a table on close or on switching
 * files. setPrefix must come before filename, since each file buffer starts from the prefix, and
 * compile must run before generateJarImplementation, which reads the loader's class bytes. The jar
 * gets the per-file sources, the compiled classes, an optional runtime library, the GuiApplet
 * classes and a manifest.
 */
package br.evveza.abaco.compiler;

import br.evveza.agool.code.AgoolClassLoader;
import br.evveza.agool.code.ByteArrayClassBag;
import br.evveza.agool.java.AgoolJavaFacade;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class AgoolJavaCompiler implements JavaCompiler {

    /**
     * Holds the prefix once, followed by every appended piece from all files, in order; this
     * combined text is what gets compiled.
     */
    StringBuffer producedSource = new StringBuffer();

    String prefix;

    String filename = null;

    StringBuffer currentClassSource = new StringBuffer();

    AgoolClassLoader loader;

    public void setPrefix(String p) {
        producedSource.append(p);
        prefix = p;
    }

    public void filename(String fn) {
        // Starting a new file first files away the one in progress.
        if (filename != null)
            close();
        filename = fn;
        currentClassSource = new StringBuffer(prefix);
    }

    public void append(String a) {
        currentClassSource.append(a);
        producedSource.append(a);
    }

    public void append(char a) {
        currentClassSource.append(a);
        producedSource.append(a);
    }

    public void close() {
        // Hashtable rejects a null key, so close needs a current file name. A repeated file name
        // replaces the earlier source.
        source.put(filename, currentClassSource.toString());
        currentClassSource = null;
        filename = null;
    }

    Hashtable source = new Hashtable();

    public ClassLoader compile() {
        AgoolJavaFacade facade = new AgoolJavaFacade();
        // Compiles the combined buffer, not the per-file table.
        String source = producedSource.toString();
        try {
            loader = facade.compileToClass(source);
        } catch (Exception e) {
            System.out.println("Error : " + e);
            e.printStackTrace();
            // On failure, null is returned and the loader field keeps its previous value.
            return null;
        }
        return loader;
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.evveza.abaco.compiler.JavaCompiler#generateJarImplementation(java.lang.String,
     *      java.io.Serializable, boolean)
     */
    public void generateJarImplementation(String jarFile, Serializable objecto,
            boolean runtimeinfo) {
        try {
            JarOutputStream out = new JarOutputStream(new FileOutputStream(
                    jarFile));
            try {
            for (Iterator it = source.keySet().iterator(); it.hasNext();) {
                String filename = (String) it.next();
                String sourceCode = (String) source.get(filename);
                ZipEntry entry = new ZipEntry(filename);
                out.putNextEntry(entry);
                // Source text is encoded with the platform default charset.
                out.write(sourceCode.getBytes());
                out.closeEntry();
            }
            ByteArrayClassBag b = loader.classBag();
            for (Iterator it = b.keys(); it.hasNext();) {
                String classname = (String) it.next();
                // Each class from the loader's bag is stored as its class name plus ".class".
                ZipEntry classfile = new ZipEntry(classname + ".class");
                byte[] classbyte = b.getBytes(classname);

                classfile.setSize(classbyte.length);
                out.putNextEntry(classfile);
                out.write(classbyte);
                out.closeEntry();
            }
            // Save Library
            if (runtimeinfo)
                AgoolJavaCompiler.saveRuntimeLibrary(out);
            // Save Applet GUI
            saveClassFile("GuiApplet.class", out);
            saveClassFile("GuiApplet$1.class", out);
            saveClassFile("GuiApplet$StringStack.class", out);

            // GuiApplet is the entry point, and runtime.jar is expected beside this jar on the
            // class path.
            String manifest = "Manifest-Version: 1.0\n"
                    + "Main-Class: GuiApplet\n" + "Class-Path: runtime.jar\n\n";
            ZipEntry manifestentry = new ZipEntry("META-INF/MANIFEST.MF");
            out.putNextEntry(manifestentry);
            out.write(manifest.getBytes());
            out.closeEntry();
            } finally {
                // Closing in finally releases the file even if an entry fails to write.
                out.close();
            }

        } catch (IOException e) {
            // I/O errors are printed and not rethrown, so the caller gets no sign that the jar is
            // missing or incomplete.
            System.out.println("Error !!!");
            e.printStackTrace();
        }
    }

    static void saveRuntimeLibrary(ZipOutputStream out) throws IOException {
        // The list file on the system class path names one resource per line, and each named
        // resource is copied into the jar.
        URL parentURL = ClassLoader.getSystemResource("AbacoLibraryFiles.txt");
        Reader reader = new InputStreamReader(parentURL.openStream());
        StringBuffer buffer = new StringBuffer();
        char[] buff = new char[256];
        int count;
        try {
        // read returns -1 at end of stream, which ends the loop.
        for (count = reader.read(buff); count > 0; count = reader.read(buff))
            buffer.append(buff, 0, count);
        } finally {
            reader.close();
        }
        // With both line-break characters as delimiters, CRLF endings and blank lines produce no
        // empty names.
        StringTokenizer tokens = new StringTokenizer(buffer.toString(), "\n\r");
        while (tokens.hasMoreTokens()) {
            saveClassFile(tokens.nextToken(), out);
        }
    }

    static void saveClassFile(String fileName, ZipOutputStream out)
            throws IOException {
        // The resource is found through the system class loader and copied byte by byte into an
        // entry with the same name.
        InputStream instream = ClassLoader.getSystemResource(fileName)
                .openStream();
        try {

        ZipEntry globalFichas = new ZipEntry(fileName);
        out.putNextEntry(globalFichas);
        int object = instream.read();
        while (object != -1) {
            out.write(object);
            object = instream.read();
        }
        out.closeEntry();
        } finally {
            instream.close();
        }
    }

}
