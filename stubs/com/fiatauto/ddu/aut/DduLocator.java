/*
 * Stand-in for the SOAP client classes generated from the DDU service WSDL; calls go to the DDU
 * server stand-in com.fiatauto.ddu.DduServer in the same process.
 */
package com.fiatauto.ddu.aut;

import com.fiatauto.ddu.DduServer;

import javax.xml.rpc.ServiceException;

public class DduLocator {

  public DduPortType getdduPort() throws ServiceException {
    return DduServer.INSTANCE;
  }

}
