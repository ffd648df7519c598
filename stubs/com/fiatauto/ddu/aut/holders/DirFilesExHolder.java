/*
 * Stand-in for the SOAP client classes generated from the DDU service WSDL; calls go to the DDU
 * server stand-in com.fiatauto.ddu.DduServer in the same process.
 */
package com.fiatauto.ddu.aut.holders;

import com.fiatauto.ddu.aut.DduFileEx;

import javax.xml.rpc.holders.Holder;

public final class DirFilesExHolder implements Holder {

  public DduFileEx[] value;

}
