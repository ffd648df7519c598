/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.spool;

import java.util.HashMap;
import java.util.Map;

/** Verwaltet die Spooler des DMS, einen je Name. */
public class SpoolerEngine {

  private final Map<String, Spooler> spoolers = new HashMap<String, Spooler>();

  /** @return den Spooler dieses Namens; er wird beim ersten Aufruf angelegt */
  public synchronized Spooler createSpooler(String name) throws SpoolerException {
    return this.spoolers.computeIfAbsent(name, Spooler::new);
  }

}
