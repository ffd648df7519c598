/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.http.servletapi;

/** Fehler bei der Verarbeitung einer Anfrage durch einen ProtocolHandler. */
public class ServletProtocolException extends Exception {

  private static final long serialVersionUID = 1L;

}
