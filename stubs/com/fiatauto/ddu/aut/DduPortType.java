/*
 * Stand-in for the SOAP client classes generated from the DDU service WSDL; calls go to the DDU
 * server stand-in com.fiatauto.ddu.DduServer in the same process.
 */
package com.fiatauto.ddu.aut;

import com.fiatauto.ddu.aut.holders.DirFilesExHolder;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.StringHolder;

public interface DduPortType extends Remote {

  void dduLogin(StringHolder ticket, String serviceId, String market, String application, String brand,
      String sincom, String certificationSystem, StringHolder loginId, StringHolder result) throws RemoteException;

  String dduLogout(String ticket, String serviceId, String loginId) throws RemoteException;

  void dduDir(StringHolder ticket, String serviceId, String loginId, String dirType, String fileGroup,
      String fileName, String status, String dateStart, String dateEnd, String dateFormat,
      DirFilesExHolder fileInfos, StringHolder result) throws RemoteException;

  void dduCreate(StringHolder ticket, String serviceId, String loginId, String application, String docType,
      String extension, String encoding, String destMarket, String destApplication, String destUser,
      StringHolder docId, StringHolder result) throws RemoteException;

  String dduWrite(StringHolder ticket, String serviceId, String loginId, String docId, String offset,
      String buffer, StringHolder length, String compress, String encoding) throws RemoteException;

  String dduOpen(StringHolder ticket, String serviceId, String loginId, String fileId, String application,
      String fileName, String compress, String encoding) throws RemoteException;

  void dduRead(StringHolder ticket, String serviceId, String loginId, String fileId, String offset,
      StringHolder length, String compress, String encoding, StringHolder buffer, StringHolder result)
      throws RemoteException;

  String dduClose(StringHolder ticket, String serviceId, String loginId, String docId) throws RemoteException;

  String dduCommit(StringHolder ticket, String serviceId, String loginId, String docId) throws RemoteException;

  void dduPost(StringHolder ticket, String serviceId, String loginId, String application, String docType,
      String extension, String encoding, String destMarket, String destApplication, String destUser,
      String buffer, StringHolder docId, StringHolder result) throws RemoteException;

  void dduPostAttachment(StringHolder ticket, String serviceId, String loginId, String application,
      String docType, String extension, String encoding, String contentType, String destMarket,
      String destApplication, String destUser, byte[] attachment, StringHolder docId, StringHolder result)
      throws RemoteException;

  void dduGet(StringHolder ticket, String serviceId, String loginId, String fileId, String application,
      String fileName, String compress, String encoding, StringHolder buffer, StringHolder result)
      throws RemoteException;

  void dduGetAttachment(StringHolder ticket, String serviceId, String loginId, String fileId,
      String application, String fileName, ByteArrayHolder attachment, StringHolder result)
      throws RemoteException;

}
