/*
 * Parses an XML file into an XmlDocument with a validating SAX parser, acting as its own error
 * handler so that errors stop the parse and warnings are shown in a dialog.
 */
package br.evveza.abaco.gui;

import com.sun.xml.parser.Resolver;
import com.sun.xml.tree.XmlDocument;
import com.sun.xml.tree.XmlDocumentBuilder;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.HandlerBase;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmlParser extends HandlerBase {

  public XmlParser(){

  }

   /**
    * Recoverable errors, which include validity errors, are rethrown so the parse stops at the
    * first one.
    */
   public void error(SAXParseException exception) throws SAXParseException{
    throw exception;
   }
   public void warning(SAXParseException spe) throws SAXParseException{
    JOptionPane.showMessageDialog(null, "Warning, line " + spe.getLineNumber() + ", uri " + spe.getSystemId() + "\n   " +spe.getMessage() ,"Warning",JOptionPane.WARNING_MESSAGE);
   }

   public XmlDocument parseXmlFile(String dtdName, String xmlFile) throws SAXParseException, SAXException, ParserConfigurationException, IOException{

    SAXParserFactory factory = SAXParserFactory.newInstance();
    SAXParser saxParser = null;
    XmlDocumentBuilder builder=new XmlDocumentBuilder();

    ClassLoader classLoader = ClassLoader.getSystemClassLoader();

    // With validation on, the document must match its DTD; external entities are not expanded.
    factory.setValidating(true);
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    saxParser = factory.newSAXParser();
    Parser parser = saxParser.getParser();
    builder.setIgnoringLexicalInfo(true);
    // The builder receives the parse events and assembles the tree returned below, ignoring
    // lexical information; entity lookups, including the DTD, go to a DTDResolver built from
    // dtdName.
    parser.setDocumentHandler(builder);
    parser.setErrorHandler(this);
    parser.setEntityResolver(new DTDResolver(dtdName));
    parser.parse(Resolver.createInputSource(new File(xmlFile)));

    return builder.getDocument();

   }

}
