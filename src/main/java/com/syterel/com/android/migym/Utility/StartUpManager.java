/*
 * Loads the app's gym configuration at startup, starting from readGymConfigurationsFromPlist. It
 * reads the plist, derives the database zip URL and name from the cloud directory, creates the
 * local and config databases, then copies a feature map from GymManager into the shared GymConfig
 * singleton. Colour entries are turned into opaque colour ints, and flags such as web link, slider
 * menu items, barcode, out-of-market and CorePower are worked out from values already stored.
 * Results go into GymConfig and static Utilities fields instead of being returned, so the steps
 * must run in this order. A failure is logged to Crashlytics and the remaining steps are skipped.
 */
package com.syterel.com.android.migym.Utility;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.DownloadandUnzipManager;
import com.syterel.com.android.migym.Data.DAO.MasterDAO;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.plist.XMLPropertyListConfiguration;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.HashMap;

/**
 * Besides GymConfig, an instance keeps only the feature map and the last computed slider-menu
 * values.
 */
public class StartUpManager {
	private GymConfig miGymConfig;
	private Context context;
	/**
	 * Filled by readGymConfigFromDataBase and read again by setOutOfMarketEnabled and
	 * setNotificationsToFile, so those two must run after it.
	 */
	private HashMap<String, String> chainFeatureMap;
	/**
	 * Static, so every new StartUpManager reassigns the one instance that all instances share.
	 */
	private static MasterDAO masterDAO;
	private DownloadandUnzipManager downloadandUnzipManager;
	/**
	 * Written only by setMyYogaWorks and setMemberPerks; they hold the last values copied from
	 * GymConfig and are not read anywhere else here.
	 */
	private String linkInSliderLabel = "";
	private String linkInSliderUrl = "";
	private boolean isMyYogaWorks = false;
	private boolean isMemberPerksEnabled;
	private String memberPerksLabel = "";
	private String memberPerksUrl = "";

	/**
	 * Both MasterDAO and DownloadandUnzipManager are built from GymManager's application context,
	 * not the passed context. The config is fetched here but fetched again after the plist is
	 * read.
	 */
	public StartUpManager(Context con) {
		this.context = con;
		masterDAO = MasterDAO.getInstance(GymManager.getInstance(con)
				.getApplicationContext());
		downloadandUnzipManager = new DownloadandUnzipManager(GymManager
				.getInstance(con).getApplicationContext());
		Log.d("DownloadandUnzipManager", downloadandUnzipManager.getClass()
				.getName());

		miGymConfig = GymConfig.getInstance();

	}

	/*
	 * This function will read GymConfigurations Stored in an Plist file and
	 * copies it to the application specific object.
	 */
	public void readGymConfigurationsFromPlist() {

		try {
			// The plist must be read before GymConfig is re-fetched below, which is why the
			// singleton is looked up a second time.
			XMLPropertyListConfiguration.readPlist(context);
			miGymConfig = GymConfig.getInstance();
			if (null != miGymConfig) {
				// Plain concatenation of cloudURL, the cloud directory and zipFileName with no
				// separator added, so any slashes must come from the constants or the directory
				// value.
				miGymConfig.setDburlPath(GymConstants.cloudURL
						+ miGymConfig.getCloud_db_directory()
						+ GymConstants.zipFileName);
				// This name lasts only briefly: copylocalDB overwrites DATABASE_NAME with
				// DOWNLOADEDDB_NAME before the feature map is read.
				Utilities.DATABASE_NAME = miGymConfig.getCloud_db_directory()
						+ GymConstants.SQLITE;
				copylocalDB();

			}
		} catch (Exception e) {
			// Catches everything, including NumberFormatException from the colour parsing further
			// down, so a bad value silently stops the remaining configuration steps. The logged
			// message may be null.
			Crashlytics.log(Log.ERROR,
					"Exception StartUpManager copylocalDB readGymConfigurationsFromPlist",
					e.getMessage());

		}

	}

