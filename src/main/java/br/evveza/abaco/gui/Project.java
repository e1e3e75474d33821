package br.evveza.abaco.gui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JFileChooser;

/**
 * A project: specifications named with '/' for their place in the hierarchy, and their texts. It is
 * kept in a .prj file, XML checked against Spec/projectDefinition.dtd.
 */
public class Project {
    private TreeMap specifications = new TreeMap();
    private String prjPath;
    private boolean changed;

    public Project() {
    }

    public Project(String prjPath) throws Exception {
        read(prjPath);
        this.prjPath = prjPath;
    }

    /** Reads a project from a stream, such as the library project on the class path. */
    public Project(InputStream in) throws Exception {
        File file = File.createTempFile("project", ".prj");
        try {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            read(file.getPath());
        } finally {
            in.close();
            file.delete();
        }
    }

    private void read(String path) throws Exception {
        XmlDocumentToTreeAdapter adapter = new XmlDocumentToTreeAdapter(
                new XmlParser().parseXmlFile("projectDefinition.dtd", path));
        adapter.buildProjectTree();
        for (Iterator it = adapter.getOpenedFiles().iterator(); it.hasNext();) {
            FileInfo fi = (FileInfo) it.next();
            specifications.put(fi.getSpecName(), fi.getContents());
        }
    }

    /** The names of the specifications. */
    public Iterator iterator() {
        return specifications.keySet().iterator();
    }

    public void newSpecification(String specName) {
        if (!specifications.containsKey(specName)) {
            specifications.put(specName, "");
            changed = true;
        }
    }

    public boolean containsSpecification(String specName) {
        return specifications.containsKey(specName);
    }

    public String getSpecification(String specName) {
        return (String) specifications.get(specName);
    }

    public void setSpecification(String specName, String text) {
        specifications.put(specName, text);
        changed = true;
    }

    public void removeSpecification(String specName) {
        specifications.remove(specName);
        changed = true;
    }

    /** Removes the specification and every one below it (specName/...). */
    public void removeSpecificationRecursive(String specName) {
        for (Iterator it = iterator(); it.hasNext();) {
            String name = (String) it.next();
            if (name.equals(specName) || name.startsWith(specName + "/"))
                it.remove();
        }
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }

    public ProjectSource createSpecificationSource() {
        return new ProjectSource(this);
    }

    /** Saves to the project's file; a project without one is saved as the user chooses. */
    public void saveProject() throws Exception {
        if (prjPath == null)
            saveProjectAs();
        else
            write(prjPath);
    }

    /** Asks for a file and saves there; returns its path, or null when the user cancels. */
    public String saveProjectAs() throws Exception {
        JFileChooser chooser = new JFileChooser(new File("."));
        chooser.setFileFilter(new ExampleFileFilter("prj", "Project Files"));
        if (chooser.showSaveDialog(Interface.getInterface()) != JFileChooser.APPROVE_OPTION)
            return null;
        String path = chooser.getSelectedFile().getPath();
        if (!path.endsWith(".prj"))
            path += ".prj";
        write(path);
        prjPath = path;
        return path;
    }

    private void write(String path) throws Exception {
        String name = new File(path).getName();
        Writer out = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        out.write("<!DOCTYPE project SYSTEM \"projectDefinition.dtd\">\n");
        out.write("<project>\n<project_name>" + escape(name.substring(0, name.length() - 4)) + "</project_name>\n");
        out.write("<opened_files>\n");
        for (Iterator it = iterator(); it.hasNext();) {
            String specName = (String) it.next();
            // the window element makes the entry's text reach getOpenedFiles when read back
            out.write("<file><spec_name>" + escape(specName) + "</spec_name><spec_contents>"
                    + escape(getSpecification(specName)) + "</spec_contents>"
                    + "<window coord_x=\"0\" coord_y=\"0\" weight=\"300\" height=\"200\"/></file>\n");
        }
        out.write("</opened_files>\n<previous_configurations/>\n<configuration/>\n</project>\n");
        out.close();
        changed = false;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
