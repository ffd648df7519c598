package de.pridanex.plugin.fiat.ddu;

import com.fiatauto.ddu.connect.DduLocator;
import com.fiatauto.ddu.connect.DduPortType;

import javax.xml.rpc.ServiceException;

/**
 *
 * Klasse mit statischen Methoden zum Zugriff auf den SOAP-Server von DDU. Locator und Ports
 * werden bei Bedarf einmalig erzeugt.
 *
 */
public class DDUSOAPProxy {

  /**
   * These fields are static, so every DDU instance shares one connect port and one aut port for as
   * long as the class stays loaded.
   */
  private static DduLocator connectLocator;
  private static com.fiatauto.ddu.aut.DduLocator autLocator;
  private static DduPortType connectPort;
  private static com.fiatauto.ddu.aut.DduPortType autPort;

  /**
   * Liefert (ggf. nach erzeugen) des DduLocators für connect()
   *
   * @return Der DduLocator mit dem der Port des Connect-Node vom DDU-Service abgefragt werden kann
   */
  public static DduLocator getConnectLocator() {
    if (connectLocator == null) {
      connectLocator = new DduLocator();
    }
    return connectLocator;
  }

  /**
   * Liefert (ggf. nach erzeugen) des PortTypes für connect()
   *
   * @return Der PortType mit dem alle Methoden des DDU-Nodes connect() angesprochen werden können
   *
   * @throws ServiceException Wenn ein Aufruf des Services misslang.
   */
  public static DduPortType getConnectPort() throws ServiceException {
    // Created on the first call and reused afterwards. If getdduPort throws, the field stays null
    // and the next call tries again.
    if (connectPort == null) {
      connectPort = getConnectLocator().getdduPort();
    }
    return connectPort;
  }

  /**
   * Liefert (ggf. nach erzeugen) des DduLocators für aut()
   *
   * @return Der DduLocator mit dem der Port des aut-Nodes vom DDU-Service abgefragt werden kann
   */
  public static com.fiatauto.ddu.aut.DduLocator getAutLocator() {
    if (autLocator == null) {
      autLocator = new com.fiatauto.ddu.aut.DduLocator();
    }
    return autLocator;
  }

  /**
   * Liefert (ggf. nach erzeugen) des PortTypes für aut()
   *
   * @return Der PortType mit dem alle Methoden des DDU-Nodes aut() angesprochen werden können
   *
   * @throws ServiceException Wenn ein Aufruf des Services misslang.
   */
  public static com.fiatauto.ddu.aut.DduPortType getAutPort() throws ServiceException {
    // Same lazy pattern as getConnectPort. A failed lookup leaves the field null, so the next call
    // retries.
    if (autPort == null) {
      autPort = getAutLocator().getdduPort();
    }
    return autPort;
  }

}