	/*
	 * Creates the local and config databases in the database directory and
	 * then reads the gym configuration from them.
	 */
	private void copylocalDB() {
		try {
			GymConstants.setDatabaseName(context);
			String dirpath = Utilities.getDataBasePath(context);
			// The downloaded database goes through createLocalDataBase and the config database
			// through createDataBase, both in the same directory.
			masterDAO.createLocalDataBase(dirpath, Utilities.DOWNLOADEDDB_NAME);
			masterDAO.createDataBase(dirpath, GymConstants.CONFIGDB_NAME);
			// Switches the global database name just before the feature read. Readers of
			// DATABASE_NAME afterwards see the downloaded database name, not the one from the
			// plist step.
			Utilities.DATABASE_NAME = Utilities.DOWNLOADEDDB_NAME;
			readGymConfigFromDataBase();

		} catch (IOException e) {
			// Only IOException is handled here; runtime exceptions from the feature read travel up
			// to the catch in readGymConfigurationsFromPlist.
			Crashlytics.log(Log.ERROR, "Exception StartUpManager copylocalDB",
					e.getMessage());

		}
	}

	private void readGymConfigFromDataBase() {
		// The stored map is whatever readGymConfiguration returns; a null return would fail at the
		// first get below.
		chainFeatureMap = GymManager.getInstance(context)
				.readGymConfiguration();
		// Each feature is looked up by its key, then passed with that key and the config to
		// Utilities.getString or getBoolean. The result is stored through the matching GymConfig
		// setter.
		miGymConfig.pubnub_pub_key(Utilities.getString(
				chainFeatureMap.get(GymConstants.PUBNUB_PUB_KEY),
				GymConstants.PUBNUB_PUB_KEY, miGymConfig));
		miGymConfig.pubnub_sub_key(Utilities.getString(
				chainFeatureMap.get(GymConstants.PUBNUB_SUB_KEY),
				GymConstants.PUBNUB_SUB_KEY, miGymConfig));
		miGymConfig.netpulse_brand_name(Utilities
				.getString(chainFeatureMap
						.get(GymConstants.NETPULSE_BRAND_NAME),
						GymConstants.NETPULSE_BRAND_NAME, miGymConfig));
		miGymConfig.netpulse_one_enabled(Utilities.getBoolean(
				chainFeatureMap.get(GymConstants.NETPULSE_ONE_ENABLED),
				GymConstants.NETPULSE_ONE_ENABLED, miGymConfig));
		miGymConfig.search_by_instructor_enabled(Utilities
				.getBoolean(chainFeatureMap
						.get(GymConstants.INSTRUCTOR_ENABLED),
						GymConstants.INSTRUCTOR_ENABLED, miGymConfig));
		miGymConfig.barcode_type(Utilities.getString(
				chainFeatureMap.get(GymConstants.BARCODE_TYPE),
				GymConstants.BARCODE_TYPE, miGymConfig));
		miGymConfig.admin_notification_enabled(Utilities.getBoolean(chainFeatureMap.get(GymConstants.ADMIN_NOTIFICATION_ENABLED), GymConstants.ADMIN_NOTIFICATION_ENABLED, miGymConfig));
		miGymConfig.feedback_enabled(Utilities.getBoolean(
				chainFeatureMap.get(GymConstants.FEEDBACK_ENABLED),
				GymConstants.FEEDBACK_ENABLED, miGymConfig));
		miGymConfig.gamification_enabled(Utilities
				.getBoolean(chainFeatureMap
						.get(GymConstants.GAMIFICATION_ENABLED),
						GymConstants.GAMIFICATION_ENABLED, miGymConfig));
		miGymConfig.feedback_flow_enabled(Utilities
				.getBoolean(chainFeatureMap.get(GymConstants.FEEDBACK_FLOW),
						GymConstants.FEEDBACK_FLOW, miGymConfig));
		miGymConfig.promotion_name(Utilities.getString(
				chainFeatureMap.get(GymConstants.PROMOTION_NAME),
				GymConstants.PROMOTION_NAME, miGymConfig));
		miGymConfig.weblink_image_url(Utilities.getString(
				chainFeatureMap.get(GymConstants.WEBLINK_IMAGE_URL),
				GymConstants.WEBLINK_IMAGE_URL, miGymConfig));
		miGymConfig.weblink_label(Utilities.getString(
				chainFeatureMap.get(GymConstants.WEBLINK_LABEL),
				GymConstants.WEBLINK_LABEL, miGymConfig));
		miGymConfig.setWeblinkMenuImageUrl(Utilities.getString(
				chainFeatureMap.get(GymConstants.WEBLINK_MENU_IMAGE_URL),
				GymConstants.WEBLINK_MENU_IMAGE_URL, miGymConfig));
		miGymConfig.weblink_target_url(Utilities.getString(
				chainFeatureMap.get(GymConstants.WEBLINK_TARGET_URL),
				GymConstants.WEBLINK_TARGET_URL, miGymConfig));
		miGymConfig.weblink_label(Utilities.getString(
				chainFeatureMap.get(GymConstants.WEBLINK_LABEL),
				GymConstants.WEBLINK_LABEL, miGymConfig));
		miGymConfig.setReciprocalPassEnabled(Utilities.getBoolean(
				chainFeatureMap.get(GymConstants.RECIPROCAL_PASS_ENABLED_KEY),
				GymConstants.RECIPROCAL_PASS_ENABLED_KEY, miGymConfig));
		miGymConfig.setTravelPassEnabled(Utilities.getBoolean(
				chainFeatureMap.get(GymConstants.TRAVEL_PASS_ENABLED_KEY),
				GymConstants.TRAVEL_PASS_ENABLED_KEY, miGymConfig));
		miGymConfig.setTileConfigForInMarket(Utilities.getString(
				chainFeatureMap.get(GymConstants.IN_MARKET_CONFIG),
				GymConstants.IN_MARKET_CONFIG, miGymConfig));

		miGymConfig.setTileConfigForOutOfMarket(Utilities.getString(
				chainFeatureMap.get(GymConstants.OUT_MARKET_CONFIG),
				GymConstants.OUT_MARKET_CONFIG, miGymConfig));
		miGymConfig.login_flow_enabled_on_download(Utilities
				.getBoolean(chainFeatureMap
						.get(GymConstants.LOGIN_FLOW_ENABLED),
						GymConstants.LOGIN_FLOW_ENABLED, miGymConfig));
		miGymConfig.login_type(Utilities.getString(
				chainFeatureMap.get(GymConstants.LOGIN_TYPE),
				GymConstants.LOGIN_TYPE, miGymConfig));
		miGymConfig.booking_type(Utilities.getString(
				chainFeatureMap.get(GymConstants.BOOKING_TYPE),
				GymConstants.BOOKING_TYPE, miGymConfig));
		miGymConfig.setMyScheduleEnabled(Utilities.getBoolean(
				chainFeatureMap.get(GymConstants.MY_SCHEDULE_ENABLED),
				GymConstants.MY_SCHEDULE_ENABLED, miGymConfig));
		miGymConfig
				.setIsSubcategoriesEnabled(Utilities
						.getBoolean(chainFeatureMap
								.get(GymConstants.IS_SUBCATEGORIES_ENABLED),
								GymConstants.IS_SUBCATEGORIES_ENABLED,
								miGymConfig));
		miGymConfig.validate_barcode_enabled(Utilities.getBoolean(chainFeatureMap.get(GymConstants.VALIDATE_BARCODE_ENABLED),
				GymConstants.VALIDATE_BARCODE_ENABLED, miGymConfig));
		miGymConfig.complimentary_class_enabled(Utilities.getBoolean(
				chainFeatureMap.get(GymConstants.COMPLIMENTARY_CLASS),
				GymConstants.COMPLIMENTARY_CLASS, miGymConfig));
		miGymConfig
				.setMyScheduleFreeClassFilterEnabled(Utilities
						.getBoolean(chainFeatureMap
								.get(GymConstants.MYSCHEDULE_FREE_CLASS_FILTER_ENABLED),
								GymConstants.MYSCHEDULE_FREE_CLASS_FILTER_ENABLED,
								miGymConfig));
               miGymConfig.default_screen(Utilities.getString(chainFeatureMap.get(GymConstants.DEFAULT_SCREEN),GymConstants.DEFAULT_SCREEN, miGymConfig));

		miGymConfig.chain_name(Utilities.getString(
				chainFeatureMap.get(GymConstants.CHAIN_NAME),
				GymConstants.CHAIN_NAME, miGymConfig));

		miGymConfig.toolbar_change_location_enabled(Utilities.getBoolean(
				chainFeatureMap.get(GymConstants.TOOLBAR_CHANGE_LOCATION_ENABLED),
				GymConstants.TOOLBAR_CHANGE_LOCATION_ENABLED, miGymConfig));
		miGymConfig.toolbar_filter_enabled(Utilities.getBoolean(
				chainFeatureMap.get(GymConstants.TOOLBAR_FILTER_ENABLED),
				GymConstants.TOOLBAR_FILTER_ENABLED, miGymConfig));
		miGymConfig.toolbar_day_select_enabled(Utilities.getBoolean(
				chainFeatureMap.get(GymConstants.TOOLBAR_DAY_SELECT_ENABLED),
				GymConstants.TOOLBAR_DAY_SELECT_ENABLED, miGymConfig));
		miGymConfig.toolbar_free_events_enabled(Utilities.getBoolean(
				chainFeatureMap.get(GymConstants.TOOLBAR_FREE_EVENTS_ENABLED),
				GymConstants.TOOLBAR_FREE_EVENTS_ENABLED, miGymConfig));
		miGymConfig.toolbar_schedule_home_enabled(Utilities.getBoolean(
				chainFeatureMap.get(GymConstants.TOOLBAR_SCHEDULE_HOME_ENABLED),
				GymConstants.TOOLBAR_SCHEDULE_HOME_ENABLED, miGymConfig));
		miGymConfig.setting_schedule_home_enabled(Utilities.getBoolean(
				chainFeatureMap.get(GymConstants.SETTING_SCHEDULE_HOME_ENABLED),
				GymConstants.SETTING_SCHEDULE_HOME_ENABLED, miGymConfig));


		// Use the brand color from the chain features if present, else fall back to the configured RGB brand color.
		if (chainFeatureMap.containsKey(GymConstants.BRAND_COLOR)) {
			// The stored value is a decimal integer. Masking with 0xFFFFFF drops any alpha byte,
			// and parseColor on "#RRGGBB" gives an opaque colour. For example, "16711680" becomes
			// 0xFF0000, then "#FF0000", then 0xFFFF0000. "-1" becomes "#FFFFFF", opaque white.
			int colorValue = Integer.parseInt(chainFeatureMap.get(GymConstants.BRAND_COLOR));
			String hexColor = String.format("#%06X", (0xFFFFFF & colorValue));
			int resultColor = Color.parseColor(hexColor);
			miGymConfig.setBrandColor(resultColor);
		} else {
			setTheBrandColor();
		}

		boolean textColorIsWhite = true;
		if (chainFeatureMap.containsKey(GymConstants.BRAND_TEXT_COLOR_IS_WHITE)) {
			// The comparison is case-sensitive: only the exact string "true" counts, so "True"
			// sets the flag to false.
			textColorIsWhite = chainFeatureMap.get(GymConstants.BRAND_TEXT_COLOR_IS_WHITE).equals("true");
			miGymConfig.text_color_is_white(textColorIsWhite);
		} else {
			// With no map entry, the config's own value is written back unchanged.
			textColorIsWhite = miGymConfig.isBrandTextColorWhite();
			miGymConfig.text_color_is_white(textColorIsWhite);
		}


		if (chainFeatureMap.containsKey(GymConstants.THEME_PRIMARY_COLOR)) {
			// The flag is set before parsing, so if parseInt throws it stays true while the colour
			// keeps its earlier value.
			miGymConfig.setPrimaryColor(true);
			int colorValue = Integer.parseInt(chainFeatureMap.get(GymConstants.THEME_PRIMARY_COLOR));
			String hexColor = String.format("#%06X", (0xFFFFFF & colorValue));
			int resultColor = Color.parseColor(hexColor);
			miGymConfig.theme_primary_color(resultColor);
		} else {
			setPrimaryColor();
		}

		if (chainFeatureMap.containsKey(GymConstants.THEME_SECONDARY_COLOR)) {
			miGymConfig.setSecondaryColor(true);
			int colorValue = Integer.parseInt(chainFeatureMap.get(GymConstants.THEME_SECONDARY_COLOR));
			String hexColor = String.format("#%06X", (0xFFFFFF & colorValue));
			int resultColor = Color.parseColor(hexColor);
			miGymConfig.theme_secondary_color(resultColor);
		} else {
			setSecondaryColor();
		}

		if (chainFeatureMap.containsKey(GymConstants.THEME_TERTIARY_COLOR)) {
			miGymConfig.setTertiaryColor(true);
			int colorValue = Integer.parseInt(chainFeatureMap.get(GymConstants.THEME_TERTIARY_COLOR));
			String hexColor = String.format("#%06X", (0xFFFFFF & colorValue));
			int resultColor = Color.parseColor(hexColor);
			miGymConfig.theme_tertiary_color(resultColor);
		} else {
			setTertiaryColor();
		}

		if (chainFeatureMap.containsKey(GymConstants.THEME_TEXT_COLOR)) {
			int colorValue = Integer.parseInt(chainFeatureMap.get(GymConstants.THEME_TEXT_COLOR));
			String hexColor = String.format("#%06X", (0xFFFFFF & colorValue));
			int resultColor = Color.parseColor(hexColor);
			miGymConfig.theme_text_color(resultColor);
			// A text colour from the map always switches on the light theme; the fallback below
			// can switch it off.
			miGymConfig.setLightTheme(true);
		} else {
			setThemeTextColor();
		}

		// These calls read values stored above (web link fields, barcode type, pub/sub keys) and
		// the map itself, so they must stay after the copying.
		isWeblinkEnabled();
		setMyYogaWorks();
		setMemberPerks();
		setNotificationsToFile();
		setBarcodeEnabled();
		setOutOfMarketEnabled();
		setTheAppIsCorePower();
	}

