/*
 * Stand-in for the old Sun XML parser's document (com.sun.xml.tree), which no registry serves. It
 * holds a DOM document of the JDK; its first child is the root element.
 */
package com.sun.xml.tree;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlDocument {
    private final Document document;

    XmlDocument(Document document) {
        this.document = document;
    }

    public Node getFirstChild() {
        return document.getDocumentElement();
    }
}
