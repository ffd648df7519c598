/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.plugin;

/** Versionsangabe eines Plugins oder der API. */
public class Version {

  private final String version;

  private Version(String version) {
    this.version = version;
  }

  /**
   * @param version Version in der Form "1.0.0"
   * @return die Version
   */
  public static Version parseString(String version) {
    return new Version(version);
  }

  @Override
  public String toString() {
    return this.version;
  }

}
