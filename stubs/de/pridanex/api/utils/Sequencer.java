/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.utils;

import java.util.concurrent.atomic.AtomicInteger;

/** Liefert fortlaufende, eindeutige Nummern. */
public class Sequencer {

  private final AtomicInteger sequence = new AtomicInteger();

  public int nextSequence() {
    return this.sequence.incrementAndGet();
  }

}
