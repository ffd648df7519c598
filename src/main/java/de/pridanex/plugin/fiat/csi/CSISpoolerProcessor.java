package de.pridanex.plugin.fiat.csi;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import de.pridanex.api.plugin.PluginContext;
import de.pridanex.api.spool.ProcessingException;
import de.pridanex.api.spool.SpoolerEntity;
import de.pridanex.api.spool.SpoolerProcessor;
import de.pridanex.api.utils.LoggerUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Verarbeitet die gespoolten CSI-Daten.<br>
 * Jede Entität wird gepackt und per SFTP an den Server übertragen.
 */
public class CSISpoolerProcessor implements SpoolerProcessor {
  
  /** Number-Format */
  private NumberFormat numberFormat = NumberFormat.getNumberInstance();
  
  /** Verwendetes Datumsformat */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
  
  /** Einbindung des Loggers */
  private Logger logger = Logger.getLogger(CSISpoolerProcessor.class);

  /** Remote-Verzeichnis */
  private String remotePath;

  /** Verbindung zu server */
  private Session sshSession;
  
  /** Context des Plugins */
  private PluginContext pluginContext;
  
  /**
   * Verarbeitet die gespoolten CSI-Daten und übermittelt diese an den SFTP-Server
   * @param pluginContext Context des Plugins
   */
  public CSISpoolerProcessor(PluginContext pluginContext) {
    this.pluginContext = pluginContext;
    
    this.numberFormat.setMinimumIntegerDigits(9);
    this.numberFormat.setGroupingUsed(false);
  }
  
  @Override
  public void startProcess() throws ProcessingException {
    try {
      // SFTP-Verbindungsdaten
      String sftpUsername = this.pluginContext.getProperty(CSIContext.BACKEND_PARAM_LOGIN);
      String sftpPassword = this.pluginContext.getProperty(CSIContext.BACKEND_PARAM_PASSWORD);
      
      String sftpServer = null;
      int sftpPort = 0;
      
      if("TEST".equals(this.pluginContext.getProperty(CSIContext.BACKEND_PARAM_SERVER))) {
        this.logger.warn("Der SFTP-Testserver wird für die Kommunikation verwendet. Benutzername und Passwort werden für diese Meldung angepasst.");
        
        sftpServer = CSIContext.SFTP_SERVER_HOST_TEST;
        sftpPort = CSIContext.SFTP_SERVER_PORT_TEST;
        this.remotePath = CSIContext.SFTP_REMOTEPATH_TEST;
        
        sftpUsername = "sftp-test";
        sftpPassword = "<sftp-test-password>";
      } else {
        // hardcoded FIAT
        sftpServer = CSIContext.SFTP_SERVER_HOST_FIAT;
        sftpPort = CSIContext.SFTP_SERVER_PORT_FIAT;
        this.remotePath = CSIContext.SFTP_REMOTEPATH_FIAT;
      }
      
      // Remote-Pfad an /-Ende anpassen
      if(!this.remotePath.endsWith("/")) {
        this.remotePath += "/";
      }
      
      if(null == sftpUsername || null == sftpPassword || "".equals(sftpUsername) || "".equals(sftpPassword)) {
        throw new ProcessingException("Es wurden noch keine Logindaten für den SFTP-Server gesetzt. Die Daten können nicht gesendet werden!");
      }
      
      // SFTP-Verbindung
      this.sshSession = this.connect(sftpServer, sftpUsername, sftpPassword, sftpPort);
    } catch(JSchException e) {
      throw new ProcessingException(e);
    }
  }

