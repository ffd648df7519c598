package de.pridanex.plugin.fiat.csi;

import de.pridanex.api.http.HTTPServerException;
import de.pridanex.api.plugin.PluginContext;
import de.pridanex.api.plugin.backend.Menu;
import de.pridanex.api.plugin.params.ComboboxParameterValue;
import de.pridanex.api.plugin.params.SimpleComboboxParameter;
import de.pridanex.api.plugin.params.SimpleTextParameter;
import de.pridanex.api.spool.Spooler;
import de.pridanex.api.spool.SpoolerException;
import de.pridanex.plugin.fiat.StartException;
import de.pridanex.shared.security.UserRole;

import org.apache.log4j.Logger;

/**
 * CSI Plugin
 *
 * Konfiguration des Plugins / Initialisierung
 */
public class CSIContext {

  private static final Logger logger = Logger.getLogger(CSIContext.class);

  /** Parameter für das DMS-Backend zur Auswahl des Servers (Test oder Produktiv). */
  static final String BACKEND_PARAM_SERVER = "csi.server";

  /** Parameter für das DMS-Backend zum Speichern des SSH-Benutzernamens. */
  static final String BACKEND_PARAM_LOGIN = "csi.login";

  /** Parameter für das DMS-Backend zum Speichern des SSH-Passworts. */
  static final String BACKEND_PARAM_PASSWORD = "csi.password";


  /** Hostname des Fiat CSI SFTP-Servers */
  static final String SFTP_SERVER_HOST_FIAT = "csi-live.example";

  /** Portnummer des Fiat CSI SFTP-Servers */
  static final int SFTP_SERVER_PORT_FIAT = 22;

  /** Remote-Pfad auf dem CSI-FTP-Server, in welchem die Dateien hochgeladen werden sollen */
  static final String SFTP_REMOTEPATH_FIAT = "/";


  /** Hostname des SFTP-Testservers */
  static final String SFTP_SERVER_HOST_TEST = "csi-test.example";

  /** Portnummer des SFTP-Testservers */
  static final int SFTP_SERVER_PORT_TEST = 37290;

  /** Remote-Pfad auf dem SFTP-Testserver, in welchem die Dateien hochgeladen werden sollen */
  static final String SFTP_REMOTEPATH_TEST = "/home";


  /** Context des Plugins */
  private PluginContext pluginContext;

  /** Instanz des ProtocolHandlers */
  private CSIProtocolHandler protocolHandler;

  /** Instanz des SpoolerProcessors, mithilfe dem die zu uebertragenden Daten hochgeladen werden */
  private CSISpoolerProcessor spoolerProcessor;

  /** Spooler, welche zum übertragen der Daten verwendet wird */
  private Spooler senderSpooler;


  /**
   * Initialisiert das Pluginobjekt.
   * @param pluginContext Context des Plugins
   */
  public CSIContext(PluginContext pluginContext) {
    this.pluginContext = pluginContext;
  }

  /**
   * Startet das Modul und erzeugt alle benötigten Ressourcen.
   *
   * @throws StartException Wenn mindestens eines der benötigten Module nicht geladen werden konnte.
   */
  public void startPlugin() throws StartException {
    try {
      // Parameter für DMS-Backend anlegen: Auswahl des Zielservers und Zugangsdaten
      Menu backend = this.pluginContext.getWebBackend().getMenu();

      SimpleComboboxParameter server = new SimpleComboboxParameter(UserRole.SuperAdmin, "Server", this.pluginContext, CSIContext.BACKEND_PARAM_SERVER, false);
      server.setParameterDescription("Einstellung des Zielservers.<br>Den Testserver ausschließlich zu lokalen Testzwecken verwenden!");
      server.addComboboxParameterValue(new ComboboxParameterValue("Live-Server", "FIAT"));
      server.addComboboxParameterValue(new ComboboxParameterValue("Test-Server", "TEST"));
      backend.addParameter(server);

      SimpleTextParameter loginUserParam = new SimpleTextParameter(UserRole.Admin, "[CSI] Zugangsdaten: Benutzername", this.pluginContext, CSIContext.BACKEND_PARAM_LOGIN);
      SimpleTextParameter passwordParam = new SimpleTextParameter(UserRole.Admin, "[CSI] Zugangsdaten: Passwort", this.pluginContext, CSIContext.BACKEND_PARAM_PASSWORD);
      backend.addParameter(loginUserParam);
      backend.addParameter(passwordParam);

      String login = this.pluginContext.getProperty(CSIContext.BACKEND_PARAM_LOGIN);
      String password = this.pluginContext.getProperty(CSIContext.BACKEND_PARAM_PASSWORD);

      if(null == login || null == password || "".equals(login) || "".equals(password)) {
        logger.warn("Es wurden noch keine Logindaten gesetzt! Meldungen werden entgegen genommen, können aber erst versendet werden, wenn die Logindaten gesetzt wurden");
      }

      // Spooler-Objekte erzeugen und konfigurieren
      this.spoolerProcessor = new CSISpoolerProcessor(this.pluginContext);
      this.senderSpooler = this.pluginContext.getServerContext().getSpoolerEngine().createSpooler("csi");
      this.senderSpooler.setSpoolerProcessor(spoolerProcessor);

      this.protocolHandler = new CSIProtocolHandler(this, pluginContext.getServerContext().getPathToDMSTmpDir());
      pluginContext.getServerContext().getHttpServer().addServletProtocolHandler("fiatCSI", protocolHandler);
    } catch(HTTPServerException e) {
      throw new StartException("Fehler bei der Anbindung des ProtocolHandlers", e);
    } catch(SpoolerException e) {
      throw new StartException("Fehler bei der Anfrage des Spoolers", e);
    }
  }

  /**
   * Reicht ein von der DMS-Anwendung empfangenes CSI-File an den Spooler weiter.
   *
   * @param entity Entität des CSI-Auftrags, welcher eingereiht werden soll
   * @throws SpoolerException Fehler wurde beim Einreihen der Entität gespoolt
   */
  protected void enqueueEntity(CSITransferEntity entity) throws SpoolerException {
    this.senderSpooler.enqueue(entity);
  }

}
