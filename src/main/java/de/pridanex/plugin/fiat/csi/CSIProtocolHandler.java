package de.pridanex.plugin.fiat.csi;

import de.pridanex.api.http.servletapi.ServletProtocolException;
import de.pridanex.api.http.servletapi.SimpleProtocolHandler;
import de.pridanex.api.spool.SpoolerException;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Protokollhandler für die Anbindung der Fiat CSI-Schnittstelle.
 */
public class CSIProtocolHandler extends SimpleProtocolHandler {
  private static final Logger logger = Logger.getLogger(CSIProtocolHandler.class);
  
  /** Context des CSI-Plugins */
  private CSIContext context;
  
  /** Temporäres Arbeitsverzeichnis der DMS Anwendung */
  private File dmsTmpPath;
  
  /**
   * Protokoll Handler
   * @param context Instanz des CSI Plugins
   * @param dmsTmpPath Verzeichnis, in dem temporäre Files abgespeichert werden können
   */
  public CSIProtocolHandler(CSIContext context, File dmsTmpPath) {
    this.context = context;
    this.dmsTmpPath = dmsTmpPath;
  }
  
  @SuppressWarnings("resource")
  @Override
  public int processAction() throws ServletProtocolException, IOException {
    
    // Parameter auswerten
    String filename = httpServletRequest.getParameter("filename");
    
    // prüfen, ob alle benötigten Parameter vorhanden sind
    if(!CheckParamsExisting(filename)) {
      logger.error("Fehlende Parameter");
      return 400;
    }
    
    File csiData = new File(this.dmsTmpPath, filename);
    
    // prüfen, ob die Datei innerhalb des temporären Verzeichnisses liegt
    if(!csiData.getCanonicalFile().toPath().startsWith(this.dmsTmpPath.getCanonicalFile().toPath())) {
      logger.error("Ungültiger Dateiname: " + filename);
      return 400;
    }
    
    // prüfen, ob die übergebene Datei existiert
    if(!csiData.exists()) {
      logger.error("Datei existiert nicht oder ist nicht lesbar: " + filename);
      httpServletResponse.getWriter().write("Datei existiert nicht oder ist nicht lesbar");
      return -1;
    }
    
    try {
      CSITransferEntity entity = CSITransferEntity.fromFile(csiData);
      
      // CSI-Entität an den Spooler übergeben
      this.context.enqueueEntity(entity);
      logger.info("Die Datei mit dem Namen '" + filename + "' wurde für die nächste CSI-Übertargung an Fiat vom DMS übergeben");
      
      // gehe davon aus: File konnte eingespoolt werden
      csiData.delete();
      
    } catch(IOException e) {
      logger.error("Fehler während des Einladens der CSI-Daten: " + e.getLocalizedMessage(), e);
      httpServletResponse.getWriter().write("[ERR] Datei konnte nicht gelesen werden: " + e.getLocalizedMessage());
      return -1;
    } catch(SpoolerException e) {
      logger.error("Fehler während der Übergabe der CSI-Daten an den Spooler: " + e.getLocalizedMessage(), e);
      httpServletResponse.getWriter().write("[ERR] Datei konnte nicht gespoolt werden: " + e.getLocalizedMessage());
      return -1;
    }
    
    httpServletResponse.getWriter().write("[OK]");
    return -1;
  }
  
}
