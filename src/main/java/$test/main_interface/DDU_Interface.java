package $test.main_interface;

import $test.DDU_Int_File;
import $test.ddu_stub.DduFileEx;

import com.fiatauto.ddu.aut.DduPortType;
import com.fiatauto.ddu.aut.holders.DirFilesExHolder;

import de.pridanex.plugin.fiat.ddu.DDUSOAPProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HexFormat;
import java.util.Properties;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.StringHolder;

/**
 * DDU access for the console menu. The account comes from config.ini (user, password, sincom,
 * market, application, brand) in the folder given to the constructor; files are zipped in its
 * tmp subfolder before they are sent.
 */
public class DDU_Interface extends DDU_Const_Value {

	private static final String CERTIFICATION_SYSTEM = "UPRS";
	/** Chunk size of dduWrite and dduRead, in hex characters */
	private static final int CHUNK = 200 * 1024;

	private final Properties config = new Properties();
	private final File tmpFolder;
	private final String application;
	private final StringHolder ticket = new StringHolder();
	private final StringHolder serviceId = new StringHolder();
	private final StringHolder loginId = new StringHolder();
	private String lastError = "";

	/** A DDU call whose failure is reported through getLastError(). */
	private interface Call {
		int run() throws IOException, ServiceException;
	}

	public DDU_Interface(String folder) throws IOException {
		try (InputStream in = new FileInputStream(new File(folder, INI_FILE))) {
			config.load(in);
		}
		application = config.getProperty("application");
		tmpFolder = new File(folder, "tmp");
	}

	/** @return why the last call failed; "0" when a dir found nothing */
	public String getLastError() {
		return lastError;
	}

	/** dduConnect and dduLogin; 0 on success */
	public int login() {
		return call(() -> {
			StringHolder result = new StringHolder();
			DDUSOAPProxy.getConnectPort().dduConnect(config.getProperty("user"), config.getProperty("password"),
					CERTIFICATION_SYSTEM, ticket, serviceId, result);
			if (!check("dduConnect", result.value)) {
				lastError += " " + URLDecoder.decode(String.valueOf(ticket.value), StandardCharsets.UTF_8);
				return -1;
			}
			port().dduLogin(ticket, serviceId.value, config.getProperty("market"), application, config.getProperty("brand"),
					config.getProperty("sincom"), CERTIFICATION_SYSTEM, loginId, result);
			return check("dduLogin", result.value) ? 0 : -1;
		});
	}

	/** dduLogout and dduDisconnect; 0 on success */
	public int logout() {
		return call(() -> check("dduLogout", port().dduLogout(ticket.value, serviceId.value, loginId.value))
				&& check("dduDisconnect", DDUSOAPProxy.getConnectPort().dduDisconnect(ticket.value, serviceId.value,
						loginId.value, CERTIFICATION_SYSTEM)) ? 0 : -1);
	}

	/**
	 * @param type the file type
	 * @return the downloadable files of that type; null when there are none (getLastError() "0") or on error
	 */
	public DduFileEx[] dir(String type) {
		DirFilesExHolder files = new DirFilesExHolder();
		int count = call(() -> {
			StringHolder result = new StringHolder();
			port().dduDir(ticket, serviceId.value, loginId.value, DIR_TYPE_DOWNLODABLE, "", type, "", "", "", DATE_FORMAT,
					files, result);
			lastError = result.value;
			return Integer.parseInt(result.value);
		});
		if (count <= 0) {
			return null;
		}
		DduFileEx[] list = new DduFileEx[count];
		for (int i = 0; i < count; i++) {
			com.fiatauto.ddu.aut.DduFileEx file = files.value[i];
			list[i] = new DduFileEx(file.getC_file_id(), file.getC_nomefile(), file.getC_mercato_dest(),
					file.getC_utente_dest(), file.getN_dimensione());
		}
		return list;
	}

	/** Upload to the configured application: dduCreate, dduWrite, dduClose, dduCommit; the doc id */
	public int upload(String src, String type) {
		return upload(src, type, "", "");
	}

	/** Upload to a market and user: dduCreate, dduWrite, dduClose, dduCommit; the doc id */
	public int upload(String src, String type, String market, String user) {
		return call(() -> {
			String hex = new String(Files.readAllBytes(zip(src, true).toPath()), StandardCharsets.US_ASCII);
			StringHolder docId = new StringHolder();
			StringHolder result = new StringHolder();
			port().dduCreate(ticket, serviceId.value, loginId.value, application, type, ZIP, ASCII, market,
					destApplication(market), user, docId, result);
			if (!check("dduCreate", result.value)) {
				return -1;
			}
			StringHolder length = new StringHolder();
			int offset = 0;
			for (int pos = 0; pos < hex.length(); pos += CHUNK) {
				String chunk = hex.substring(pos, Math.min(hex.length(), pos + CHUNK));
				length.value = "" + chunk.length();
				if (!check("dduWrite", port().dduWrite(ticket, serviceId.value, loginId.value, docId.value, "" + offset,
						chunk, length, "", ASCII))) {
					return -1;
				}
				offset += Integer.parseInt(length.value);
			}
			return check("dduClose", port().dduClose(ticket, serviceId.value, loginId.value, docId.value))
					&& check("dduCommit", port().dduCommit(ticket, serviceId.value, loginId.value, docId.value))
					? Integer.parseInt(docId.value) : -1;
		});
	}