	private void setTheAppIsCorePower() {
		// The comparison ignores case, and a null directory simply gives false.
		if (GymConstants.CORE_POWER_YOGA.equalsIgnoreCase(miGymConfig.getCloud_db_directory())){
			miGymConfig.setCorePower(true);
		}else{
			miGymConfig.setCorePower(false);
		}
	}

	private void setThemeTextColor() {
		int textColor = miGymConfig.getTheme_text_color();
		// -1 marks no text colour. Any other value is forced opaque, e.g. 0x00336699 becomes
		// "#336699", then 0xFF336699.
		if (textColor != -1) {
			String hexColor = String.format("#%06X", (0xFFFFFF & textColor));
			int resultColor = Color.parseColor(hexColor);
			miGymConfig.theme_text_color(resultColor);
			miGymConfig.setLightTheme(true);

		} else {
			// The unset marker is written back explicitly and the light theme is turned off.
			miGymConfig.theme_text_color(-1);
			miGymConfig.setLightTheme(false);
		}
	}

	private void setTheBrandColor() {
		int red = miGymConfig.getBrand_color_red();
		int green = miGymConfig.getBrand_color_green();
		int blue = miGymConfig.getBrand_color_blue();
		// Color.rgb always gives an opaque colour from the plist's red, green and blue components.
		int result = Color.rgb(red, green, blue);
		miGymConfig.setBrandColor(result);

	}

