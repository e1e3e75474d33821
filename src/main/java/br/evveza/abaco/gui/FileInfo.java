package br.evveza.abaco.gui;

/**
 * One specification entry of a project file: its name, its text, whether it is read-only and the
 * place and size of its window.
 */
public class FileInfo {
    private String specName;
    private String contents;
    private boolean readOnly;
    private int coordX, coordY, weight, height;

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setCoordX(int coordX) {
        this.coordX = coordX;
    }

    public void setCoordY(int coordY) {
        this.coordY = coordY;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
