/*
 * Resolves DTD references for an XML parser from the file name given at construction and ignores
 * the public and system ids it is asked about. Two fixed names map to classpath resources, another
 * name ending in pageSetupParameters.dtd is read from the file system, and anything else returns
 * null.
 */
package br.evveza.abaco.gui;

import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class DTDResolver implements EntityResolver {
        private String dtdFileName;
        public DTDResolver(String dtdFileName) {
                this.dtdFileName = dtdFileName;
        }
        public InputSource resolveEntity( String publicId, String systemId ) throws IOException {
                if(dtdFileName == "projectDefinition.dtd") {
                	return new InputSource(ClassLoader.getSystemResource("Spec/projectDefinition.dtd").openStream());
                } else if(dtdFileName == "pageSetupParameters.dtd"){
        			return new InputSource(ClassLoader.getSystemResource("br/evveza/abaco/pageSetupParameters.dtd").openStream());
                } else if(dtdFileName.endsWith("pageSetupParameters.dtd")) {
        			return new InputSource(new FileInputStream(dtdFileName));
        		}
                // Returning null lets the parser fall back to its default resolution of the
                // entity.
                return null;
        }
}