	private void setPrimaryColor() {
		int primaryColor = miGymConfig.getTheme_primary_color();
		// Unlike the text colour, an unset (-1) primary colour leaves both the colour and its flag
		// untouched. Secondary and tertiary below follow the same rule.
		if (primaryColor != -1) {
			String hexColor = String.format("#%06X",
					(0xFFFFFF & primaryColor));
			int resultColor = Color.parseColor(hexColor);
			miGymConfig.theme_primary_color(resultColor);
			miGymConfig.setPrimaryColor(true);
		}
	}

	private void setSecondaryColor() {
		int secondaryColor = miGymConfig.getTheme_secondary_color();
		if (secondaryColor != -1) {
			String hexColor = String.format("#%06X",
					(0xFFFFFF & secondaryColor));
			int resultColor = Color.parseColor(hexColor);
			miGymConfig.theme_secondary_color(resultColor);
			miGymConfig.setSecondaryColor(true);
		}
	}

	private void setTertiaryColor() {
		int tertiaryColor = miGymConfig.getTheme_tertiary_color();
		if (tertiaryColor != -1) {
			String hexColor = String.format("#%06X",
					(0xFFFFFF & tertiaryColor));
			int resultColor = Color.parseColor(hexColor);
			miGymConfig.theme_tertiary_color(resultColor);
			miGymConfig.setTertiaryColor(true);
		}

	}