	/** Upload to the configured application in one dduPost; the doc id */
	public int upload_post(String src, String type) {
		return call(() -> {
			String hex = new String(Files.readAllBytes(zip(src, true).toPath()), StandardCharsets.US_ASCII);
			StringHolder docId = new StringHolder();
			StringHolder result = new StringHolder();
			port().dduPost(ticket, serviceId.value, loginId.value, application, type, ZIP, ASCII, "", application, "",
					hex, docId, result);
			return check("dduPost", result.value) ? Integer.parseInt(docId.value) : -1;
		});
	}

	/** Upload to the configured application as a binary attachment; the doc id */
	public int upload_postAtt(String src, String type) {
		return upload_postAtt(src, type, "", "");
	}

	/** Upload to a market and user as a binary attachment (dduPostAttachment); the doc id */
	public int upload_postAtt(String src, String type, String market, String user) {
		return call(() -> {
			byte[] data = Files.readAllBytes(zip(src, false).toPath());
			StringHolder docId = new StringHolder();
			StringHolder result = new StringHolder();
			port().dduPostAttachment(ticket, serviceId.value, loginId.value, application, type, ZIP, BINARY, APP_OCT,
					market, destApplication(market), user, data, docId, result);
			return check("dduPostAttachment", result.value) ? Integer.parseInt(docId.value) : -1;
		});
	}

	/** Download with dduOpen, dduRead in chunks, dduClose, dduCommit; the file id */
	public int download(DduFileEx file, String path) {
		return call(() -> {
			if (!check("dduOpen", port().dduOpen(ticket, serviceId.value, loginId.value, file.getFileid(), application,
					file.getFileName(), "", ASCII))) {
				return -1;
			}
			StringBuilder hex = new StringBuilder();
			StringHolder buffer = new StringHolder();
			StringHolder result = new StringHolder();
			StringHolder length = new StringHolder("" + CHUNK);
			while (Integer.parseInt(length.value) == CHUNK) {
				port().dduRead(ticket, serviceId.value, loginId.value, file.getFileid(), "" + hex.length() / 2, length, "",
						ASCII, buffer, result);
				if (!check("dduRead", result.value)) {
					return -1;
				}
				hex.append(buffer.value);
			}
			Files.write(Paths.get(path), HexFormat.of().parseHex(hex));
			return check("dduClose", port().dduClose(ticket, serviceId.value, loginId.value, file.getFileid()))
					&& check("dduCommit", port().dduCommit(ticket, serviceId.value, loginId.value, file.getFileid()))
					? Integer.parseInt(file.getFileid()) : -1;
		});
	}

	/** Download of the whole file in one dduGet; the file id */
	public int download_get(DduFileEx file, String path) {
		return call(() -> {
			StringHolder buffer = new StringHolder();
			StringHolder result = new StringHolder();
			port().dduGet(ticket, serviceId.value, loginId.value, file.getFileid(), application, file.getFileName(), "",
					ASCII, buffer, result);
			if (!check("dduGet", result.value)) {
				return -1;
			}
			Files.write(Paths.get(path), HexFormat.of().parseHex(buffer.value));
			return Integer.parseInt(file.getFileid());
		});
	}

	/** Download of the file as a binary attachment (dduGetAttachment); the file id */
	public int download_getAtt(DduFileEx file, String path) {
		return call(() -> {
			ByteArrayHolder data = new ByteArrayHolder();
			StringHolder result = new StringHolder();
			port().dduGetAttachment(ticket, serviceId.value, loginId.value, file.getFileid(), application,
					file.getFileName(), data, result);
			if (!check("dduGetAttachment", result.value)) {
				return -1;
			}
			Files.write(Paths.get(path), data.value);
			return Integer.parseInt(file.getFileid());
		});
	}

	private static DduPortType port() throws ServiceException {
		return DDUSOAPProxy.getAutPort();
	}

	/** Without a destination market the configured application receives the upload. */
	private String destApplication(String market) {
		return market.isEmpty() ? application : "";
	}

	/** Zips the source into the tmp folder and, when asked, ASCII-hex encodes the zip. */
	private File zip(String src, boolean encode) throws IOException {
		String name = DDU_Int_File.zipFile(src, tmpFolder.getPath());
		if (name == null) {
			throw new IOException("File can't be zipped: " + src);
		}
		File zip = new File(tmpFolder, name);
		if (encode && DDU_Int_File.encodeFile(zip.getPath()) != 0) {
			throw new IOException("File can't be encoded: " + zip);
		}
		return zip;
	}

	private boolean check(String method, String result) {
		if (!"0".equals(result)) {
			lastError = method + " returned " + result;
			return false;
		}
		return true;
	}

	private int call(Call call) {
		try {
			return call.run();
		} catch (IOException | ServiceException | RuntimeException e) {
			lastError = e.toString();
			return -1;
		}
	}

}
