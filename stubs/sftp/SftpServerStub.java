/*
 * Stand-in for the car maker's SFTP servers (CSI live and test) and the SFTP test server; built
 * on Apache MINA SSHD.
 */
package sftp;

import java.nio.file.Paths;
import java.util.Collections;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;

/**
 * SFTP-Server für einen Benutzer mit Passwort, dessen Wurzel ein lokales Verzeichnis ist. Der
 * Host-Schlüssel liegt in sftp-hostkey.ser im Arbeitsverzeichnis.
 *
 * Aufruf: java sftp.SftpServerStub PORT USER PASSWORD ROOT
 */
public class SftpServerStub {

  public static SshServer start(int port, String user, String password, String root) throws Exception {
    SshServer server = SshServer.setUpDefaultServer();
    server.setPort(port);
    server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Paths.get("sftp-hostkey.ser")));
    server.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
    server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
    server.setFileSystemFactory(new VirtualFileSystemFactory(Paths.get(root).toAbsolutePath()));
    server.start();
    return server;
  }

  public static void main(String[] args) throws Exception {
    start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
    System.out.println("SFTP-Server auf Port " + args[0] + ", Wurzel " + args[3]);
    Thread.currentThread().join();
  }

}
