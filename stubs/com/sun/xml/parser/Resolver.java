/*
 * Stand-in for the old Sun XML parser's resolver (com.sun.xml.parser), which no registry serves.
 */
package com.sun.xml.parser;

import java.io.File;

import org.xml.sax.InputSource;

public class Resolver {
    /** An input source reading the file, with its URI as system id. */
    public static InputSource createInputSource(File file) {
        return new InputSource(file.toURI().toString());
    }
}
