/*
 * Opens a password-authenticated SSH session that checks the host key strictly, then uploads two
 * local files over an SFTP channel into two remote directories. The session is disconnected in a
 * finally block whenever it is still connected.
 */
package $test;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

public class SSHTest {

	public static void main(String[] args) throws IOException, JSchException, SftpException {

		int port = 37290;
		String host = "sftp.example";
		String user = "sftp-test";
		String pass = "PASSWORD";

		testJsch(host, port, user, pass);

		
	}

	/**
	 * Channel SFTP
	 * @param host
	 * @param port
	 * @param user
	 * @param pass
	 * @throws JSchException
	 * @throws FileNotFoundException
	 * @throws SftpException
	 */
    @SuppressWarnings("deprecation")
	public static void testJsch(String host, int port, String user, String pass) throws JSchException, FileNotFoundException, SftpException{

        Session session = null;
        ChannelSftp channelSftp = null;

        try {
            JSch jsch = new JSch();
            // With StrictHostKeyChecking set to yes below, the connection fails unless the server
            // key is already listed in this known-hosts file.
            jsch.setKnownHosts(System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts");
            session = jsch.getSession(user, host, port);
            // Without a password, authentication depends on whatever other methods the session has
            // available.
            if (pass != null) {
            	session.setPassword(pass);
            }
            Hashtable<String, String> config = new Hashtable<>();
            config.put("StrictHostKeyChecking", "yes");
            session.setConfig(config);
            // Timeout in milliseconds for establishing the session.
            session.connect(60000);    

            channelSftp = (ChannelSftp) session.openChannel("sftp");
            channelSftp.connect();

            // put writes relative to the current remote directory, so each cd decides where the
            // following file lands under its local name.
            channelSftp.cd("/home/send");
            File f = new File("build.xml");
            channelSftp.put(new FileInputStream(f), f.getName());
            
            channelSftp.cd("/home");
            f = new File("make_ddu_client_services.sh");
            channelSftp.put(new FileInputStream(f), f.getName());
            
            channelSftp.disconnect();
        } finally {
            // The check skips disconnect when getSession failed and left session null, or when
            // connect never succeeded.
            if (session != null) {
             	if (session.isConnected()) {
             		session.disconnect();
             	}
            }
        }
    }

}
