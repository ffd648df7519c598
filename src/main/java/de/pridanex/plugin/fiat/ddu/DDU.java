package de.pridanex.plugin.fiat.ddu;

import com.fiatauto.ddu.aut.DduFileEx;
import com.fiatauto.ddu.aut.holders.DirFilesExHolder;

import de.pridanex.plugin.fiat.FCAConstants;
import de.fernausoft.commons.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.StringHolder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 *
 * Implementaion des DDU
 *
 */
public class DDU implements AutoCloseable, FCAConstants {

  /** Referenz auf das Logger Objekt */
  private static final Logger logger = Logger.getLogger(DDU.class);

  /** Das Zertifizierungssystem für Connect und Login */
  private static final String certificationSystem = "UPRS";

  /**
   * Layout for the start and end dates in dir(). DATE_FORMAT below gives the server the same
   * layout in its own notation, so change both together.
   */
  private SimpleDateFormat DDU_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

  protected static final String DIR_TYPE_DOWNLODABLE = "downloadable";
  protected static final String DIR_TYPE_UPLOADED = "uploaded";
  protected static final String DATE_FORMAT = "YYYY/MM/DD HH24:MI:SS";
  /**
   * Transfer encoding sent with every create, write, open and read. It matches the hex text that
   * encodeFile writes and decodeFile reads.
   */
  protected static final String ENCODING_ASCII = "asciihex";

  /**
   * Chunk sizes count hex characters, which is twice the raw bytes: 200 * 1024 = 204800 characters
   * carry 102400 gzip bytes per dduWrite.
   */
  protected static final int MAX_UPLOAD_CHUNK = 200 * 1024; // 200kb
  /**
   * 120 * 1024 = 122880 characters per dduRead. download() stops once the server returns fewer
   * than this.
   */
  protected static final int MAX_DOWNLOAD_CHUNK = 120 * 1024; // 120kb

  /** DDU Benutzername */
  private String user;
  /** DDU Passwort */
  private String pass;
  /** DDU SIN */
  private String sincom;
  /** DDU Markt */
  private String market;
  /** DDU Application */
  private String application;
  /** DDU Marke */
  private String brand;

  /**
   * Set only after connect and login both succeed. While it is false, every public call logs in
   * first through checkConnected. The holders below are filled by login() and passed to every
   * later call.
   */
  private boolean connected = false;
  private StringHolder ticket = null;
  private StringHolder serviceId = null;
  private StringHolder loginId = null;

  /**
   * Diese Methode kodiert die Eingangsdatei mit ASCII-Hex Code und schreibt das Ergebnis in die
   * Zieldatei
   *
   * @param inFile Die zu kodierende Datei
   * @param outFile Die Datei in welche die kodierte_Daten geschrieben werden. Wenn die Datei
   *        existiert, wird diese vor dem Schreiben gelöscht
   * @throws IOException Vom Filesystem verursachte Excpetions
   */
  protected static void encodeFile(File inFile, File outFile) throws IOException {
    if (outFile == null)
      throw new IllegalArgumentException("outFile wurde nicht angegeben");
    if (outFile.isDirectory())
      throw new IllegalArgumentException("outFile ist eine Verzeichnis: "
          + outFile.getAbsolutePath());

    if (outFile.exists())
      outFile.delete();

    FileWriter out = null;
    DataInputStream in = null;
    try {

      in = new DataInputStream(new FileInputStream(inFile));
      out = new FileWriter(outFile);

      int length = 0;
      String hVal = null;
      byte[] rBuff = new byte[65536];

      int tmpInt = 0;

      // Each input byte becomes exactly two hex characters, so the output is twice the input size.
      // An empty input gives an empty output file.
      while ((length = in.read(rBuff)) != -1)
        for (int i = 0; i < length; i++) {
          // Bytes are signed in Java: -1 becomes 256 - 1 = 255 and is written as "ff". 10 gives
          // "a" and is padded to "0a".
          tmpInt = rBuff[i];
          // negative Zahlen entsprechen Werten >= 128
          if (tmpInt < 0)
            tmpInt = 256 - (-tmpInt);
          hVal = Integer.toHexString(tmpInt);
          // Zahlen kleiner als 16 enthalten nur das Zeichen für den unteren Bereich
          if (tmpInt < 16)
            hVal = "0" + hVal;
          out.write(hVal);
        }

    } finally {
      if (in != null)
        in.close();
      if (out != null)
        out.close();
    }
  }

