/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.spool;

/** Fehler bei der Verarbeitung gespoolter Daten. */
public class ProcessingException extends Exception {

  private static final long serialVersionUID = 1L;

  public ProcessingException(String message) {
    super(message);
  }

  public ProcessingException(Throwable cause) {
    super(cause);
  }

}
