/*
 * Starts FiatPlugin on a PluginContext built from temporary folders and a free HTTP port, then
 * drives it from outside. It reads the registered menu parameters, hands DMS files over with HTTP
 * requests to /fiatCSI, and watches the csi spooler queue and the log4j output. In the transfer
 * test it also runs an SFTP server and redirects user.home, so the test controls the known_hosts
 * file. Every test calls start, and stopHttp runs after each test to free the port.
 */
package de.pridanex.plugin.fiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.pridanex.api.http.HTTPServer;
import de.pridanex.api.plugin.PluginContext;
import de.pridanex.api.plugin.params.SimpleTextParameter;
import de.pridanex.api.plugin.status.PluginState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sftp.SftpServerStub;

/**
 * Startet das Plugin im Host-Stand-in und prüft Start, Übergabe und Übertragung der CSI-Dateien.
 */
public class FiatPluginTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private PluginContext context;

  private FiatPlugin plugin;

  private int port;

  @After
  public void stopHttp() throws Exception {
    // startRegistersCsiOnlyWhenEnabled also calls this between its two starts, so the second
    // plugin can bind a new port.
    this.context.getServerContext().getHttpServer().stop();
  }

  /** Startet das Plugin wie der Host mit den gegebenen Parametern (Schlüssel, Wert, ...). */
  private void start(String... settings) throws Exception {
    // Binding port 0 lets the system pick a free port; closing the socket right away leaves that
    // port for the plugin's HTTP server.
    try (ServerSocket socket = new ServerSocket(0)) {
      this.port = socket.getLocalPort();
    }
    Properties properties = new Properties();
    properties.setProperty("dms.tmpdir", this.folder.newFolder("dmstmp").getPath());
    properties.setProperty("plugin.workdir", this.folder.newFolder("work").getPath());
    properties.setProperty("http.port", String.valueOf(this.port));
    // settings are read as key/value pairs, so an odd count would throw
    // ArrayIndexOutOfBoundsException on settings[i + 1].
    for (int i = 0; i < settings.length; i += 2) {
      properties.setProperty(settings[i], settings[i + 1]);
    }
    // The HTTP server starts only after initPlugin and startPlugin, and handOver needs it running.
    this.context = new PluginContext(properties);
    this.plugin = new FiatPlugin();
    this.plugin.initPlugin(this.context);
    this.plugin.startPlugin();
    HTTPServer http = this.context.getServerContext().getHttpServer();
    http.start();
  }

  private List<String> parameterNames() {
    List<String> names = new ArrayList<String>();
    for (SimpleTextParameter parameter : this.context.getWebBackend().getMenu().getParameters()) {
      names.add(parameter.getName());
    }
    return names;
  }

  /** @return Status und Antworttext der Anfrage an /fiatCSI */
  private String handOver(String query) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + this.port + "/fiatCSI" + query).openConnection();
    int status = connection.getResponseCode();
    // Statuses of 400 and above take the body from the error stream, which may be null; then only
    // the status and a space come back, for example "400 ".
    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
    return status + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
  }

  private File dmsFile(String name, String content) throws IOException {
    // Files go into the DMS temp folder that start set through dms.tmpdir, which is where the
    // filename parameter of a handover is looked up.
    File file = new File(this.context.getServerContext().getPathToDMSTmpDir(), name);
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  private int queued() throws Exception {
    // The size of the spooler named csi; the tests use it to count the files still waiting for
    // transfer.
    return this.context.getServerContext().getSpoolerEngine().createSpooler("csi").getQueueSize();
  }

  @Test
  public void startRegistersCsiOnlyWhenEnabled() throws Exception {
    start("plugin.csi.enabled", "true");
    assertEquals(PluginState.Running, this.plugin.getPluginState());
    // With CSI enabled, the switch, the server and both credential parameters are registered in
    // this order.
    assertEquals(Arrays.asList("Plugin CSI", "Server", "[CSI] Zugangsdaten: Benutzername", "[CSI] Zugangsdaten: Passwort"), parameterNames());
    assertTrue(handOver("").startsWith("400"));
    stopHttp();

    // Recreating the temporary folder lets the second start call newFolder for dmstmp and work
    // again; newFolder fails on a name that already exists.
    this.folder.delete();
    this.folder.create();
    start();
    assertEquals(PluginState.Running, this.plugin.getPluginState());
    assertEquals(Arrays.asList("Plugin CSI"), parameterNames());
    // Without plugin.csi.enabled, /fiatCSI answers 404 even when a filename is given.
    assertTrue(handOver("?filename=x").startsWith("404"));
  }

  @Test
  public void handOverQueuesFileAndRejectsBadRequests() throws Exception {
    start("plugin.csi.enabled", "true");
    File report = dmsFile("report.csv", "1;2;3");

    // A good handover answers "[OK]", moves the file out of the DMS folder and adds one queue
    // entry.
    assertEquals("200 [OK]", handOver("?filename=report.csv"));
    assertFalse(report.exists());
    assertEquals(1, queued());

    assertTrue(handOver("").startsWith("400"));
    // A filename containing .. is rejected with 400, like a missing filename.
    assertTrue(handOver("?filename=../x").startsWith("400"));
    // A file that does not exist still gets status 200, with the message in the body, and nothing
    // more is queued.
    assertEquals("200 Datei existiert nicht oder ist nicht lesbar", handOver("?filename=missing.csv"));
    assertEquals(1, queued());
  }

  /** Wartet, bis der Log den Text enthält. */
  private boolean awaitLog(StringWriter log, String text) throws InterruptedException {
    // Polls every 100 ms for at most 100 rounds, about ten seconds, then checks one last time.
    for (int i = 0; i < 100 && !log.toString().contains(text); i++) {
      Thread.sleep(100);
    }
    return log.toString().contains(text);
  }

  @Test
  public void transferChecksHostKeySendsZipToTestServerAndKeepsDebugCopy() throws Exception {
    File root = this.folder.newFolder("sftp");
    new File(root, "home").mkdir();
    // The server listens on port 37290 with a test account; root/home is created first because the
    // uploaded zips are expected there.
    SshServer sftp = SftpServerStub.start(37290, "sftp-test", "<sftp-test-password>", root.getPath());
    File home = this.folder.newFolder("home");
    String userHome = System.getProperty("user.home");
    // user.home points at an empty folder, so no known_hosts file exists yet; the finally block
    // restores the old value.
    System.setProperty("user.home", home.getPath());
    StringWriter log = new StringWriter();
    WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
    Logger.getRootLogger().addAppender(appender);
    try {
      // debug=true keeps a copy of each sent zip in the debug subfolder of the work directory,
      // which is checked at the end.
      start("plugin.csi.enabled", "true", "csi.server", "TEST", "debug", "true");
      dmsFile("werkstatt.2026.txt", "Größe;1");
      assertEquals("200 [OK]", handOver("?filename=werkstatt.2026.txt"));
      // With no known_hosts entry the transfer stops with a HostKey log line, and the file stays
      // in the queue.
      assertTrue(awaitLog(log, "HostKey"));
      assertEquals(1, queued());

      File knownHosts = new File(home, ".ssh/known_hosts");
      knownHosts.getParentFile().mkdir();
      String key = PublicKeyEntry.toString(sftp.getKeyPairProvider().loadKeys(null).iterator().next().getPublic());
      // Writes the server's public key in the bracketed host:port form of known_hosts, so the next
      // transfer passes the host key check.
      Files.write(knownHosts.toPath(), ("[csi-test.example]:37290 " + key + "\n").getBytes(StandardCharsets.US_ASCII));
      dmsFile("zweite.txt", "2");
      // This handover starts another transfer run; both zips are expected on the server
      // afterwards, so the first queued file is sent too.
      assertEquals("200 [OK]", handOver("?filename=zweite.txt"));

      // Only the last extension is replaced: werkstatt.2026.txt becomes werkstatt.2026.zip, while
      // the entry inside keeps the full name.
      File zip = new File(root, "home/werkstatt.2026.zip");
      // Waits up to about ten seconds for both files to leave the queue.
      for (int i = 0; i < 100 && queued() > 0; i++) {
        Thread.sleep(100);
      }
      assertEquals(0, queued());
      assertTrue(new File(root, "home/zweite.zip").exists());
      try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
        assertEquals("werkstatt.2026.txt", in.getNextEntry().getName());
        // The content is read back as UTF-8, so the umlaut and ß must arrive unchanged.
        assertEquals("Größe;1", new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
      File[] debug = new File(this.context.getPluginWorkDirectory(), "debug").listFiles();
      assertEquals(2, debug.length);
      // Sorting orders the two debug copies by path, so the werkstatt copy comes before the zweite
      // copy and is compared byte for byte with the uploaded zip.
      Arrays.sort(debug);
      assertTrue(Arrays.equals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(debug[0].toPath())));
    } finally {
      // Detaching the appender, restoring user.home and stopping the server keep this test from
      // affecting the tests that follow.
      Logger.getRootLogger().removeAppender(appender);
      System.setProperty("user.home", userHome);
      sftp.stop();
    }
  }

  @Test
  public void transferWithoutLoginKeepsFileQueued() throws Exception {
    StringWriter log = new StringWriter();
    WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
    Logger.getRootLogger().addAppender(appender);
    try {
      // No CSI user name or password is configured, so the transfer logs keine Logindaten and
      // leaves the file queued.
      start("plugin.csi.enabled", "true", "csi.server", "FIAT");
      dmsFile("report.csv", "1;2;3");
      assertEquals("200 [OK]", handOver("?filename=report.csv"));
      assertTrue(awaitLog(log, "keine Logindaten"));
      assertEquals(1, queued());
    } finally {
      Logger.getRootLogger().removeAppender(appender);
    }
  }

}
