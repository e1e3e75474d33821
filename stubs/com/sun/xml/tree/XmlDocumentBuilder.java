/*
 * Stand-in for the old Sun XML parser's SAX1 document builder (com.sun.xml.tree), which no registry
 * serves. It builds a DOM document of the JDK from the events of a SAX1 parser; ignorable whitespace
 * is dropped.
 */
package com.sun.xml.tree;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

public class XmlDocumentBuilder extends HandlerBase {
    private Document document;
    private Node current;

    /** Comments and other lexical details are never kept. */
    public void setIgnoringLexicalInfo(boolean ignoring) {
    }

    public void startDocument() throws SAXException {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        current = document;
    }

    public void startElement(String name, AttributeList attributes) {
        Element element = document.createElement(name);
        for (int i = 0; i < attributes.getLength(); i++)
            element.setAttribute(attributes.getName(i), attributes.getValue(i));
        current.appendChild(element);
        current = element;
    }

    public void endElement(String name) {
        current = current.getParentNode();
    }

    public void characters(char[] ch, int start, int length) {
        Node last = current.getLastChild();
        if (last != null && last.getNodeType() == Node.TEXT_NODE)
            last.setNodeValue(last.getNodeValue() + new String(ch, start, length));
        else
            current.appendChild(document.createTextNode(new String(ch, start, length)));
    }

    public XmlDocument getDocument() {
        return new XmlDocument(document);
    }
}
