/*
 * Classifies scanned barcode text and parses email-style payloads. typeOfBarcodeForData picks URL,
 * MATMSG or UNKNOWN, and a caller that gets MATMSG can pass the same text to emailForScannedData
 * to fill an Email.
 */
package com.syterel.com.android.migym.Config;

import com.syterel.com.android.migym.Data.Info.Email;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BarcodeUtility {

	private static final String ID_SUB = "SUB:";

	private static final String ID_BODY = "BODY:";

	private static final String ID_TO = "TO:";

	private static final String ID_MATMSG = "MATMSG:";

	private static final String EMAIL_STARTS = "MATMSG";

	private static final String URL_REGEX = "(http|https)://[\\w|-]*([\\.|/](\\w*|_*[-|][-|_]*))+"; // regex
																																// for
																																// url

	public static BarcodeType typeOfBarcodeForData(String data) {
		Pattern p = Pattern.compile(URL_REGEX);
		Matcher m = p.matcher(data);
		if (m.matches()) {
			return BarcodeType.URL;
		}
		if (data.startsWith(EMAIL_STARTS)) {
			return BarcodeType.MATMSG;
		}
		return BarcodeType.UNKNOWN;
	}

	public enum BarcodeType {
		MATMSG, URL, UNKNOWN,
	}

	public static Email emailForScannedData(String data) {
		String rawData = data.substring(ID_MATMSG.length(),
				data.length() - 1);
		String[] strings = rawData.split(";");
		Email email = new Email();
		for (int i = 0; i < strings.length; i++) {
			if (strings[i].startsWith(ID_BODY)) {
				email.setBody(strings[i]
						.substring(ID_BODY.length(), strings[i].length()));
			} else if (strings[i].startsWith(ID_SUB)) {
				email.setSubject(strings[i].substring(
						ID_SUB.length(), strings[i].length()));
			} else if (strings[i].startsWith(ID_TO)) {
				email.setTo(new String[] { strings[i].substring(
						ID_TO.length(), strings[i].length()) });
			}
		}
		return email;
	}
}
