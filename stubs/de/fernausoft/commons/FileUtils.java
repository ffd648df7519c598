/*
 * Stand-in for the file utilities of the de.fernausoft.commons library, which no registry serves.
 */
package de.fernausoft.commons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Packt Dateien mit GZIP und entpackt sie wieder. */
public final class FileUtils {

  private FileUtils() {
  }

  public static void compressFile(File in, File out) throws IOException {
    try (InputStream from = new FileInputStream(in); OutputStream to = new GZIPOutputStream(new FileOutputStream(out))) {
      from.transferTo(to);
    }
  }

  public static void decompressFile(File in, File out) throws IOException {
    try (InputStream from = new GZIPInputStream(new FileInputStream(in)); OutputStream to = new FileOutputStream(out)) {
      from.transferTo(to);
    }
  }

}
