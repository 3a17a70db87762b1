/*
 * Unpacks zip archives into a directory. resolveEntry is the shared step: it turns each entry name
 * into a file and rejects any name whose canonical path falls outside the target directory.
 * extractZipFiles reads from a caller-supplied stream, logs the first IOException and rethrows it.
 * Unzip opens the archive from a path itself and keeps going past failing entries.
 */
package com.branelia.utility;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
	private static final String LOGCAT = ZipUtils.class.getSimpleName();
	private final static int DEFAULT_BUFFER_SIZE_ = 4096;

	/**
	 * targetDir and entryName are joined by plain concatenation. With "/data/out/", the name
	 * "../x" canonicalises to "/data/x", which lacks the base prefix, so it throws.
	 */
	private static File resolveEntry(String targetDir, String entryName)
			throws IOException {
		File file = new File(targetDir + entryName);
		String basePath = new File(targetDir).getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The trailing separator stops a sibling such as "/data/out2/x" from passing a prefix test
		// against "/data/out".
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: "
					+ entryName);
		}
		return file;
	}

	/**
	 * 解析Zip文件
	 * 
	 * @param targetDir
	 * @param inputStream
	 * @throws IOException
	 */
	public static void extractZipFiles(final String targetDir,
			final InputStream inputStream) throws IOException {
		try {
			final ZipInputStream zipInputStream = new ZipInputStream(
					inputStream);

			ZipEntry ze = null;
			while ((ze = zipInputStream.getNextEntry()) != null) {
				if (!ze.isDirectory()) {
					File newFile = resolveEntry(targetDir, ze.getName());
					// Parent folders are created here, so a file entry is written even when no
					// directory entry for its folder came before it.
					newFile.getParentFile().mkdirs();

					FileOutputStream fileOutputStream = new FileOutputStream(
							newFile);
					try {
					byte[] buffer = new byte[DEFAULT_BUFFER_SIZE_];
					int count = 0;

					// read returns -1 at the end of the current entry, not the end of the archive,
					// so this loop copies exactly one entry.
					while ((count = zipInputStream.read(buffer, 0,
							DEFAULT_BUFFER_SIZE_)) > -1) {
						fileOutputStream.write(buffer, 0, count);
					}

					} finally {
						fileOutputStream.close();
					}
				} else {
					File newdir = resolveEntry(targetDir, ze.getName());
					boolean Report = newdir.mkdirs();
					Log.i(LOGCAT, "dir.mkdirs(): " + ze.getName() + " : "
							+ Report);
				}
				zipInputStream.closeEntry();
			}

			zipInputStream.close();

		} catch (IOException e) {
			Log.e(LOGCAT, Log.getStackTraceString(e));

			throw e;
		}
	}

	/**
	 * Never throws. A failing entry is printed and skipped, and the loop continues. A directory
	 * entry only creates its folder.
	 */
	public static void Unzip(String _zipFile, String _targetDir) {
		int BUFFER = 1024 * 4;
		try {
			FileInputStream fis = new FileInputStream(_zipFile);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				// a failing entry is reported and skipped
				try {
					Log.i("LOGCAT", "=" + entry);
					byte data[] = new byte[BUFFER];
					String strEntry = entry.getName();
					// An entry that resolves outside _targetDir throws here and is skipped by the
					// catch below, like any other failing entry.
					File entryFile = resolveEntry(_targetDir, strEntry);
					if (entry.isDirectory()) {
						entryFile.mkdirs();
						continue;
					}
					File entryDir = new File(entryFile.getParent());
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(entryFile);
					BufferedOutputStream dest = new BufferedOutputStream(fos,
							BUFFER);
					try {
					int count;
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					} finally {
						dest.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			} finally {
				zis.close();
			}
		} catch (Exception e) {
			// Reached when the archive file cannot be opened or read. The method still returns
			// normally.
			e.printStackTrace();
		}
	}
}
