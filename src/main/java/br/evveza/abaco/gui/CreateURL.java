/*
 * Wraps one string as a URL; a malformed string prints an error and leaves getURL returning null.
 */
package br.evveza.abaco.gui;

import java.net.URL;

/** 
 * creates a URL from a string
 */
public class CreateURL {
    URL url = null;

    public CreateURL(String urle) {
        try {
            url = new URL(urle);
        } catch (Exception e) {
            System.err.println("Malformed URL");
        }
    }

    URL getURL() {
        return url;
    }
}
