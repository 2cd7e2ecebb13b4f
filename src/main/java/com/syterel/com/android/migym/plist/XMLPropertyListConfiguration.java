package com.syterel.com.android.migym.plist;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.crashlytics.android.Crashlytics;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Reads the app's Config.plist asset into GymConfig. The plist is one <dict> of <key> entries,
 * each followed by a <string>, <integer>, <true/> or <false/> value. Every key is applied by
 * calling the GymConfig method named exactly like the key with that value, e.g.
 * <key>cloud_db_directory</key><string>abc</string> calls cloud_db_directory("abc").
 */
public class XMLPropertyListConfiguration {

	private static final String KEY = "key";
	private static final String STRING = "string";
	private static final String INTEGER = "integer";
	private static final String TRUE = "true";
	private static final String FALSE = "false";

	/**
	 * Parses the Config.plist asset and copies each entry into GymConfig.getInstance(). Keys with
	 * no matching GymConfig method and values of other types are skipped.
	 */
	public static void readPlist(Context context) throws IOException, XmlPullParserException {
		GymConfig gymConfig = GymConfig.getInstance();
		InputStream inputStream = context.getAssets().open(GymConstants.CONFIG_PLIST);
		try {
			XmlPullParser parser = Xml.newPullParser();
			// With namespaces off, getName() returns the tag as written, so the constants compare
			// against plain names.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null encoding lets the parser take it from the XML declaration or detect it.
			parser.setInput(inputStream, null);
			String key = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if (KEY.equals(tag)) {
						// The key is trimmed, but a <string> value is passed as written, spaces
						// included.
						key = parser.nextText().trim();
					} else if (key != null) {
						if (STRING.equals(tag)) {
							applyValue(gymConfig, key, parser.nextText());
						} else if (INTEGER.equals(tag)) {
							// Non-numeric text throws NumberFormatException, which leaves
							// readPlist uncaught.
							applyValue(gymConfig, key, Integer.valueOf(parser.nextText().trim()));
						} else if (TRUE.equals(tag)) {
							applyValue(gymConfig, key, Boolean.TRUE);
						} else if (FALSE.equals(tag)) {
							applyValue(gymConfig, key, Boolean.FALSE);
						}
						key = null;
					}
				}
				eventType = parser.next();
			}
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Calls gymConfig.<key>(value) on the one-argument method whose parameter takes the value's
	 * type (String, int or boolean).
	 */
	private static void applyValue(GymConfig gymConfig, String key, Object value) {
		// getMethods() lists public methods only, inherited ones included. The first name-and-type
		// match is called, and the search stops there even if the call throws.
		for (Method method : GymConfig.class.getMethods()) {
			if (method.getName().equals(key) && method.getParameterTypes().length == 1
					&& acceptsValue(method.getParameterTypes()[0], value)) {
				try {
					// Reflection unboxes Integer and Boolean for int and boolean parameters.
					method.invoke(gymConfig, value);
				} catch (Exception e) {
					Crashlytics.log(Log.ERROR, "Exception XMLPropertyListConfiguration applyValue " + key, e.getMessage());
				}
				return;
			}
		}
		Log.d("XMLPropertyListConfiguration", "No config setter for " + key);
	}

	private static boolean acceptsValue(Class<?> type, Object value) {
		if (value instanceof String) {
			// A String value matches only a String parameter, not CharSequence or Object.
			return type == String.class;
		}
		if (value instanceof Integer) {
			return type == int.class || type == Integer.class;
		}
		if (value instanceof Boolean) {
			return type == boolean.class || type == Boolean.class;
		}
		return false;
	}
}