	/*
	 * This function will be detect the barcodestatus.
	 */
	private void setBarcodeEnabled() {
		String barcodestatus = miGymConfig.getBarcode_type();
		// The value is not trimmed, so a barcode type of only spaces still enables barcodes.
		if (null != barcodestatus
				&& !barcodestatus.equalsIgnoreCase("")) {
			miGymConfig.barcode_enabled(true);
		} else
			miGymConfig.barcode_enabled(false);

	}
	/*
	 * This function is to set Out of market Enabled/Disabled
	 */
	private void setOutOfMarketEnabled() {

		boolean hasOutOfMarketKey = chainFeatureMap
				.containsKey(GymConstants.OUT_MARKET_ENABLED);
		if (hasOutOfMarketKey) {
			miGymConfig.setOutOfMarketEnabled(Utilities
					.getBoolean(chainFeatureMap
							.get(GymConstants.OUT_MARKET_ENABLED),
							GymConstants.OUT_MARKET_ENABLED, miGymConfig));

		} else {
			// A chain whose map lacks the key gets out-of-market turned on by default.
			miGymConfig.setOutOfMarketEnabled(true);
		}

	}

	/*
	 * This function will set the visibility to the My Yoga Works Menu item in
	 * Slider menu
	 */
	private void setMyYogaWorks() {
		linkInSliderLabel = miGymConfig.getLink_in_slider_label();
		linkInSliderUrl = miGymConfig.getLink_in_slider_url();
		// Both label and URL must be non-null and differ from EMPTY_STRING, ignoring case. Neither
		// is trimmed here, unlike in setMemberPerks.
		if (null != linkInSliderLabel
				&& !GymConstants.EMPTY_STRING.equalsIgnoreCase(linkInSliderLabel)) {
			if (null != linkInSliderUrl
					&& !GymConstants.EMPTY_STRING.equalsIgnoreCase(linkInSliderUrl)) {
				isMyYogaWorks = true;
			} else {
				isMyYogaWorks = false;
			}
		} else {
			isMyYogaWorks = false;
		}
		miGymConfig.setIsMyYogaWorks(isMyYogaWorks);
	}

