/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.spool;

/** Fehler beim Zugriff auf einen Spooler. */
public class SpoolerException extends Exception {

  private static final long serialVersionUID = 1L;

}
