package com.syterel.com.android.migym.Config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;

import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.migym.VillageHealthClubs.R;
import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * App-wide static state (current database names, download flag, foreground activity) and small
 * helpers: private text files, config value fallback, device id, colours and fonts.
 */
public class Utilities {

	/** Name of the main database file inside getDataBasePath; null until it is resolved. */
	public static String DATABASE_NAME = null;
	/** Name of the database file last extracted from a zip. */
	public static String DOWNLOADEDDB_NAME = null;
	public static int DATABASE_VERSION = 1;
	/** false while a database download is running. */
	public static boolean initialDownloadFinished = true;
	/** The activity in the foreground, refreshed when a download finishes. */
	public static Activity currentActivity;

	/**
	 * Cached for the life of the process. A failed load caches Typeface.DEFAULT, so the font is
	 * not tried again.
	 */
	private static Typeface robotoLight;
	private static Typeface robotoThin;

	/**
	 * GymConfig getter for the Chain_Features keys whose names differ from the GymConfig members.
	 * Any other key is looked up as get<Key> (String) or is<Key> (boolean).
	 */
	private static final HashMap<String, String> CONFIG_GETTERS = new HashMap<String, String>();
	static {
		// A key listed here uses this getter for both getString and getBoolean. If the getter's
		// type does not match, the value is not a String or Boolean and the caller's default (""
		// or false) is used.
		CONFIG_GETTERS.put(GymConstants.BRAND_TEXT_COLOR_IS_WHITE, "isBrandTextColorWhite");
		CONFIG_GETTERS.put(GymConstants.TRAVEL_PASS_ENABLED_KEY, "isTravelPassEnabled");
		CONFIG_GETTERS.put(GymConstants.RECIPROCAL_PASS_ENABLED_KEY, "isReciprocalPassEnabled");
		CONFIG_GETTERS.put(GymConstants.TOOLBAR_DAY_SELECT_ENABLED, "isToolbar_day_select_enabled");
		CONFIG_GETTERS.put(GymConstants.TOOLBAR_FREE_EVENTS_ENABLED, "isToolbar_free_events_enabled");
		CONFIG_GETTERS.put(GymConstants.MY_SCHEDULE_ENABLED, "isMyScheduleEnabled");
		CONFIG_GETTERS.put(GymConstants.VALIDATE_BARCODE_ENABLED, "isValidate_barcode");
		CONFIG_GETTERS.put(GymConstants.IS_SUBCATEGORIES_ENABLED, "isSubcategoriesEnabled");
		CONFIG_GETTERS.put(GymConstants.MYSCHEDULE_FREE_CLASS_FILTER_ENABLED, "isMyScheduleFreeClassFilterEnabled");
		CONFIG_GETTERS.put(GymConstants.OUT_MARKET_ENABLED, "isOutOfMarketEnabled");
		CONFIG_GETTERS.put(GymConstants.IN_MARKET_CONFIG, "getTileConfigForInMarket");
		CONFIG_GETTERS.put(GymConstants.OUT_MARKET_CONFIG, "getTileConfigForOutOfMarket");
		CONFIG_GETTERS.put(GymConstants.WEBLINK_MENU_IMAGE_URL, "getWeblinkMenuImageUrl");
	}

