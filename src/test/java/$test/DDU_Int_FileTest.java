/*
 * Checks both DDU_Int_File helpers. One test zips a small file into a tmp folder that does not
 * exist yet, hex-encodes the zip in place, then decodes the hex and reads the single entry back.
 * The other checks that a missing path gives null from zipFile and -1 from encodeFile.
 */
package $test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HexFormat;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DDU_Int_FileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void zipThenEncodeGivesHexOfZip() throws Exception {
		File source = folder.newFile("PRIMTEST");
		// A zero byte, a newline and the negative byte -1 (written as ff) all have to survive the
		// zip and hex round trip.
		byte[] content = { 0, 10, -1, 'a' };
		Files.write(source.toPath(), content);
		// The tmp folder is not created here, so zipFile has to create it with mkdirs before it
		// opens the output stream.
		String tmp = new File(folder.getRoot(), "tmp").getPath();

		String zipName = DDU_Int_File.zipFile(source.getPath(), tmp);
		assertEquals("PRIMTEST.zip", zipName);
		File zip = new File(tmp, zipName);
		assertEquals(0, DDU_Int_File.encodeFile(zip.getPath()));

		String hex = new String(Files.readAllBytes(zip.toPath()), "US-ASCII");
		// HexFormat.of() writes lowercase digits, so the encoded text must equal its own lowercase
		// form.
		assertEquals(hex.toLowerCase(), hex);
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(HexFormat.of().parseHex(hex)))) {
			assertEquals("PRIMTEST", in.getNextEntry().getName());
			assertArrayEquals(content, in.readAllBytes());
		}
	}

	@Test
	public void missingFilesGiveErrorResults() {
		String missing = new File(folder.getRoot(), "missing").getPath();
		// The missing path fails isFile, so zipFile returns null before it creates anything;
		// encodeFile fails on readAllBytes and turns the IOException into -1.
		assertNull(DDU_Int_File.zipFile(missing, folder.getRoot().getPath()));
		assertEquals(-1, DDU_Int_File.encodeFile(missing));
	}

}
