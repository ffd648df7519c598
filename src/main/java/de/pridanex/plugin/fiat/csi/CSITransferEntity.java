package de.pridanex.plugin.fiat.csi;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Eine vom DMS übergebene CSI-Datei, wie sie im Spooler bis zur Übertragung gehalten wird.
 */
public class CSITransferEntity implements Serializable {

  private static final long serialVersionUID = 1L;

  /** Name der übergebenen Datei */
  private final String fileName;

  /** Inhalt der übergebenen Datei */
  private final String fileData;

  /**
   * Erzeugt die Entität.
   *
   * @param fileName Name der Datei
   * @param fileData Inhalt der Datei
   */
  public CSITransferEntity(String fileName, String fileData) {
    this.fileName = fileName;
    this.fileData = fileData;
  }

  /**
   * Liest eine vom DMS übergebene Datei (UTF-8) ein.
   *
   * @param file Die einzulesende Datei
   * @return Entität mit Name und Inhalt der Datei
   * @throws IOException Wenn die Datei nicht gelesen werden kann
   */
  public static CSITransferEntity fromFile(File file) throws IOException {
    return new CSITransferEntity(file.getName(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
  }

  /**
   * @return Name der übergebenen Datei
   */
  public String getFileName() {
    return this.fileName;
  }

  /**
   * @return Inhalt der übergebenen Datei
   */
  public String getFileData() {
    return this.fileData;
  }

}