	/**
	 * Directory of all the .sqlite files, ending with "/". It is the app's default databases
	 * directory, so Context.deleteDatabase works on the names kept here.
	 */
	public static String getDataBasePath(Context context) {
		// The name "migym" is used only to find the databases directory. That file does not have
		// to exist.
		File dir = context.getDatabasePath("migym").getParentFile();
		// Creates the directory so files can be written there before any database has been opened.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * Writes the value to the app's private file fileName, replacing what was there.
	 */
	public static void saveStringsToFile(String value, String fileName, Context context) {
		try {
			// MODE_PRIVATE replaces the old contents. A null value therefore leaves an empty file,
			// which getStringFromFile reads back as "".
			FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			if (value != null) {
				outputStream.write(value.getBytes("UTF-8"));
			}
			outputStream.close();
		} catch (IOException e) {
			Crashlytics.log(Log.ERROR, "Exception Utilities saveStringsToFile", e.getMessage());
		}
	}

	/**
	 * Reads the app's private file fileName back. A missing or unreadable file gives "".
	 */
	public static String getStringFromFile(Context context, String fileName) {
		try {
			FileInputStream inputStream = context.openFileInput(fileName);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			// All bytes are collected before decoding. A UTF-8 character that is split across two
			// 1024-byte reads still decodes correctly.
			while ((length = inputStream.read(buffer)) != -1) {
				bytes.write(buffer, 0, length);
			}
			inputStream.close();
			return bytes.toString("UTF-8");
		} catch (FileNotFoundException e) {
			return "";
		} catch (IOException e) {
			Crashlytics.log(Log.ERROR, "Exception Utilities getStringFromFile", e.getMessage());
			return "";
		}
	}

	/**
	 * Stores the check-in count; same as saveStringsToFile.
	 */
	public static void checkInCount(String value, String fileName, Context context) {
		saveStringsToFile(value, fileName, context);
	}

	/**
	 * The Chain_Features value when there is one, else the value the config already holds for
	 * the key (from the plist), else "". Never null.
	 */
	public static String getString(String value, String key, GymConfig gymConfig) {
		if (value != null) {
			return value;
		}
		Object current = readConfigValue(key, "get", gymConfig);
		// A missing getter or a null value gives "", so the result is never null.
		if (current instanceof String) {
			return (String) current;
		}
		return "";
	}

	/**
	 * "true" (any case) gives true, other values false. Without a Chain_Features
	 * value the flag the config already holds for the key is returned, else false.
	 */
	public static boolean getBoolean(String value, String key, GymConfig gymConfig) {
		if (value != null) {
			// Surrounding spaces are ignored, so " TRUE " gives true. "1" and "yes" give false.
			return value.trim().equalsIgnoreCase("true");
		}
		Object current = readConfigValue(key, "is", gymConfig);
		if (current instanceof Boolean) {
			return (Boolean) current;
		}
		return false;
	}

	/**
	 * Calls the GymConfig getter for the key: the mapped name, or prefix + key with a capital
	 * first letter (e.g. "pubnub_pub_key" -> getPubnub_pub_key). Null when there is none.
	 */
	private static Object readConfigValue(String key, String prefix, GymConfig gymConfig) {
		// Stops charAt(0) from failing on an empty key.
		if (key == null || key.length() == 0 || gymConfig == null) {
			return null;
		}
		String getterName = CONFIG_GETTERS.get(key);
		if (getterName == null) {
			// Only the first letter is changed. Underscores and the rest of the key stay as they
			// are.
			getterName = prefix + Character.toUpperCase(key.charAt(0)) + key.substring(1);
		}
		try {
			// Finds only public getters that take no arguments, including inherited ones.
			Method getter = GymConfig.class.getMethod(getterName);
			return getter.invoke(gymConfig);
		} catch (Exception e) {
			Log.d("Utilities", "No config value for " + key);
			return null;
		}
	}

	/**
	 * The Android id, which the rewards and barcode servers use as the user key.
	 */
	public static String getDeviceId(Context context) {
		// This value changes after a factory reset, so the user key changes with it.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Turns a database date "yyyy-MM-dd HH:mm" into a display time, "h:mm a" or "HH:mm" when the
	 * device uses the 24-hour clock.
	 */
	public static String getTimeString(String dbDate, Context context) throws ParseException {
		// A string that does not start with this pattern throws ParseException to the caller. Text
		// after the minutes, such as seconds, is ignored.
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(dbDate);
		String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	public static int backButton() {
		return R.drawable.ic_drawer_back;
	}

	public static int brandColor() {
		return GymConfig.getInstance().getBrandColor();
	}

	public static int textColor() {
		return GymConfig.getInstance().isBrandTextColorWhite() ? Color.WHITE : Color.BLACK;
	}

	/**
	 * The theme primary colour when the chain sets one, else the brand colour.
	 */
	public static int getActionBarBackground() {
		GymConfig gymConfig = GymConfig.getInstance();
		if (gymConfig.isPrimaryColor()) {
			return gymConfig.getTheme_primary_color();
		}
		return gymConfig.getBrandColor();
	}

	public static float convertPixelsToDp(float px, Context context) {
		// densityDpi / 160 is the scale factor. For example, at 480 dpi the factor is 3, so 300 px
		// becomes 100 dp.
		return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
	}

	public static Typeface getCustomFontsRobotoLight(Context context) {
		if (robotoLight == null) {
			robotoLight = loadFont(context, "fonts/Roboto-Light.ttf");
		}
		return robotoLight;
	}

	public static Typeface getCustomFontsRobotoThin(Context context) {
		if (robotoThin == null) {
			robotoThin = loadFont(context, "fonts/Roboto-Thin.ttf");
		}
		return robotoThin;
	}

	private static Typeface loadFont(Context context, String assetPath) {
		try {
			// createFromAsset throws RuntimeException when the asset is missing or unreadable.
			return Typeface.createFromAsset(context.getAssets(), assetPath);
		} catch (RuntimeException e) {
			Crashlytics.log(Log.ERROR, "Exception Utilities loadFont " + assetPath, e.getMessage());
			return Typeface.DEFAULT;
		}
	}
}
