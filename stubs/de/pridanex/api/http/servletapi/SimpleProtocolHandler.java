/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.http.servletapi;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Basisklasse eines ProtocolHandlers. Vor jedem Aufruf von processAction() setzt der HTTP-Server
 * Anfrage und Antwort.
 */
public abstract class SimpleProtocolHandler {

  protected HttpServletRequest httpServletRequest;

  protected HttpServletResponse httpServletResponse;

  /**
   * Verarbeitet eine Anfrage.
   *
   * @return HTTP-Status (ab 0), oder -1, wenn der Handler die Antwort selbst geschrieben hat
   */
  public abstract int processAction() throws ServletProtocolException, IOException;

  /**
   * @param params Werte der Anfrage-Parameter
   * @return true, wenn alle Parameter vorhanden und nicht leer sind
   */
  protected boolean CheckParamsExisting(String... params) {
    for (String param : params) {
      if (param == null || param.isEmpty()) {
        return false;
      }
    }
    return true;
  }

  /** Setzt Anfrage und Antwort und verarbeitet die Anfrage. */
  public synchronized int handle(HttpServletRequest request, HttpServletResponse response)
      throws ServletProtocolException, IOException {
    this.httpServletRequest = request;
    this.httpServletResponse = response;
    return processAction();
  }

}
