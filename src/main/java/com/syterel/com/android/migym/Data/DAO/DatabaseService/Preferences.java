/*
 * Persists small pieces of app state on the device, nearly all of it through Android
 * SharedPreferences opened in private mode, plus one schedule selection written with Java object
 * serialisation to a file. Every method is static and takes a Context, so a getter and its setter
 * meet only through the preferences file name and key string that both pass; changing the string
 * on one side silently loses the stored value. Every setter writes with commit, which persists
 * synchronously, and its returned success flag is not used. Getters fall back to a fixed default
 * when a key was never written, and the launch counters both read and write in a single call.
 */
package com.syterel.com.android.migym.Data.DAO.DatabaseService;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Data.Info.PurchaseAccount;
import com.syterel.com.android.migym.trp.login.info.MemberShipLogin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Preferences {

	/**
	 * Name passed to getDir for the private app directory that holds the serialised schedule map
	 * file.
	 */
	public static final String PREFERENCES_DIRECTORY = "data";

	/**
	 * Preferences file holding the one-way toolbar help flag.
	 */
	static final String PREFERENCES_TOOLBAR = "toolBarMap";
	static final String KEY_DEFAULT_HOME_SCREEN = "default_home_screen";
	public static final String KEY_TOOLBAR_DID_VIEW_POPUP = "didViewHelpToolBar";
	static final String KEY_ACTION_BAR_HEIGHT = "action_bar_height_key";

	/**
	 * Used twice: as the SharedPreferences file name for the free-classes flag and as the file
	 * name of the serialised map inside PREFERENCES_DIRECTORY. These are two separate stores that
	 * only share the name.
	 */
	static final String PREFERENCES_MYSCHEDULE = "myScheduleMap";
	public static final String KEY_MYSCHEDULES_DID_VIEW_POPUP = "didViewHelpPopup";
	public static final String KEY_MYSCHEDULES_ONLY_FREE_CLASSES = "onlyFreeClasses";
	/**
	 * These three keys address the String arrays inside the map returned by getMyScheduleObjects,
	 * which is why they are public.
	 */
	public static final String KEY_MYSCHEDULES_MAP_INSTRUCTORS = "instructors";
	public static final String KEY_MYSCHEDULES_MAP_LOCATIONS = "location_ids";
	public static final String KEY_MYSCHEDULES_MAP_EVENTS = "events";

	/**
	 * Email and token are committed together and read back as a pair by getPurchaseAccount. Their
	 * keys are private, so only this class reads or writes them.
	 */
	static final String PREFERENCES_ACCOUNT = "userPurchaseAccount";
	private static final String KEY_ACCOUNT_STRIPE_TOKEN = "usersStripeToken";
	private static final String KEY_ACCOUNT_EMAIL = "usersPurchaseEmail";

	/**
	 * These three keys live in PREFERENCES_HOME, which they share with the action bar height,
	 * rather than in a file of their own.
	 */
	static final String KEY_IS_SIGNED_INTO_FITFRIENDS = "is_signed_in_ff";
	static final String KEY_FITFRIENDS_CHAT_CHANNEL = "fitfriends_chat_channel";
	static final String KEY_FORCE_FITFRIENDS_MESSAGES = "rerouteToMessageHistory";

	/**
	 * Both notification keys are stored in PREFERENCES_NOTIFICATIONS.
	 */
	static final String KEY_NEW_UNVIEWED_NOTE = "there_exists_new_note";
	static final String KEY_NEWEST_NOTE_DATE = "newest_notification_key";

	static final String PREFERENCES_HOME = "home_screen_preferences";
	/**
	 * Stored in PREFERENCES_HOME_TILE, not in PREFERENCES_HOME.
	 */
	public static final String KEY_HOME_IMAHE_LONG_PRESS = "longpresshomeimage";
	static final String PREFERENCES_NOTIFICATIONS = "notification_preferences";
	static final String PREFERENCES_HOME_TILE = "tileHome";

	/**
	 * The favourite gym id has its own "FavoriteGym_ID" file, and the getter returns the empty
	 * string until this method has run.
	 */
	public static void setFavoriteGymIDToPreference(Context con, String favoriteGym) {
		SharedPreferences favoritePreferences = con.getSharedPreferences(
				"FavoriteGym_ID", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = favoritePreferences.edit();
		editor.putString("FavoriteGymID", favoriteGym);
		editor.commit();
	}

	public static String getFavoriteGymIDFromPreference(Context con) {
		SharedPreferences shared = con.getSharedPreferences("FavoriteGym_ID",
				Context.MODE_PRIVATE);
		return (shared.getString("FavoriteGymID", ""));
	}

	/**
	 * Same pattern as the favourite id but in a separate file, so the two ids never overwrite each
	 * other.
	 */
	public static void setLastSelectedGymIDToPreference(Context con, String lastSelectedGym) {
		SharedPreferences prefs = con.getSharedPreferences(
				"LastSelectedGym_ID", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("LastSelectedGymID", lastSelectedGym);
		editor.commit();
	}

	public static String getLastSelectedGymIDFromPreference(Context con) {
		SharedPreferences shared = con.getSharedPreferences("LastSelectedGym_ID",
				Context.MODE_PRIVATE);
		return (shared.getString("LastSelectedGymID", ""));
	}

	public static void setSelectedGymIDInPreference(Context context, String selectedGym) {
		SharedPreferences prefs = context.getSharedPreferences(
				"selectedGymID", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("selectedGymID_val", selectedGym);
		edit.commit();
	}

	public static String getSelectedGymIDFromPreference(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("selectedGymID", Context.MODE_PRIVATE);
		// Unlike the other id getters, this one defaults to "0" instead of the empty string, so an
		// unset selection cannot be detected by checking for emptiness.
		return prefs.getString("selectedGymID_val", "0");
	}

	public static void setselectedCategoryInPreference(Context context, GymConstants.ScheduleCategory selectedCategory) {
		SharedPreferences prefs = context.getSharedPreferences(
				"scheduleCategory", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// Only the constant's name is stored. A null category throws NullPointerException here,
		// before anything is written.
		edit.putString("Category", selectedCategory.name());
		edit.commit();
	}

	public static GymConstants.ScheduleCategory getselectedCategoryFromPreference(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("scheduleCategory",
				Context.MODE_PRIVATE);
		// The name is turned back into a constant with valueOf, which throws
		// IllegalArgumentException if the stored text no longer matches any constant, for example
		// after one is renamed. The default "BY_DATE" must itself remain a constant name.
		String selectedCategory = (prefs.getString("Category", "BY_DATE"));
		return GymConstants.ScheduleCategory.valueOf(selectedCategory);
	}


	public static void setIsFirstTime(Boolean firstTime, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("FirstTimeLoad", Context.MODE_PRIVATE);
		// putBoolean takes a primitive, so a null Boolean argument is unboxed and throws
		// NullPointerException. The same applies to every setter here that takes a Boolean.
		prefs.edit().putBoolean("FirstTimeLoad", firstTime).commit();
	}

	public static Boolean isFirstTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("FirstTimeLoad", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reports a first run until false has been stored.
		if (prefs.getBoolean("FirstTimeLoad", true)) {
			return true;
		} else {
			return false;
		}
	}

	public static void setRefferalCode(Context context, String referralCode) {
		SharedPreferences prefs = context.getSharedPreferences(
				"Referral", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("ReferralCode", referralCode);
		edit.commit();
	}

	public static String getRefferalCode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("Referral", Context.MODE_PRIVATE);
		return prefs.getString("ReferralCode", "");
	}

	public static void setRedeemDate(Context context, String date) {
		SharedPreferences prefs = context.getSharedPreferences(
				"Redeem", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("RedeemDate", date);
		edit.commit();
	}

	public static String getRedeemDate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("Redeem", Context.MODE_PRIVATE);
		return prefs.getString("RedeemDate", "");
	}

	public static void setIsBarcode(Boolean isBarcode, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("Barcode", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("Barcode", isBarcode).commit();
	}

	public static Boolean isBarcode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("Barcode", Context.MODE_PRIVATE);
		// Defaults to false, whereas the push and membership-card flags default to true.
		if (prefs.getBoolean("Barcode", false)) {
			return true;
		} else {
			return false;
		}
	}

	public static void setPushnotification(Boolean isPushchecked, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("PushNotification", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("PushNotification", isPushchecked).commit();
	}

	public static Boolean isTruePushNotify(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("PushNotification", Context.MODE_PRIVATE);
		// Defaults to true, so push stays enabled until false is stored explicitly.
		if (prefs.getBoolean("PushNotification", true)) {
			return true;
		} else {
			return false;
		}
	}

	public static void setPushChannel(Context context, String channel) {
		SharedPreferences prefs = context.getSharedPreferences("Channel", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("Channel", channel);
		edit.commit();
	}

	public static String getPushChannel(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("Channel", Context.MODE_PRIVATE);
		return prefs.getString("Channel", "");
	}

	public static void setIsMembershipCardExist(Boolean isExist, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("cardExist", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("cardExist", isExist).commit();
	}

	public static Boolean isMembershipCardExist(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("cardExist", Context.MODE_PRIVATE);
		// Defaults to true, so the card is assumed to exist until false is stored.
		if (prefs.getBoolean("cardExist", true)) {
			return true;
		} else {
			return false;
		}
	}

	public static void saveVersion(int versionCode, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("versionCode", Context.MODE_PRIVATE);
		prefs.edit().putInt("version_code", versionCode).commit();
	}

	public static int getVersionCodeFromPreference(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("versionCode", Context.MODE_PRIVATE);
		// 0 means no version code has been saved yet.
		return prefs.getInt("version_code", 0);
	}

	public static long getLaunchCountOnUpdate(Context context) {
		// Counts launches in the "appupdate" file. If "dontshowagainupdate" is true, it returns 0
		// and writes nothing. Otherwise it increments "launch_count_update", records the current
		// time once under "date_firstlaunch", and commits both in one write. Example: a stored 4
		// returns 5 and stores 5. getUpdatedLaunch increments this same key and
		// setUpgradeLaunchNumber overwrites it.
		SharedPreferences prefs = context.getSharedPreferences("appupdate", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagainupdate", false)) {
			return 0L;
		}

		SharedPreferences.Editor editor = prefs.edit();
		long launch_count = prefs.getLong("launch_count_update",
				0L);
		++launch_count;
		editor.putLong("launch_count_update", launch_count);

		// A value of 0 means the time was never recorded. It is set only on the first counted call
		// and kept after that.
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0L);
		if (date_firstLaunch == 0L) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		editor.commit();
		return launch_count;
	}


	public static long getLaunchCount(Context context) {
		// Uses the same counting scheme in the separate "apprater" file, with key "launch_count"
		// and gate "dontshowagain". Its "date_firstlaunch" is independent of the one in
		// "appupdate". On a fresh install the first call returns 1.
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return 0L;
		}
		SharedPreferences.Editor editor = prefs.edit();
		long launch_count = prefs.getLong("launch_count",
				0L);
		++launch_count;
		editor.putLong("launch_count", launch_count);
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0L);

		if (date_firstLaunch == 0L) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		editor.commit();
		return launch_count;
	}

	public static long getUpdatedLaunch(Context context) {
		// Increments the same "appupdate" counter as getLaunchCountOnUpdate but is gated by
		// "dontshowagain" in that file. Calling both in one launch adds 2: a stored 2 makes
		// getLaunchCountOnUpdate return 3, and then this returns 4.
		SharedPreferences prefs = context.getSharedPreferences("appupdate", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return 0L;
		}
		SharedPreferences.Editor editor = prefs.edit();
		long update_count = prefs.getLong("launch_count_update",
				0L);
		++update_count;
		editor.putLong("launch_count_update", update_count);
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0L);

		if (date_firstLaunch == 0L) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		editor.commit();

		return update_count;
	}
	// Methods for updating app
	public static void setUpgradeLaunchNumber(Context context, int launchCount) {

		// Overwrites the shared update counter with the given value, for example 0 to restart
		// counting, unless "dontshowagain" in "appupdate" is true. The int is widened and stored
		// with putLong, so the key always holds a long and must be read with getLong.
		SharedPreferences prefs = context.getSharedPreferences("appupdate",
				Context.MODE_PRIVATE);
		if (!prefs.getBoolean("dontshowagain", false)) {
			SharedPreferences.Editor editor = prefs.edit();

			editor.putLong("launch_count_update", launchCount);

			editor.commit();
		}
	}

	public static void setLaunchNumber(Context context, int launchCount) {
		// Overwrites the "apprater" counter unless its "dontshowagain" flag is set. The value is
		// stored as a long to match the getLong read in getLaunchCount.
		SharedPreferences prefs = context.getSharedPreferences("apprater",
				Context.MODE_PRIVATE);
		if (!prefs.getBoolean("dontshowagain", false)) {
			SharedPreferences.Editor editor = prefs.edit();

			editor.putLong("launch_count", launchCount);
			editor.commit();
		}
	}

	public static void saveShareCount(int shareCount, Context context) {
		// A plain int counter that defaults to 0. Callers read it, change it and save it back;
		// this method does no incrementing.
		SharedPreferences prefs = context.getSharedPreferences("shareCount", Context.MODE_PRIVATE);
		prefs.edit().putInt("share_count", shareCount).commit();
	}

	public static int getShareCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("shareCount", Context.MODE_PRIVATE);
		return prefs.getInt("share_count", 0);
	}

	public static void saveTheClickStopAskBtn(Context context) {
		// A one-way flag. This class only ever sets it to true, and isClickedStopAskBtn reads
		// false until then.
		SharedPreferences prefs = context.getSharedPreferences("stopAsk",
				Context.MODE_PRIVATE);
		prefs.edit().putBoolean("stop_ask", true).commit();
	}

	public static boolean isClickedStopAskBtn(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("stopAsk",
				Context.MODE_PRIVATE);
		return prefs.getBoolean("stop_ask", false);
	}

	/**
	 * Store the height of the main action bar in preferences for future usage
	 *
	 * @param context
	 * @param height
	 */
	public static void setActionBarHeight(Context context, int height) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_HOME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(KEY_ACTION_BAR_HEIGHT, height);
		editor.commit();
	}

	/**
	 * Retrieve the height of the main action bar from preferences
	 * @param context
	 * @return
	 */
	public static int getActionBarHeight(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_HOME, Context.MODE_PRIVATE);
		// Returns 0 until a height has been stored, so 0 means unknown rather than a measured
		// height.
		return sp.getInt(KEY_ACTION_BAR_HEIGHT, 0);
	}

	/**
	 * Store the current fitfriends sign in status in preferences
	 *
	 * @param context
	 * @param isSignedIn
	 */
	public static void setIsSignedIntoFitFriends(Context context, boolean isSignedIn) {
		// Shares PREFERENCES_HOME with the action bar height and the chat keys.
		// isSignedIntoFitFriends reads false until this has been called.
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_HOME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(KEY_IS_SIGNED_INTO_FITFRIENDS, isSignedIn);
		editor.commit();
	}

	/**
	 * Retrieve the current sign in status for fitfriends from preferences
	 *
	 * @param context
	 * @return
	 */
	public static boolean isSignedIntoFitFriends(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_HOME, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_IS_SIGNED_INTO_FITFRIENDS, false);
	}

	/**
	 * Store the fitfriends chat channel in preferences
	 *
	 * @param context
	 * @param chatChannel
	 */
	public static void setFitFriendsChatChannel(Context context, String chatChannel) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_HOME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_FITFRIENDS_CHAT_CHANNEL, chatChannel);
		editor.commit();
	}

	/**
	 * Retrieve the fitfriends chat channel from preferences
	 *
	 * @param context
	 * @return
	 */
	public static String getFitFriendsChatChannel(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_HOME, Context.MODE_PRIVATE);
		// The empty string means no channel has been stored.
		return sp.getString(KEY_FITFRIENDS_CHAT_CHANNEL, "");
	}

	public static void setForceFitFriendsMessageHistory(Context context, boolean shouldForce) {
		// A flag in PREFERENCES_HOME that isForceFitFriendsMessageHistory reads as false until it
		// is set.
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_HOME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(KEY_FORCE_FITFRIENDS_MESSAGES, shouldForce);
		editor.commit();
	}

	public static boolean isForceFitFriendsMessageHistory(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_HOME, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_FORCE_FITFRIENDS_MESSAGES, false);
	}

	/**
	 * Store the date of the newest notification in preferences
	 * for local comparison
	 *
	 * @param context
	 * @param dateInMillis
	 */
	public static void setNewestNotificationDate(Context context, long dateInMillis) {
		// Stored as a long in milliseconds, overwriting any earlier value.
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NOTIFICATIONS, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putLong(KEY_NEWEST_NOTE_DATE, dateInMillis);
		editor.commit();
	}

	public static long getNewestNotificationDate(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NOTIFICATIONS, Context.MODE_PRIVATE);
		// The default of -1 lets callers tell a date that was never stored from a stored value of
		// 0.
		return sp.getLong(KEY_NEWEST_NOTE_DATE, -1L);
	}

	public static void setNewNotificationExists(Context context, boolean doesExist) {
		// With a null context this does nothing at all. doesNewNotificationExist has no such check
		// and throws NullPointerException on null.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NOTIFICATIONS, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putBoolean(KEY_NEW_UNVIEWED_NOTE, doesExist);
			editor.commit();
		}
	}

	public static boolean doesNewNotificationExist(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NOTIFICATIONS, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_NEW_UNVIEWED_NOTE, false);
	}

	public static void setDidViewMySchedulesInfoPopup(Context context) {
		// A one-way flag that is only ever set to true. A null context writes nothing.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCES_MYSCHEDULE, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putBoolean(KEY_MYSCHEDULES_DID_VIEW_POPUP, true);
			editor.commit();
		}
	}

	public static boolean didViewMySchedulesInfoPopup(Context context) {
		// A null context reads as not viewed.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCES_MYSCHEDULE, Context.MODE_PRIVATE);
			return sp.getBoolean(KEY_MYSCHEDULES_DID_VIEW_POPUP, false);
		}
		return false;
	}

	public static void setOnlyViewedFreeClasses(Context context, boolean onlyFreeClasses) {
		// Lives in the PREFERENCES_MYSCHEDULE SharedPreferences file, not in the serialised map.
		// setMyScheduleObjects calls this as well.
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_MYSCHEDULE, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(KEY_MYSCHEDULES_ONLY_FREE_CLASSES, onlyFreeClasses);
		editor.commit();
	}

	public static boolean isOnlyShownFreeClasses(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_MYSCHEDULE, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_MYSCHEDULES_ONLY_FREE_CLASSES, false);
	}

	public static void setMyScheduleObjects(Context context, List<String> locationIds,
											List<String> instructorIds, List<String> classIds,
											boolean exclusiveToFreeClasses) {
		// Replaces the stored schedule selection. It builds a HashMap from key to String array out
		// of the non-empty lists, saves the free-class flag, then serialises the map into the
		// schedule file.
		File file = new File(context.getDir(PREFERENCES_DIRECTORY, Context.MODE_PRIVATE), PREFERENCES_MYSCHEDULE);
		Map<String, String[]> favoritesMap = new HashMap<>();
		// Event and instructor ids are saved only when at least one location id is given. With no
		// locations the map is written empty, which doesMyScheduleSettingsExist treats as no
		// settings.
		if (locationIds != null && locationIds.size() > 0) {
			// toArray with a zero-length array allocates a new String array of the list's size, so
			// the map does not hold the caller's list.
			favoritesMap.put(KEY_MYSCHEDULES_MAP_LOCATIONS, locationIds.toArray(new String[0]));
			if (classIds != null && classIds.size() > 0) {
				favoritesMap.put(KEY_MYSCHEDULES_MAP_EVENTS, classIds.toArray(new String[0]));
			}
			if (instructorIds != null && instructorIds.size() > 0) {
				favoritesMap.put(KEY_MYSCHEDULES_MAP_INSTRUCTORS, instructorIds.toArray(new String[0]));
			}
		}
		// The flag is committed before the file is written, so it is saved even when the write
		// below fails.
		setOnlyViewedFreeClasses(context, exclusiveToFreeClasses);

		// The file is overwritten on every call, so an empty map replaces any earlier selections.
		// If writing throws, the streams are closed and the exception is only printed.
		try (FileOutputStream fileStream = new FileOutputStream(file);
				ObjectOutputStream objectWriterStream = new ObjectOutputStream(fileStream)) {
			// HashMap and String arrays are both serialisable, so getMyScheduleObjects reads back
			// a map of the same shape.
			objectWriterStream.writeObject(favoritesMap);
			objectWriterStream.flush();
			objectWriterStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean doesMyScheduleSettingsExist(Context context) {
		// True only when the stored map has a non-empty locations array. A missing file, a failed
		// read or an empty map all give false. Example: an empty location list with three class
		// ids stores an empty map, so this returns false.
		Map<String, String[]> map = getMyScheduleObjects(context);
		return (map != null && map.containsKey(KEY_MYSCHEDULES_MAP_LOCATIONS)
				&& map.get(KEY_MYSCHEDULES_MAP_LOCATIONS).length > 0);
	}

	public static Map<String, String[]> getMyScheduleObjects(Context context) {
		Map<String, String[]> map = null;
		// Returns null for a null context, a missing file, or a read that throws an IOException or
		// ClassNotFoundException. Those exceptions are printed, not rethrown, so callers must
		// check for null.
		if (context != null) {
			File file = new File(context.getDir(PREFERENCES_DIRECTORY, Context.MODE_PRIVATE), PREFERENCES_MYSCHEDULE);
			try {
				if (file.exists()) {
					try (FileInputStream fileStream = new FileInputStream(file);
							ObjectInputStream objectReaderStream = new ObjectInputStream(fileStream)) {
						// The cast checks only that the object is a Map. The key and array types
						// are not checked at this point.
						map = (Map<String, String[]>) objectReaderStream.readObject();
						objectReaderStream.close();
					}
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	public static void setPurchaseAccount(Context context, String email, String token) {
		// Both fields are committed together. Storing an empty string for either makes
		// getPurchaseAccount return null.
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_ACCOUNT, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(KEY_ACCOUNT_EMAIL, email);
		editor.putString(KEY_ACCOUNT_STRIPE_TOKEN, token);
		editor.commit();
	}

	public static void setPurchaseAccount(Context context, PurchaseAccount account) {
		// account must be non-null, because its getters are called directly.
		setPurchaseAccount(context, account.getEmail(), account.getToken());
	}

	public static boolean doesPurchaseAccountExist(Context context) {
		// An account exists only when both stored strings are non-empty, as decided by
		// getPurchaseAccount.
		return (getPurchaseAccount(context) != null);
	}

	public static PurchaseAccount getPurchaseAccount(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_ACCOUNT, Context.MODE_PRIVATE);
		String email = sp.getString(KEY_ACCOUNT_EMAIL, "");
		String token = sp.getString(KEY_ACCOUNT_STRIPE_TOKEN, "");
		// The constructor takes token first and email second, the reverse of setPurchaseAccount's
		// parameter order. Keep this order if either signature changes.
		if (!email.equals("") && !token.equals("")) {
			return new PurchaseAccount(token, email);
		} else
			return null;
	}

	/****Mindbody********/

	public static void setMindbodyIsFirstTime(Boolean firstTime, Context context) {
		// Separate from isFirstTime, with its own file and key. isMindbodyFirstTime defaults to
		// true.
		SharedPreferences prefs = context.getSharedPreferences("MindbodyFirstTimeLoad", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("MindbodyFirstTimeLoad", firstTime).commit();
	}

	public static Boolean isMindbodyFirstTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("MindbodyFirstTimeLoad", Context.MODE_PRIVATE);
		if (prefs.getBoolean("MindbodyFirstTimeLoad", true)) {
			return true;
		} else {
			return false;
		}
	}

	public static void savMindbodyUserIdToPreference(Context con, String userId) {
		// Kept in its own file. The getter returns the empty string until an id is saved.
		SharedPreferences prefs = con.getSharedPreferences(
				"Mind_body_User_Id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mindBodyUserId", userId);
		editor.commit();
	}

	public static String getMindbodyUserIdFromPreference(Context con) {
		SharedPreferences shared = con.getSharedPreferences("Mind_body_User_Id",
				Context.MODE_PRIVATE);
		return (shared.getString("mindBodyUserId", ""));
	}

	public static void saveCurrentSchedulePage(int page, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("viewPagerNumber", Context.MODE_PRIVATE);
		// Stores the page index. getCurrentSchedulePage returns 0, the first page, when nothing
		// has been saved.
		prefs.edit().putInt("view_pager_number", page).commit();
	}

	public static int getCurrentSchedulePage(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("viewPagerNumber", Context.MODE_PRIVATE);
		return prefs.getInt("view_pager_number", 0);
	}

	// get memebership number from preferences
	public static String getMemberShipNumberFromPreference(Context con) {
		// The file and key strings must match those in saveMemberShipNumberToPreference character
		// for character, or saved numbers are not found.
		SharedPreferences shared = con.getSharedPreferences(
				"Memeber_Ship_Number", Context.MODE_PRIVATE);
		return (shared.getString("memeberShipNumber", ""));
	}

	// set Membership Number to preference
	public static void saveMemberShipNumberToPreference(Context con, String memeberShipNumber) {
		SharedPreferences prefs = con.getSharedPreferences(
				"Memeber_Ship_Number", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("memeberShipNumber", memeberShipNumber);
		editor.commit();
	}

	public static String getMemberShipUserIdFromPreference(Context con) {
		SharedPreferences shared =
				con.getSharedPreferences("Memeber_Ship_Number_User_Id", Context.MODE_PRIVATE);
		return (shared.getString("memeberShipNumberUserId", ""));
	}

	public static void saveMemberShipUserIdToPreference(Context con, String memberShipUserId) {
		SharedPreferences prefs = con.getSharedPreferences(
				"Memeber_Ship_Number_User_Id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("memeberShipNumberUserId", memberShipUserId);
		editor.commit();
	}

    public static void saveMemberLoginObject(Context con, String jsonObject) {
        // Stores the string exactly as given; nothing is parsed or validated here.
        SharedPreferences prefs = con.getSharedPreferences(
                "Member_Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("member_login", jsonObject);
        editor.commit();
    }

	public static MemberShipLogin getSavedMemberLoginObject(Context context) {
		SharedPreferences preferences =
				context.getSharedPreferences("Member_Login", Context.MODE_PRIVATE);
        // The saved string goes unparsed to MemberShipLogin.create. When nothing has been saved,
        // create receives the empty string.
        String dataFromPreference =
				(preferences.getString("member_login", ""));
        return MemberShipLogin.create(dataFromPreference);
    }

	public static void setDidViewToolBarInfoPopup(Context context) {
		// A one-way flag that is only set to true. A null context writes nothing.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCES_TOOLBAR, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putBoolean(KEY_TOOLBAR_DID_VIEW_POPUP, true);
			editor.commit();
		}
	}

	public static boolean didViewToolBarInfoPopup(Context context) {
		// A null context reads as not viewed.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCES_TOOLBAR, Context.MODE_PRIVATE);
			return sp.getBoolean(KEY_TOOLBAR_DID_VIEW_POPUP, false);
		}
		return false;
	}

	// get default home screen from preferences
	public static String getDefaultScreenFromPreference(Context con) {
		// Returns the empty string until a screen name has been saved to the "Def_Screen" file.
		SharedPreferences shared = con.getSharedPreferences(
				"Def_Screen", Context.MODE_PRIVATE);
		return (shared.getString("default_screen", ""));
	}

	// set selected default home screen to preference
	public static void saveDefaultScreenToPreference(Context con, String selectedDefScreenName) {
		SharedPreferences prefs = con.getSharedPreferences(
				"Def_Screen", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("default_screen", selectedDefScreenName);
		editor.commit();
	}

	// method to get memberId of user from preferences
	public static String getMemberId(Context con) {
		// The file and the key share the name "gymMemberId". The default is the empty string.
		SharedPreferences shared = con.getSharedPreferences("gymMemberId", Context.MODE_PRIVATE);
		return (shared.getString("gymMemberId", ""));
	}

	// method to set memberId of user to preferences
	public static void saveMemberId(Context con, String memberId) {
		SharedPreferences prefs = con.getSharedPreferences("gymMemberId", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("gymMemberId", memberId);
		editor.commit();
	}

	public static void setHomeImageTileLongPress(Context context) {
		// A one-way flag in PREFERENCES_HOME_TILE that is only set to true. A null context writes
		// nothing.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCES_HOME_TILE, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putBoolean(KEY_HOME_IMAHE_LONG_PRESS, true);
			editor.commit();
		}
	}

	public static boolean isHomeImageTileLongPress(Context context) {
		// A null context reads as no long press.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCES_HOME_TILE, Context.MODE_PRIVATE);
			return sp.getBoolean(KEY_HOME_IMAHE_LONG_PRESS, false);
		}
		return false;
	}
}
