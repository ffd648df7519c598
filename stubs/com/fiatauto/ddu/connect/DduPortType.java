/*
 * Stand-in for the SOAP client classes generated from the DDU service WSDL; calls go to the DDU
 * server stand-in com.fiatauto.ddu.DduServer in the same process.
 */
package com.fiatauto.ddu.connect;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.rpc.holders.StringHolder;

public interface DduPortType extends Remote {

  void dduConnect(String user, String password, String certificationSystem, StringHolder ticket,
      StringHolder serviceId, StringHolder result) throws RemoteException;

  String dduDisconnect(String ticket, String serviceId, String loginId, String certificationSystem)
      throws RemoteException;

}