  /**
   * Diese Methode dekodiert die Eingangsdatei und schreibt das Ergebnis in die Zieldatei
   *
   * @param inFile Die zu dekodierende Datei
   * @param outFile Die Datei in welche die dekodierte_Daten geschrieben werden. Wenn die Datei
   *        existiert, wird diese überschrieben
   * @throws IOException Vom Filesystem verursachte Excpetions
   */
  // TODO: Ist das zeichenweise einlesen mit InputStreamReader weniger performant?
  protected static void decodeFile(File inFile, File outFile) throws IOException {
    FileReader in = null;
    DataOutputStream out = null;
    int len = 0;
    char[] data = new char[2];
    try {
      in = new FileReader(inFile);
      out = new DataOutputStream(new FileOutputStream(outFile));

      // Reads two characters at a time and turns each pair into one byte, e.g. "0a" -> 10 and "ff"
      // -> 255. A trailing single character makes it throw. A non-hex pair throws
      // NumberFormatException.
      while ((len = in.read(data, 0, 2)) != -1) {
        if (len == 1)
          throw new IOException(
              "Ungerade Anzahl von Bytes. Die letzte Stelle enthält keinen vollständigen Hex-Code mehr");
        out.writeByte(Integer.parseUnsignedInt(new String(data), 16));
      }
    } finally {
      if (in != null)
        in.close();
      if (out != null)
        out.close();
    }

  }

  /**
   * Wandelte eine Application des Enums in ihre DDU Representation als String um
   *
   * @param application Die Application, die umgewandelt werden soll
   * @return Die Application als DDU String
   */
  protected String applicationToDDUString(Application application) {
    // USER maps to the empty string, which upload() reads as "no destination application". A null
    // argument makes the switch throw NullPointerException.
    switch (application) {
      case DDUWEB:
        return "DDUWEB";
      case ESIGI:
        return "ESIGI";
      case EPLUS:
        return "EPLUS";
      case USER:
        return "";
    }
    // Reached only for constants not listed above.
    throw new IllegalArgumentException("Unbekannte Applikation " + application);
  }

  /**
   * Erzeugt eine neue Instanz von DDU. Alle Parameter sind Pflichtparameter.
   *
   * @param user Der Username zum Zugriff auf das DDU Portal
   * @param pass Das Passwort zum Zugriff auf das DDU Portal
   * @param sincom Die SIN Credentials, mit denen dieses Programme berechtigt ist
   * @param application Der Name der Organisation, die sich mit DDU verbindet (z.B. DDUWEB, ESIGI)
   * @param brand Der Name für die gewünschte Marke
   * @param market Der Land für welches Files ermittelt oder gespeichert werden sollen
   */
  public DDU(String user, String pass, String sincom, Application application, String brand,
      String market) {
    this.user = user;
    this.pass = pass;
    this.sincom = sincom;
    // Converted once here. All later requests send this DDU string, not the enum.
    this.application = applicationToDDUString(application);
    this.brand = brand;
    this.market = market;
  }

  /**
   * Führt eine DDU DIR-Abfrage durch.
   *
   * @param dduDirTypes - dduDirTypes – indicates for which type of files the directory has to be
   *        given. Possible values: • Downloadable • Uploaded
   * @param fileGroup the group of the file to be retrieved.
   * @param docType the type of the file to be retrieved.
   * @param start the initial file delivery date.
   * @param end the final file delivery date.
   *
   * @return - return_description: an array of files filled with the following information: file_id
   *         c_file_id c_funzione c_sottofunzione c_nomefile c_data_memorizzazione
   *         c_data_aggiornamento c_stato c_sandra c_ente c_mittente c_id_mit1 c_id_mit2 c_riferim
   *         c_id_riferim c_utente c_login c_marca c_markend c_um c_tt
   *
   * @throws DDUException Im Fehlerfall
   */

