package $test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HexFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers for the manual DDU checks: zipping a file and ASCII-hex encoding it in place.
 */
public class DDU_Int_File {

	/**
	 * Zips the source file into the tmp folder, which is created when missing.
	 * @param source path of the file to zip
	 * @param tmpFolder folder that receives the zip
	 * @return the zip's file name (source name + ".zip"), or null when it can't be written
	 */
	public static String zipFile(String source, String tmpFolder) {
		File src = new File(source);
		if (!src.isFile()) {
			return null;
		}
		String zipName = src.getName() + ".zip";
		new File(tmpFolder).mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(tmpFolder, zipName)))) {
			out.putNextEntry(new ZipEntry(src.getName()));
			Files.copy(src.toPath(), out);
			out.closeEntry();
			return zipName;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Replaces the file's content by its ASCII-hex text, two lowercase hex digits a byte.
	 * @param path the file to encode
	 * @return 0 on success, -1 when the file can't be read or written
	 */
	public static int encodeFile(String path) {
		try {
			File file = new File(path);
			Files.write(file.toPath(), HexFormat.of().formatHex(Files.readAllBytes(file.toPath())).getBytes(StandardCharsets.US_ASCII));
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

}
