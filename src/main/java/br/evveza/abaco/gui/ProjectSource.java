package br.evveza.abaco.gui;

import br.evveza.abaco.compiler.SpecificationSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serves the specifications of a project to the compiler; those it lacks are asked of its parent.
 */
public class ProjectSource implements SpecificationSource {
    private Project project;
    private ProjectSource parent;

    ProjectSource(Project project) {
        this.project = project;
    }

    public void parent(ProjectSource parent) {
        this.parent = parent;
    }

    public InputStream getSpecification(String specName) throws IOException {
        if (project.containsSpecification(specName))
            return new ByteArrayInputStream(project.getSpecification(specName).getBytes());
        return parent == null ? null : parent.getSpecification(specName);
    }
}
