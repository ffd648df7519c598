/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.spool;

/** Ein Eintrag eines Spoolers. */
public class SpoolerEntity {

  private final Object data;

  SpoolerEntity(Object data) {
    this.data = data;
  }

  public Object getData() {
    return this.data;
  }

}
