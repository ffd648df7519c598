/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.plugin;

/** Fehler bei der Initialisierung eines Plugins. */
public class PluginInitException extends Exception {

  private static final long serialVersionUID = 1L;

}
