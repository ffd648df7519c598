/*
 * Stand-in for the SOAP client classes generated from the DDU service WSDL; calls go to the DDU
 * server stand-in com.fiatauto.ddu.DduServer in the same process.
 */
package com.fiatauto.ddu.aut;

/** Ein Eintrag der Antwort von dduDir. */
public class DduFileEx {

  private final String c_file_id;
  private final String c_nomefile;
  private final String desc_file;
  private final String c_encoding;
  private final String c_estensione;
  private final String d_creazione;
  private final String c_md5_checksum;
  private final String c_mercato_dest;
  private final String c_utente_dest;
  private final long n_dimensione;

  public DduFileEx(String c_file_id, String c_nomefile, String desc_file, String c_encoding,
      String c_estensione, String d_creazione, String c_md5_checksum, String c_mercato_dest,
      String c_utente_dest, long n_dimensione) {
    this.c_file_id = c_file_id;
    this.c_nomefile = c_nomefile;
    this.desc_file = desc_file;
    this.c_encoding = c_encoding;
    this.c_estensione = c_estensione;
    this.d_creazione = d_creazione;
    this.c_md5_checksum = c_md5_checksum;
    this.c_mercato_dest = c_mercato_dest;
    this.c_utente_dest = c_utente_dest;
    this.n_dimensione = n_dimensione;
  }

  public String getC_file_id() {
    return c_file_id;
  }

  public String getC_nomefile() {
    return c_nomefile;
  }

  public String getDesc_file() {
    return desc_file;
  }

  public String getC_encoding() {
    return c_encoding;
  }

  public String getC_estensione() {
    return c_estensione;
  }

  public String getD_creazione() {
    return d_creazione;
  }

  public String getC_md5_checksum() {
    return c_md5_checksum;
  }

  public String getC_mercato_dest() {
    return c_mercato_dest;
  }

  public String getC_utente_dest() {
    return c_utente_dest;
  }

  public long getN_dimensione() {
    return n_dimensione;
  }

}
