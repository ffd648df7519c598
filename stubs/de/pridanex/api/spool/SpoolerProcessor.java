/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.spool;

/** Verarbeitet die Einträge eines Spoolers. */
public interface SpoolerProcessor {

  void startProcess() throws ProcessingException;

  void process(SpoolerEntity entity) throws ProcessingException;

  void finishProcess();

}
