/*
 * A Swing chooser filter: directories always pass so the user can browse, and files pass when the
 * name ends with a dot plus the extension, ignoring case.
 */
package br.evveza.abaco.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and the files with one extension.
 */
public class ExampleFileFilter extends FileFilter {
    private String extension;
    private String description;

    public ExampleFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public String getDescription() {
        // For extension prj and description Project Files this gives "Project Files (*.prj)".
        return description + " (*." + extension + ")";
    }
}
