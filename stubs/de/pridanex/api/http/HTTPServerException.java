/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.http;

/** Fehler des HTTP-Servers des DMS. */
public class HTTPServerException extends Exception {

  private static final long serialVersionUID = 1L;

  public HTTPServerException(Throwable cause) {
    super(cause);
  }

}
