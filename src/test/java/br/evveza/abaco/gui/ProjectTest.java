/*
 * Exercises Project as a store of named specification texts. It saves to and reloads from a .prj
 * file, removes one name or everything under a slash-separated name, and serves texts through a
 * ProjectSource that falls back to a parent source. It also parses the page-setup XML against its
 * DTD with XmlParser and checks ExampleFileFilter on directories and extension case. The library
 * project and the XML come from the system class path.
 */
package br.evveza.abaco.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.xml.tree.XmlDocument;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;
import org.w3c.dom.NodeList;

public class ProjectTest {

    /**
     * Collects names in the order the project's iterator gives them; a later test expects "a"
     * before "library" although "library" was added first.
     */
    static List<String> names(Project p) {
        List<String> names = new ArrayList<String>();
        for (Iterator it = p.iterator(); it.hasNext();)
            names.add((String) it.next());
        return names;
    }

    /**
     * Reads byte by byte until -1 and casts each byte to a char, so only single-byte text
     * round-trips; the stream is not closed.
     */
    static String read(InputStream in) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c >= 0; c = in.read())
            b.append((char) c);
        return b.toString();
    }

    @Test
    public void projectIsSavedAndReadBackWithNestedNamesAndTexts() throws Exception {
        File file = File.createTempFile("test", ".prj");
        // Saving overwrites this temporary copy rather than the resource; REPLACE_EXISTING is
        // needed because createTempFile has already made the file.
        Files.copy(ClassLoader.getSystemResourceAsStream("abaco_library.prj"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Project p = new Project(file.getPath());
        assertFalse(p.isChanged());
        p.newSpecification("a");
        p.newSpecification("lib/nat");
        // Angle brackets, an ampersand, quotes and an indented line must survive save and reload
        // unchanged.
        p.setSpecification("lib/nat", "introduces: nat .\n<x> & \"y\"\n  indented\n");
        assertTrue(p.isChanged());
        p.saveProject();
        assertFalse(p.isChanged());

        Project back = new Project(file.getPath());
        // Names, nested lib/nat included, must come back in the same order.
        assertEquals(names(p), names(back));
        // A specification that was created but never set reads back as "", not null.
        assertEquals("", back.getSpecification("a"));
        assertEquals("introduces: nat .\n<x> & \"y\"\n  indented\n", back.getSpecification("lib/nat"));
        file.delete();
    }

    @Test
    public void recursiveRemovalTakesTheNameAndWhatIsBelowIt() {
        Project p = new Project();
        for (String name : new String[] {"lib", "lib/nat", "lib/nat/int", "library", "a"})
            p.newSpecification(name);
        // Takes lib, lib/nat and lib/nat/int but keeps library, so removal goes by path segment,
        // not by plain string prefix.
        p.removeSpecificationRecursive("lib");
        assertEquals(java.util.Arrays.asList("a", "library"), names(p));
        p.removeSpecification("a");
        assertFalse(p.containsSpecification("a"));
    }

    @Test
    public void sourceServesTheProjectThenItsParent() throws Exception {
        Project p = new Project();
        p.setSpecification("mine", "introduces: a .");
        ProjectSource source = p.createSpecificationSource();
        // With no parent set, a name missing from the project gives null.
        assertNull(source.getSpecification("preface"));
        source.parent(new Project(ClassLoader.getSystemResourceAsStream("abaco_library.prj")).createSpecificationSource());
        assertEquals("introduces: a .", read(source.getSpecification("mine")));
        // a new stream on every call: the compiler reads the first specification twice
        assertEquals("introduces: a .", read(source.getSpecification("mine")));
        // preface is not in this project, so it is found in the parent.
        assertTrue(read(source.getSpecification("preface")).contains("(*$Library*)"));
        // A name in neither source gives null.
        assertNull(source.getSpecification("none"));
    }

    @Test
    public void xmlStandInsReadThePageSetup() throws Exception {
        XmlDocument doc = new XmlParser().parseXmlFile("pageSetupParameters.dtd",
            ClassLoader.getSystemResource("br/evveza/abaco/pageSetup.xml").getPath());
        NodeList l = doc.getFirstChild().getChildNodes();
        // The root must have exactly 7 child nodes: the first holds a number, the third an
        // attribute.
        assertEquals(7, l.getLength());
        // A delta of 0 requires 841.89 to parse exactly.
        assertEquals(841.89, Double.parseDouble(l.item(0).getFirstChild().getNodeValue()), 0);
        assertEquals("PORTRAIT", l.item(2).getAttributes().item(0).getNodeValue());
    }

    @Test
    public void fileFilterTakesDirectoriesAndItsExtension() throws Exception {
        ExampleFileFilter filter = new ExampleFileFilter("prj", "Project Files");
        File dir = Files.createTempDirectory("filter").toFile();
        // A directory is accepted whatever its name.
        assertTrue(filter.accept(dir));
        // The extension match ignores case.
        assertTrue(filter.accept(new File(dir, "x.PRJ")));
        // Only the last extension counts.
        assertFalse(filter.accept(new File(dir, "x.prj.txt")));
    }
}