  public DduFileEx[] dir(DDUDirTypes dduDirTypes, String fileGroup, String docType, Date start,
      Date end) throws DDUException {
    try {
      checkConnected();

      String dateStart = "";
      String dateEnd = "";

      if (start != null)
        dateStart = DDU_DATE_FORMAT.format(start);
      if (end != null)
        dateEnd = DDU_DATE_FORMAT.format(end);

      DirFilesExHolder fileInfos = new DirFilesExHolder();
      StringHolder response = new StringHolder();

      DDUSOAPProxy.getAutPort().dduDir(ticket, serviceId.value, loginId.value,
          dduDirTypes.toString().toLowerCase(), fileGroup, docType, "", dateStart, dateEnd,
          DATE_FORMAT, fileInfos, response);

      // The response is parsed before any check, so a non-numeric value surfaces as
      // NumberFormatException, not DDUException. Only negative codes count as failure here; 0 and
      // positive values return the listing.
      int result = Integer.parseInt(response.value);

      if (result < 0)
        checkReturn("dir", response.value);

      return fileInfos.value;

    } catch (RemoteException e) {
      throw new DDUException("Fehler beim Verbindungsaufbau", e);
    } catch (ServiceException e) {
      throw new DDUException("Fehler beim Verbindungsaufbau", e);
    }

  }

  /**
   * Uploaded ein File mit DDU
   *
   * @param file Das hochzuladende File
   * @param docType Der Filetyp, unter dem das File in der DDU abgelegt wird
   * @param destApplicationEnum Die Ziel Applikation für den Upload. USER für gesetzte Markt/User
   *        Kombination
   * @param destMarket Der Ziel Markt für den Upload. Bei Null oder Leerstring wird die Ziel
   *        Applikation übernommen
   * @param destUser Der Ziel Username für den Upload. Bei Null oder Leerstring wird die Ziel
   *        Applikation übernommen
   * @throws DDUException Im Fehlerfall, z.B. Verbindungsaufbau, Fehlerhafte Verwendung von
   *         destApplicationEnum etc.pp.
   * @throws IOException Fehler beim Lesen der Datei oder Verzeichnis der Datei
   */
  public void upload(File file, String docType, Application destApplicationEnum, String destMarket,
      String destUser) throws DDUException, IOException {
    final String destApplication = applicationToDDUString(destApplicationEnum);
    if (destMarket == null)
      destMarket = "";
    if (destUser == null)
      destUser = "";

    // With USER the destination application is empty, so market and user must both be given.
    // Otherwise the call fails before any login or file work.
    if ("".equals(destApplication) && ("".equals(destMarket) || "".equals(destUser))) {
      throw new DDUException(
          "Es wurde keine Ziel-Applikation angegeben. In diesem Fall muss destMarket und destUser angegeben sein");
    }
    // Work files are created in the current working directory, named after the input file. The
    // finally block removes them whether or not the upload succeeds.
    File gzFile = null;
    File encGzFile = null;

    try {

      checkConnected();

      // Als erstes muss die Datei gezipped werden
      gzFile = new File(file.getName() + ".gz");
      FileUtils.compressFile(file, gzFile);
      // Dann muss die Datei ASCII-Hex Kodiert werden
      encGzFile = new File(file.getName() + ".gz.enc");
      encodeFile(gzFile, encGzFile);

      StringHolder docId = new StringHolder();

      StringHolder result = new StringHolder();
      StringHolder length = new StringHolder();

      // Dem Upload sagen, welche Datei hochgeladen werden soll
      DDUSOAPProxy.getAutPort().dduCreate(ticket, serviceId.value, loginId.value, application,
          docType, "", ENCODING_ASCII, destMarket, destApplication, destUser, docId, result);

      // dduCreate must succeed before any write, because its docId addresses every later dduWrite,
      // dduClose and dduCommit.
      checkReturn("dduCreate", result);

      try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(encGzFile))) {
        // Die Datei in der Datei in 200kb Blöcken lesen ...

        byte[] buf = new byte[MAX_UPLOAD_CHUNK];
        int len = 0;
        int offset = 0;

        while ((len = in.read(buf)) != -1) {
          // The chunk length goes out in a holder. The value the server returns, not len, advances
          // offset, so offset follows what DDU reports as written.
          length.value = "" + len;
          // ... und chunk-weise hochladen. Im Fehlerfall wird die Exception aus checkreturn
          // geworfen
          String resultStr = DDUSOAPProxy.getAutPort().dduWrite(ticket, serviceId.value,
              loginId.value, docId.value, "" + offset, new String(buf, 0, len), length, "",
              ENCODING_ASCII);

          checkReturn("dduWrite", resultStr);
          offset += Integer.parseInt(length.value);

        }

      } catch (NumberFormatException e) {
        throw new DDUException("Fehler während des Uploads der Datei '" + docType
            + "'. DDU meledete keine numerisch Angabe der geschriebenen Bytes '" + length.value
            + "'", e);
      }

