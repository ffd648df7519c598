package de.pridanex.plugin.fiat.ddu;

/**
 *
 * Ausnahme, die bei der Interaktion mit DDU auftritt.
 *
 */
public class DDUException extends Exception {

  /**
   * Thrown for every DDU failure. Remote and service errors arrive as its cause.
   */
  public DDUException() {
    super();
  }

  public DDUException(String message, Throwable cause) {
    super(message, cause);
  }

  public DDUException(String message) {
    super(message);
  }

  public DDUException(Throwable cause) {
    super(cause);
  }

}
