/*
 * Tests the DDU class with the ddu.store system property pointing at a fresh store. setUp writes
 * one dealer account and a 400 KiB random source file, and most tests open a DDU with the dealer's
 * credentials in try-with-resources so that close runs. The tests cover listing by dir type after
 * an upload, a byte-exact download, the decoded error message of a failed connect, logout on close
 * followed by a new login on the next call, and argument checks that fail before any login.
 */
package de.pridanex.plugin.fiat.ddu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fiatauto.ddu.aut.DduFileEx;

import de.pridanex.plugin.fiat.FCAConstants;
import de.pridanex.plugin.fiat.FCAConstants.Application;
import de.pridanex.plugin.fiat.FCAConstants.DDUDirTypes;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Upload, Verzeichnis, Download und Abmeldung über DDU gegen den DDU-Stand-in.
 */
public class DDUTransferTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private File users;

  private File source;

  private byte[] content = new byte[400 * 1024];

  @Before
  public void setUp() throws Exception {
    File store = this.folder.newFolder("store");
    System.setProperty("ddu.store", store.getPath());
    this.users = new File(store, "users.properties");
    Files.write(this.users.toPath(), "dealer=secret\n".getBytes());
    // The fixed seed 7 gives the same content in every run.
    new Random(7).nextBytes(this.content);
    this.source = this.folder.newFile("PRIMTEST");
    Files.write(this.source.toPath(), this.content);
  }

  private DDU dealer() {
    return new DDU("dealer", "secret", "0000000", Application.EPLUS, FCAConstants.BRAND_FIAT, FCAConstants.MARKET_GERMANY);
  }

  @Test
  public void uploadIsListedForRecipientAndSender() throws Exception {
    try (DDU ddu = dealer()) {
      ddu.upload(this.source, "PRIMTEST", Application.EPLUS, null, null);

      // The dealer uploads to EPLUS and can also download the file, so the same entry is listed as
      // downloadable and once as uploaded.
      DduFileEx[] downloadable = ddu.dir(DDUDirTypes.DOWNLOADABLE, "", "PRIMTEST", null, null);
      assertEquals(1, downloadable.length);
      assertEquals("PRIMTEST", downloadable[0].getC_nomefile());
      assertEquals(1, ddu.dir(DDUDirTypes.UPLOADED, "", "PRIMTEST", null, null).length);
      // A type with no files gives an empty array rather than null.
      assertEquals(0, ddu.dir(DDUDirTypes.DOWNLOADABLE, "", "OTHER", null, null).length);
    }
  }

  @Test
  public void downloadWritesUploadedBytesAndMarksFileDownloaded() throws Exception {
    try (DDU ddu = dealer()) {
      ddu.upload(this.source, "PRIMTEST", Application.EPLUS, null, null);
      DduFileEx entry = ddu.dir(DDUDirTypes.DOWNLOADABLE, "", "PRIMTEST", null, null)[0];

      File target = new File(this.folder.getRoot(), "received");
      ddu.download(entry, target);

      // The saved bytes must equal the source exactly, even though the upload went through a zip.
      assertArrayEquals(this.content, Files.readAllBytes(target.toPath()));
      // The download moves the entry from the downloadable list to the downloaded list.
      assertEquals(1, ddu.dir(DDUDirTypes.DOWNLOADED, "", "PRIMTEST", null, null).length);
      assertEquals(0, ddu.dir(DDUDirTypes.DOWNLOADABLE, "", "PRIMTEST", null, null).length);
    }
  }

  @Test
  public void wrongPasswordReportsDecodedError() throws Exception {
    try (DDU ddu = new DDU("dealer", "wrong", "0000000", Application.EPLUS, FCAConstants.BRAND_FIAT, FCAConstants.MARKET_GERMANY)) {
      ddu.dir(DDUDirTypes.UPLOADED, "", "", null, null);
      fail();
    } catch (DDUException e) {
      // The message must carry the dduConnect prefix and a non-empty code and description.
      assertTrue(e.getMessage(), e.getMessage().matches("\\[dduConnect\\] Gemeldeter Fehler von DDU \\[Code: .+\\] \\[Description: .+\\]"));
    }
  }

  @Test
  public void closeLogsOutAndNextCallLogsInAgain() throws Exception {
    DDU ddu = dealer();
    ddu.dir(DDUDirTypes.UPLOADED, "", "", null, null);
    // The password in the store changes between two calls, yet the second call still succeeds, so
    // it reuses the open session instead of logging in again.
    Files.write(this.users.toPath(), "dealer=changed\n".getBytes());
    ddu.dir(DDUDirTypes.UPLOADED, "", "", null, null);

    // close logs out, so the next call has to connect again and now fails on the changed password.
    ddu.close();
    try {
      ddu.dir(DDUDirTypes.UPLOADED, "", "", null, null);
      fail();
    } catch (DDUException e) {
      assertTrue(e.getMessage().startsWith("[dduConnect]"));
    }
  }

  @Test
  public void invalidRequestsFailBeforeAnyLogin() throws Exception {
    // With the user file deleted any login would fail, so getting the validation messages below
    // shows that the checks run before login.
    Files.delete(this.users.toPath());
    try (DDU ddu = dealer()) {
      try {
        // Application.USER with a market but a null user is rejected because no target application
        // is given.
        ddu.upload(this.source, "PRIMTEST", Application.USER, FCAConstants.MARKET_GERMANY, null);
        fail();
      } catch (DDUException e) {
        assertTrue(e.getMessage().startsWith("Es wurde keine Ziel-Applikation angegeben"));
      }
      try {
        // A null file entry is rejected before any download starts.
        ddu.download(null, new File(this.folder.getRoot(), "x"));
        fail();
      } catch (DDUException e) {
        assertEquals("Es wurde keine Datei für den Download angegeben", e.getMessage());
      }
    }
  }

}