      // Die Transaktion erst auf dem Server abschliessen
      String resultStr = DDUSOAPProxy.getAutPort().dduClose(ticket, serviceId.value, loginId.value,
          docId.value);
      checkReturn("dduClose", resultStr);

      // Und erst dann die Änderungen commiten
      resultStr = DDUSOAPProxy.getAutPort().dduCommit(ticket, serviceId.value, loginId.value,
          docId.value);
      checkReturn("dduCommit", resultStr);

    } catch (RemoteException e) {
      throw new DDUException("Fehler beim Verbindungsaufbau", e);
    } catch (ServiceException e) {
      throw new DDUException("Fehler beim Verbindungsaufbau", e);
    } finally {
      if (gzFile != null)
        gzFile.delete();
      if (encGzFile != null)
        encGzFile.delete();
    }

  }

  /**
   * Diese Methode führt einen DDU Download aus. Das File wird erst in eine temporäre Datei
   * geladen, anschließend dekodiert und dekomprimiert in die Zieldatei geschrieben.
   *
   * @param dduFile Die von DDU ermittelte Datei. Diese sollte vorher mit dir() ermittelt worden
   *        sein.
   * @param downloadFile Der Ort, and dem der Dwonload gesichert werden soll
   *
   * @throws DDUException Im Fehlerfall
   *
   * @throws IOException Bei Fehlern im Umgang mit den temporären Dateien oder der Zieldatei
   */
  public void download(DduFileEx dduFile, File downloadFile) throws DDUException, IOException {

    if (dduFile == null)
      throw new DDUException("Es wurde keine Datei für den Download angegeben");
    if (downloadFile == null)
      throw new DDUException("Es wurde kein Ziel für den Dwonload angegeben");

    // Created before the try, so the finally block can delete both files unconditionally.
    File dduDownloadedFile = File.createTempFile("ddu-encoded", null);
    File dduDecodedGezippedFile = File.createTempFile("ddu-gzipped", null);

    try {
      checkConnected();

      String compress = "";
      String resultStr = DDUSOAPProxy.getAutPort().dduOpen(ticket, serviceId.value, loginId.value,
          dduFile.getC_file_id(), application, dduFile.getC_nomefile(), compress, ENCODING_ASCII);
      checkReturn("dduOpen", resultStr);

      StringHolder buffer = new StringHolder();
      StringHolder result = new StringHolder();
      // length starts at MAX_DOWNLOAD_CHUNK so the loop runs at least once. Each dduRead
      // overwrites it with the count actually delivered.
      StringHolder length = new StringHolder("" + MAX_DOWNLOAD_CHUNK);
      int offset = 0;
      int bytesRead = 0;

      // Der Auslieferungsdienst gibt keine Dateigröße zurück. Daher wird solange gelesen, bis die
      // letzte Lese-Aktion weniger Bytes als MAX_DOWNLOAD_CHUNK für das lesen verfügbar hatte

      try (BufferedWriter out = new BufferedWriter(new FileWriter(dduDownloadedFile))) {

        // If the hex length is an exact multiple of the chunk, one extra read returns 0. That ends
        // the loop without writing anything.
        while (Integer.parseInt(length.value) == MAX_DOWNLOAD_CHUNK) {

          DDUSOAPProxy.getAutPort().dduRead(ticket, serviceId.value, loginId.value,
              dduFile.getC_file_id(), "" + offset, length, compress, ENCODING_ASCII, buffer,
              result);

          checkReturn("dduRead", result);

          bytesRead = Integer.parseInt(length.value);
          // length counts hex characters while offset counts bytes: a full chunk of 122880
          // characters advances offset by 61440.
          offset += (bytesRead / 2);

          // Nur wenn Bytes gelesen wurden, wird der Buffer geschrieben
          if (bytesRead != 0)
            out.write(buffer.value);
        }

      } catch (IOException e) {
        throw new DDUException("Fehler während des Downloads der Datei '"
            + dduFile.getC_nomefile() + "'", e);
      } catch (NumberFormatException e) {
        throw new DDUException("Fehler während des Downloads der Datei '"
            + dduFile.getC_nomefile()
            + "'. DDU meledete keine numerisch Angabe von gelesenen Bytes '" + length.value + "'",
            e);
      }

      // Nun muss die Datei noch gedekodiert und entzippt werden ...
      decodeFile(dduDownloadedFile, dduDecodedGezippedFile);
      FileUtils.decompressFile(dduDecodedGezippedFile, downloadFile);

      // Die Transaktion wird erst nach dem Download beendet
      resultStr = DDUSOAPProxy.getAutPort().dduClose(ticket, serviceId.value, loginId.value,
          dduFile.getC_file_id());
      checkReturn("dduClose", resultStr);

      resultStr = DDUSOAPProxy.getAutPort().dduCommit(ticket, serviceId.value, loginId.value,
          dduFile.getC_file_id());
      checkReturn("dduCommit", resultStr);

    } catch (RemoteException e) {
      throw new DDUException("Fehler beim Verbindungsaufbau", e);
    } catch (ServiceException e) {
      throw new DDUException("Fehler beim Verbindungsaufbau", e);
    } finally {
      dduDownloadedFile.delete();
      dduDecodedGezippedFile.delete();
    }

  }

  /**
   * Zerstört die Verbindung zum DDUPonral erneut
   */
  public void disconnect() {

    // Does nothing unless a login succeeded, so close() may be called repeatedly or before any
    // request.
    if (!connected)
      return;

    try {
      // Logout errors are only logged. The state is reset in finally regardless, so the next
      // request logs in again.
      DDUSOAPProxy.getAutPort().dduLogout(ticket.value, serviceId.value, loginId.value);
    } catch (RemoteException e) {
      logger.error("Fehler beim Logout von DDU", e);
    } catch (ServiceException e) {
      logger.error("Fehler beim Logout von DDU", e);
    } finally {
      ticket = null;
      serviceId = null;
      connected = false;
    }

  }

  /** @see java.lang.AutoCloseable#close() */
  @Override
  public void close() {
    disconnect();
  }

  /**
   * Prüft, ob bereits eine Verbindung mit DDU besteht. Ist dies nicht der Fall, wird eine
   * Verbindug aufgebaut
   *
   * @throws RemoteException Im Falle eines Remote-Zugriffsfehlers auf DDU
   * @throws ServiceException Im Falle eines Service-Fehlers
   * @throws DDUException Wenn DDU beim Verbindungsaufbau einen Fehler meldet
   */
  private void checkConnected() throws RemoteException, ServiceException, DDUException {
    // Login happens lazily, on the first request and after each disconnect.
    if (!connected) {
      login();
    }

  }

  /**
   * Der Login bei DDU.
   *
   * @throws RemoteException Im Falle eines Remote-Zugriffsfehlers auf DDU
   * @throws ServiceException Im Falle eines Service-Fehlers
   * @throws DDUException Wenn DDU bei Connect oder Login einen Fehler meldet
   */
  private void login() throws RemoteException, ServiceException, DDUException {
    logger.debug("Connect an DDU durchführen");

    ticket = new StringHolder();
    serviceId = new StringHolder();
    StringHolder result = new StringHolder();

    // dduConnect fills ticket and serviceId, which dduLogin and every later call need.
    DDUSOAPProxy.getConnectPort().dduConnect(user, pass, certificationSystem, ticket, serviceId,
        result);

    // On failure DDU may return its error inside the ticket, hence checkTicket rather than
    // checkReturn.
    checkTicket("dduConnect", result.value, ticket.value);

    logger.debug("Login an DDU durchführen");

    loginId = new StringHolder();
    result = new StringHolder();

    DDUSOAPProxy.getAutPort().dduLogin(ticket, serviceId.value, market, application, brand, sincom,
        certificationSystem, loginId, result);

    checkReturn("dduConnect", result.value);

    // Reached only after both checks pass. Any exception above leaves connected false.
    connected = true;
  }

  /**
   * Prüft, ob das Ergebnis des dduConnect erfolgreich zurückgegeben wurde, und liest ggf. aus dem
   * Ticket die Fehlermeldung
   *
   * @param method Der Methodenname, damit ein Logging Anhand des Ticktes möglich wird
   * @param result Das Ergebnis des dduConnect, mit dem geprüft wird
   * @param ticket Das Ticket, das ggf. eine Fehler-Meldung enthält
   *
   * @throws DDUException Wenn das Ergebnis nicht 0 ist
   */
  private void checkTicket(String method, String result, String ticket) throws DDUException {
    // Only the exact string "0" is success; null or any other text fails.
    if (!("0".equals(result))) {
      // "%3CERROR+CODE" is the URL-encoded form of "<ERROR CODE". Only then is the ticket decoded
      // and parsed as XML.
      if (ticket.contains("%3CERROR+CODE")) {
        logger.debug("Das Ticket scheint eine Fehlermeldung zu enthalten: " + ticket);
        try {
          String msg = "[" + method + "] Gemeldeter Fehler von DDU";
          String error = URLDecoder.decode(ticket, "UTF-8");
          // erzeuge irgendeine Instanz einer DocumentBuilderFactory
          DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
          // keine externen Entitäten oder DTDs laden
          dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
          dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          dbf.setExpandEntityReferences(false);
          DocumentBuilder db = dbf.newDocumentBuilder();

          // und parse
          Document doc = db.parse(new ByteArrayInputStream(error.getBytes()));

          // XPath für die Auswertung der Fehlermeldung
          XPath xPath = XPathFactory.newInstance().newXPath();

          Node errorNode = (Node) xPath.evaluate("/RESPONSE/ERROR", doc, XPathConstants.NODE);

          Node code = (Node) xPath.evaluate("/RESPONSE/ERROR/@CODE", doc, XPathConstants.NODE);
          Node desc = (Node) xPath.evaluate("/RESPONSE/ERROR/@DESC", doc, XPathConstants.NODE);

          // Code and description are appended only when present. Without an ERROR element the
          // message carries just the method name.
          if (errorNode != null) {
            if (code != null) {
              msg += " [Code: " + code.getNodeValue() + "]";
            }
            if (desc != null) {
              msg += " [Description: " + desc.getNodeValue() + "]";
            }
          }

          logger.debug("DDU meldet folgenden Fehler: " + msg);

          // DDUException is not in the catch list below, so this message reaches the caller
          // unchanged.
          throw new DDUException(msg);

        } catch (XPathExpressionException | DOMException | ParserConfigurationException
            | SAXException | IOException e) {
          logger.debug(
              "Unbekannter Fehler beim parsen der DDU-Fehlermeldung im Ticket: "
                  + e.getLocalizedMessage(), e);
          throw new DDUException("[" + method + "] Unbekannter Fehler", e);
        }
      }
      // Reached when the ticket holds no error markup.
      throw new DDUException("DDU meldet Fehler-Code: " + result);
    }
  }

  /**
   * Wirft eine DDUException, wenn der übergebene Parameter nicht 0 ist
   *
   * @param method Der Methodenname, damit ein Logging Anhand des Ticktes möglich wird
   * @param result Das Ergebnis des DDU-Aufrufs
   *
   * @throws DDUException Wenn das Ergebnis nicht Null ist
   */
  private void checkReturn(String method, String result) throws DDUException {
    // A null result fails as well, since only "0" passes.
    if (!("0".equals(result))) {
      logger.debug("Rückmeldung von DDU war nicht positiv. Fehler-Code:" + result);
      throw new DDUException("[" + method + "] DDU meldet Fehler-Code " + result);
    }
  }

  /**
   * Wirft eine DDUException, wenn der übergebene Parameter nicht 0 ist
   *
   * @param method Der Methodenname, damit ein Logging Anhand des Ticktes möglich wird
   * @param result Das Ergebnis des DDU-Aufrufs
   *
   * @throws DDUException Wenn das Ergebnis nicht Null ist
   */
  private void checkReturn(String method, StringHolder result) throws DDUException {
    checkReturn(method, result.value);
  }


}