	/*
	 * This function will set the visibility to the Member Perks Menu item in
	 * Slider menu
	 */
	private void setMemberPerks() {
		memberPerksLabel = miGymConfig.getMember_perks_label();
		memberPerksUrl = miGymConfig.getMember_perks_url();
		// Trimming first means a label or URL of only spaces counts as empty and hides the item.
		if (null != memberPerksLabel
				&& !GymConstants.EMPTY_STRING.equalsIgnoreCase(memberPerksLabel
						.trim())) {
			if (null != memberPerksUrl
					&& !GymConstants.EMPTY_STRING.equalsIgnoreCase(memberPerksUrl
							.trim())) {
				isMemberPerksEnabled = true;
			} else {
				isMemberPerksEnabled = false;
			}
		} else {
			isMemberPerksEnabled = false;
		}
		miGymConfig.setIsMemberPerks(isMemberPerksEnabled);
	}
	
	private void isWeblinkEnabled(){
		String imageURL=miGymConfig.getWeblink_image_url();
		String webLabel=miGymConfig.getWeblink_label();
		String targetURL=miGymConfig.getWeblink_target_url();
		
		// All three of image URL, label and target URL must be present and non-blank after
		// trimming; if any one is missing, the web link is turned off.
		if( null != imageURL && null != webLabel && null != targetURL
				&& !GymConstants.EMPTY_STRING.equalsIgnoreCase(targetURL
        				.trim())
                        		&& !GymConstants.EMPTY_STRING.equalsIgnoreCase(webLabel
        				.trim())
                        		&& !GymConstants.EMPTY_STRING.equalsIgnoreCase(imageURL
        				.trim())){
			miGymConfig.setWebLinkEnabled(true);
		}else{
			miGymConfig.setWebLinkEnabled(false);
		}

	}
	/**
	 * This method writes all notification status to files
	 * 
	 */
	private void setNotificationsToFile() {
		// The PubNub keys are saved under the names "pub" and "sub" with no null check here, so
		// whatever the config holds is handed straight to saveStringsToFile.
		Utilities.saveStringsToFile(miGymConfig.getPubnub_pub_key(),
				"pub", context);
		Utilities.saveStringsToFile(miGymConfig.getPubnub_sub_key(),
				"sub", context);
		// A marker file is written only when the flag is true, and nothing here removes it when the
		// flag is false.
		if (Utilities.getBoolean(chainFeatureMap.get(GymConstants.FITFRIENDS_ENABLED), GymConstants.FITFRIENDS_ENABLED, miGymConfig)) {
			Utilities.saveStringsToFile("fitfriend", "notification", context);
		}
		// The admin flag is read from the map again rather than from the value stored on GymConfig
		// earlier.
		if (Utilities.getBoolean(chainFeatureMap.get(GymConstants.ADMIN_NOTIFICATION_ENABLED), GymConstants.ADMIN_NOTIFICATION_ENABLED, miGymConfig)) {
			Utilities.saveStringsToFile("adminNotification", "adminNotification", context);
		}
	}
}
