package de.pridanex.plugin.fiat;

/**
 * Ausnahme, die geworfen wird, wenn eine Schnittstelle des Plugins nicht gestartet werden kann.
 */
public class StartException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Erzeugt die Ausnahme mit Meldung und Ursache.
   *
   * @param message Beschreibung des Fehlers
   * @param cause Ursache des Fehlers
   */
  public StartException(String message, Throwable cause) {
    super(message, cause);
  }

}