  @SuppressWarnings("resource")
  @Override
  public void process(SpoolerEntity entity) throws ProcessingException {
    CSITransferEntity csiEntity = (CSITransferEntity) entity.getData();
    String remoteFilename = csiEntity.getFileName();
    
    // anpassen des Dateinamens: Remotedatei sollte eine .zip-Extension besitzen
    int extensionIndex = remoteFilename.lastIndexOf(".");
    remoteFilename = (extensionIndex < 0 ? remoteFilename : remoteFilename.substring(0, extensionIndex))+".zip";
    
    ChannelSftp channelSftp = null;
    try {
      byte[] zipData = this.convertToZIP(csiEntity.getFileName(), csiEntity.getFileData());
      
      // ZIP-Daten als Stream für den Upload bereitstellen
      BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(zipData));
      
      channelSftp = (ChannelSftp) this.sshSession.openChannel("sftp");
      channelSftp.connect();
      
      channelSftp.cd(this.remotePath);
      channelSftp.put(in, remoteFilename);
      in.close();
      
      LoggerUtils.info(this.logger, "Datei " + remoteFilename + " wurde an den Fiat SFTP-Server übertragen");
      
      // Daten in Verzeichnis schreiben, wenn Debugging aktiviert
      this.saveToDebug(zipData);
      
    } catch(IOException e) {
      this.logger.error("Fehler während der Übertragung der Datei " + remoteFilename + " an den Fiat SFTP-Server: " + e.getLocalizedMessage());
      throw new ProcessingException(e);
    } catch(SftpException e) {
      this.logger.error("Fehler während der Übertragung der Datei " + remoteFilename + " an den Fiat SFTP-Server: " + e.getLocalizedMessage());
      throw new ProcessingException(e);
    } catch(JSchException e) {
      this.logger.error("Fehler während der Übertragung der Datei " + remoteFilename + " an den Fiat SFTP-Server: " + e.getLocalizedMessage());
      throw new ProcessingException(e);
    } finally {
      if(null!=channelSftp) {
        channelSftp.disconnect();
      }
    }
  }
  
  /**
   * Prüfen, ob der Debugger aktiviert wurde und dann die übertragenen Daten lokal speichern
   */
  private void saveToDebug(byte[] zipData) {
    // prüfen, ob der Debugmode aktiviert wurde
    if(!this.pluginContext.isDebugEnabled()) {
      return;
    }
    
    // unique ID anfragen
    int id = this.pluginContext.getSequencer().nextSequence(); 
    String debugFilename = this.numberFormat.format(id)+"."+this.dateFormat.format(new Date())+".zip";
    
    File debugDir = new File(this.pluginContext.getPluginWorkDirectory(), "debug");
    debugDir.mkdir();
    
    File debugFile = new File(debugDir, debugFilename);
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(debugFile);
      out.write(zipData);
    } catch(IOException e) {
      LoggerUtils.error(this.logger, "Debugdatei ''{0}'' konnte nicht zum schreiben eröffnet werden: {1}", debugFile.getAbsolutePath(), e.getLocalizedMessage());
    } finally {
      if(out != null) {
        try {
          out.flush();
          out.close();
        } catch(IOException e) {
          // ignorieren
        }
      }
    }
  }
  
  /**
   * Hilfsmethode, um einen String in ein ZIP bearbeitbar zu machen.
   * 
   * @param fileName Nam der Datei im ZIP - Archiv
   * @param content Inhalt, welcher gepackt werden soll
   * @return gepacktes ByteArray
   * @throws IOException
   */
  private byte[] convertToZIP(String fileName, String content) throws IOException {
    ByteArrayOutputStream bOut = new ByteArrayOutputStream();
    ByteArrayInputStream bIn = new ByteArrayInputStream(content.getBytes("UTF-8"));
    
    ZipOutputStream zos = new ZipOutputStream(bOut);
    
    ZipEntry ze = new ZipEntry(fileName);
    zos.putNextEntry(ze);
    
    // Datenstrom an äußeren Stream übergeben
    byte[] buffer = new byte[4096];
    int len;
    while((len = bIn.read(buffer)) > 0){
      zos.write(buffer, 0, len);
    }
    bIn.close();
    
    zos.closeEntry();
    zos.close();
    
    return bOut.toByteArray();
  }
  
  @Override
  public void finishProcess() {
    try {
      if(null != this.sshSession) {
        LoggerUtils.trace(this.logger, "finishProcess() - Verbindung wird geschlossen");
        this.sshSession.disconnect();        
      }
    } finally {
      this.sshSession = null;
    }
  }
  
  /**
   * Aufbau einer SSH-Verbindung
   * 
   * @param host Hostname des Servers
   * @param user Benutzername
   * @param pass Passwort
   * @param port SSH Port (Normalerweise 22)
   * @return Session
   * @throws JSchException
   */
  private Session connect(String host, String user, String pass, int port) throws JSchException {
    LoggerUtils.trace(this.logger, "connect() - Aufbau einer Verbindung");
    JSch jsch = new JSch();
    // Host-Schlüssel des Servers werden gegen ~/.ssh/known_hosts des Benutzers geprüft
    jsch.setKnownHosts(System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts");
    Session connection = jsch.getSession(user, host, port);

    if(null != pass) {
      connection.setPassword(pass);
    }

    Hashtable<String, String> config = new Hashtable<String, String>();
    config.put("StrictHostKeyChecking", "yes");
    connection.setConfig(config);
    connection.connect(60000);

    return connection;
  }
  
}
