/*
 * Runs DDU_Interface with the ddu.store system property pointing at a fresh store folder that
 * holds the dealer account. setUp writes a config.ini and a small source file, and loggedIn builds
 * the interface and requires login to return 0. The tests then cover logout, the three upload and
 * three download variants, listing with dir, and how failures reach getLastError.
 */
package $test.main_interface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import $test.ddu_stub.DduFileEx;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DDU_InterfaceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File config;
	private String source;

	@Before
	public void setUp() throws Exception {
		File store = folder.newFolder("store");
		System.setProperty("ddu.store", store.getPath());
		// The dealer's password here has to agree with the config.ini password;
		// writeConfig("wrong") later breaks that agreement so that dduConnect fails.
		Files.write(new File(store, "users.properties").toPath(), "dealer=secret\n".getBytes());
		config = folder.newFolder("dduInt");
		writeConfig("secret");
		source = folder.newFile("note.txt").getPath();
		Files.write(new File(source).toPath(), "hello dealer".getBytes());
	}

	private void writeConfig(String password) throws Exception {
		// Uses the keys DDU_Interface reads from config.ini; market 3110 is also the market that
		// the targeted uploads below send to.
		Files.write(new File(config, "config.ini").toPath(), ("user=dealer\npassword=" + password
				+ "\nsincom=0000000\nmarket=3110\napplication=EPLUS\nbrand=00\n").getBytes());
	}

	private DDU_Interface loggedIn() throws Exception {
		DDU_Interface ddu = new DDU_Interface(config.getPath());
		assertEquals(0, ddu.login());
		return ddu;
	}

	@Test
	public void loginAndLogout() throws Exception {
		DDU_Interface ddu = loggedIn();
		assertEquals(0, ddu.logout());
		// After logout the dir call is refused: dir stores the result "-1" in lastError, and
		// parseInt gives a count of -1, so it returns null.
		assertNull(ddu.dir("NOTE"));
		assertEquals("-1", ddu.getLastError());
	}

	@Test
	public void uploadsAreListedWithDestinationAndSize() throws Exception {
		DDU_Interface ddu = loggedIn();
		int docId = ddu.upload(source, "NOTE");
		assertTrue(docId > 0);
		// Doc ids are expected to grow with each upload, so every later upload must return more
		// than the first.
		assertTrue(ddu.upload_post(source, "NOTE") > docId);
		assertTrue(ddu.upload_postAtt(source, "NOTE", "3110", "dealer") > docId);

		DduFileEx[] files = ddu.dir("NOTE");
		// dir lists the files in upload order: index 0 is the chunked dduWrite upload with no
		// market, and index 2 is the attachment upload to market 3110 and user dealer.
		assertEquals(3, files.length);
		assertEquals(String.valueOf(docId), files[0].getFileid());
		assertEquals("NOTE", files[0].getFileName());
		assertEquals("", files[0].getMarket());
		assertEquals("3110", files[2].getMarket());
		assertEquals("dealer", files[2].getUser());
		// The three uploads all write tmp/note.txt.zip, and upload_postAtt ran last without hex
		// encoding, so the file left on disk is the raw zip whose size the listing reports.
		assertEquals(new File(config, "tmp/note.txt.zip").length(), files[2].getSize());
	}

	@Test
	public void downloadsSaveTheUploadedZip() throws Exception {
		DDU_Interface ddu = loggedIn();
		ddu.upload(source, "NOTE", "3110", "dealer");
		ddu.upload_post(source, "NOTE");
		ddu.upload_postAtt(source, "NOTE");
		DduFileEx[] files = ddu.dir("NOTE");

		File[] saved = { folder.newFile("dw"), folder.newFile("get"), folder.newFile("getAtt") };
		assertEquals(Integer.parseInt(files[0].getFileid()), ddu.download(files[0], saved[0].getPath()));
		assertEquals(Integer.parseInt(files[1].getFileid()), ddu.download_get(files[1], saved[1].getPath()));
		assertEquals(Integer.parseInt(files[2].getFileid()), ddu.download_getAtt(files[2], saved[2].getPath()));
		for (File file : saved) {
			try (ZipInputStream in = new ZipInputStream(Files.newInputStream(file.toPath()))) {
				assertEquals("note.txt", in.getNextEntry().getName());
				assertArrayEquals("hello dealer".getBytes(), in.readAllBytes());
			}
		}
		// All three downloads have taken their files, so dir finds none: a count of 0 gives null
		// and lastError keeps the result "0".
		assertNull(ddu.dir("NOTE"));
		assertEquals("0", ddu.getLastError());
	}

	@Test
	public void failuresAreReportedThroughLastError() throws Exception {
		DDU_Interface ddu = loggedIn();
		assertTrue(ddu.upload(new File(folder.getRoot(), "missing").getPath(), "NOTE") <= 0);
		// zip throws an IOException that names the source path, and call stores its toString in
		// lastError.
		assertTrue(ddu.getLastError().contains("missing"));
		assertTrue(ddu.upload(source, "NOTE", "3110", "") <= 0);
		// check records the method name and the result code, so a market with an empty user shows
		// up as dduCreate returning -5.
		assertEquals("dduCreate returned -5", ddu.getLastError());
		assertTrue(ddu.download(new DduFileEx("99", "NOTE", "", "", 0), folder.newFile("x").getPath()) <= 0);
		// No file with id 99 was uploaded, so dduOpen fails and download stops before it sends any
		// dduRead.
		assertEquals("dduOpen returned -3", ddu.getLastError());

		writeConfig("wrong");
		ddu = new DDU_Interface(config.getPath());
		assertEquals(-1, ddu.login());
		// When dduConnect fails, login appends the URL-decoded ticket text to the check message
		// after a space.
		assertTrue(ddu.getLastError().startsWith("dduConnect returned 1 <RESPONSE><ERROR CODE="));
	}

}
