package com.syterel.com.android.migym.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class StringManip {
	static final byte[] HEX_CHAR_TABLE = { (byte) 0x30, (byte) 0x31,
			(byte) 0x32, (byte) 0x33, (byte) 0x34, (byte) 0x35, (byte) 0x36,
			(byte) 0x37, (byte) 0x38, (byte) 0x39, (byte) 0x61, (byte) 0x62,
			(byte) 0x63, (byte) 0x64, (byte) 0x65, (byte) 0x66 };

	public static String inputStreamToString(InputStream stream)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(stream));
		String read;
		while ((read = br.readLine()) != null) {
			// Every line, including the last, gets a "\n", so the result ends with a newline even
			// if the stream did not. The reader uses the platform default charset.
			sb.append(read + "\n");
		}
		br.close();
		return sb.toString();
	}

	/**
	 * Splits the input string with the incoming delimiter and returns the
	 * substring of the input string after the input delimiter.
	 */

	public String splitWith(String fullString, String delimiter) {
		if (fullString.contains(delimiter)) {
			// Adding 1 skips only one character, so a delimiter longer than one character leaves
			// its remaining characters at the start of the result.
			return fullString.substring(fullString.indexOf(delimiter) + 1);
		}
		return fullString;
	}

	/**
	 * Splits the input string with the incoming delimiter and returns the
	 * substring of the input string before the input delimiter, without the
	 * character directly in front of the delimiter.
	 */

	public String splitAfter(String fullString, String delimiter) {
		if (fullString.contains(delimiter)) {
			// This also drops the character just before the delimiter. For example, "ab - c" with
			// "-" gives "ab". If the delimiter is at index 0, the end index becomes -1 and
			// substring throws.
			return fullString.substring(0, fullString.indexOf(delimiter) - 1);
		}
		return fullString;
	}

	/**
	 * Formats the incoming address by trimming it and replacing spaces with
	 * plus signs.
	 */

	public String formattAddress(String unFormatted) {
		unFormatted = unFormatted.trim();
		if (unFormatted.contains(" ")) {
			return unFormatted.replaceAll(" ", "+");
		}
		return unFormatted;
	}

	public String addCommas(String unformatted) {
		StringBuffer formattedBuffer = new StringBuffer(unformatted);
		if (formattedBuffer.length() > 3) {
			// Only one comma is inserted, before the last three characters. For example, "1234567"
			// becomes "1234,567".
			formattedBuffer.insert(formattedBuffer.length() - 3, ",");
		}

		return formattedBuffer.toString();

	}

	public String dateSplitter(String fullString, String delimiter) {
		if (fullString.contains(delimiter)) {
			// Text after the delimiter is dropped. Without a "/", the rest is taken as dd?mm?yyyy
			// with fixed positions and reordered to yyyy/mm/dd. For example, "25-12-2020 10:00"
			// with " " gives "2020/12/25". A shorter string throws.
			fullString = fullString.substring(0, fullString.indexOf(delimiter));
			if (!fullString.contains("/")) {
				String date = fullString.substring(0, 2);
				String month = fullString.substring(3, 5);
				String year = fullString.substring(6);
				fullString = year + "/" + month + "/" + date;
			}
		}
		return fullString;
	}

	public String formatPhoneNo(String unformatted) {
		unformatted = unformatted.trim();
		if (unformatted.contains("%20")) {
			return unformatted.replace("%20", "-");
		}

		return unformatted;
	}

	/**
	 * Replaces encoded spaces ("%20") in the incoming string with plain
	 * spaces.
	 */

	public String formatSpace(String unformatted) {

		if (unformatted.contains("%20")) {
			return unformatted.replace("%20", " ");
		}
		return unformatted;

	}

	public static String getHexString(byte[] raw)
			throws UnsupportedEncodingException {
		byte[] hex = new byte[2 * raw.length];
		int index = 0;

		for (byte b : raw) {
			int v = b & 0xFF;
			// The high nibble comes before the low nibble, and the table gives lowercase digits.
			// For example, byte 0xAB gives "ab", and the output is always twice the input length.
			hex[index++] = HEX_CHAR_TABLE[v >>> 4];
			hex[index++] = HEX_CHAR_TABLE[v & 0xF];
		}

		return new String(hex, "ASCII");
	}

}
