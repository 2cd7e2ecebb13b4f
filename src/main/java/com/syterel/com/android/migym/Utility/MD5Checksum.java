package com.syterel.com.android.migym.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a file, used to tell whether a downloaded database differs from the local one.
 */
public class MD5Checksum {

	/**
	 * @return the MD5 of the file's bytes as 32 lowercase hex digits
	 */
	public static String calculateMD5(File file) throws IOException, NoSuchAlgorithmException {
		// Every Java platform must provide MD5, so this call does not throw in practice.
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream inputStream = new FileInputStream(file);
		try {
			// Reads in 8 KB chunks, so the whole file is never held in memory.
			byte[] buffer = new byte[8192];
			int length;
			while ((length = inputStream.read(buffer)) != -1) {
				digest.update(buffer, 0, length);
			}
		} finally {
			// The stream is closed even when a read fails.
			inputStream.close();
		}
		return StringManip.getHexString(digest.digest());
	}
}
