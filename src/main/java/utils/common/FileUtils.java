/*
 * Copies a file to a target path in 8 KB chunks, overwriting any file already there. Both streams
 * are closed even when a read or write throws IOException.
 */
package utils.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	public static void copyFile(File source, String targetPath) throws IOException {
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(targetPath)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		}
	}
}
