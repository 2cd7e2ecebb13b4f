/*
 * Gathers the app's shared settings as public statics: server URLs and path pieces, configuration
 * keys, status strings, timing values, chain names and screen class names. The URLs wrapped in
 * server are fixed once, when the class is first loaded, from the migym.server system property.
 * Most fields are not final, so any code can reassign them and every reader sees the change; a few
 * serve as run-time state. setDatabaseName points Utilities at a chain-specific database file and
 * persists that name.
 */
package com.syterel.com.android.migym.Config;

import android.content.Context;

import com.syterel.com.android.migym.Data.Info.GymConfig;

public class GymConstants {


	/**
	 * Named small integers; since they are not final, reassigning one would change the number for
	 * every reader.
	 */
	public static int ZERO = 0;
	public static int ASK_ME_LATER_COUNT = -15;
	public static String ZERO_STRING = "0";
	public static int ONE = 1;
	public static int TWO = 2;
	public static int THREE = 3;
	public static int FOUR = 4;
	public static int FIVE = 5;
	public static int SEARCHED_LOCATION_COUNT = 24;
	public static int GYM_LIST_SIZE = 25;
	public static int APP_LAUNCH_COUNT = 5;
	public static int UPDATE_APP_LAUNCH_COUNT = 2;
	/**
	 * Steps numbered one to five in order, each value distinct.
	 */
	public static int TRYUS_REQUEST_FREETRIAL = 1;
	public static int TRYUS_REGISTRATION = 2;
	public static int TRYUS_REG_TERMS_AND_CONDITIONS = 3;
	public static int TRYUS_GOT_TRIALPASS = 4;
	public static int TRYUS_GOT_TERMS_AND_CONDITIONS = 5;
	public static int DOWNLOAD_REQUEST = 102;
	public static int DOWNLOAD_DATABASE_RESPONSE_CODE = 0;

	
	/**
	 * Evaluated during class initialization, so migym.server has to be set before GymConstants is
	 * first touched; setting it later leaves these URLs unchanged.
	 */
	public static String api = server("http://rewards.service.example/RewardsWebService/gymmembers");
	public static String rewardApi = server("http://rewards.service.example/RewardsWebService/rewards");
	public static String barcodeApi = server("http://api.service.example/MiGymServices/");
	/**
	 * Path pieces start with a slash and api and rewardApi end without one, so rewardApi +
	 * getRewards gives .../RewardsWebService/rewards/getRewards; the pieces ending in ? expect
	 * query parameters next.
	 */
	public static String devices = "/devices/";
	public static String getRewards = "/getRewards";
	public static String earnPoints = "/earnPoints?";
	public static String registerUser = "/registerUser";
	public static String giveReward = "/giveReward";
	public static String validateReward = "/validateReward?";
	public static String redeemReward = "/redeemReward?";
	public static String key = "";

	public static String GET_REWARD = "GET_REWARD";
	public static String EARN_POINTS = "EARN_POINTS";
	public static String REGISTER_USER = "REGISTER_USER";
	public static String REDEEM_REWARD = "REDEEM_REWARD";
	public static String GIVE_REWARD = "GIVE_REWARD";
	public static String VALIDATE_REWARD = "VALIDATE_REWARD";
	public static String POSTED = "POSTED";
	public static String ACTIVITY = "";
	public static String SOCIAL = "SOCIAL";
	public static String REWARD_ACTIVITY = "REWARD_ACTIVITY";
	public static String FIRST_TIME = "FIRST_TIME";
	/**
	 * Ends in an open address= parameter, and SENSOR_GEOCODE begins with &, so the address 1 Main
	 * St, encoded with UTF_ENCODE and placed between them, gives ...address=1+Main+St&sensor=true.
	 */
	public static String GEOCODE_API = server("http://maps.googleapis.com/maps/api/geocode/json?address=");
	public static String UTF_ENCODE = "utf-8";
	public static String SENSOR_GEOCODE = "&sensor=true";
	
	public static String CONFIGDB_NAME = "MiGymUserConfig.sqlite";
	/**
	 * Two minutes in milliseconds: 1000 × 60 × 2 = 120000.
	 */
	public static int TWO_MINUTES = 1000 * 60 * 2;
	/**
	 * Scaling 1500 by kms gives 1.5, and MILES_PER_KILOMETER then turns 1.5 km into about 0.93
	 * miles (1.5 × 0.621).
	 */
	public static final double kms = 0.001;
	public static double MILES_PER_KILOMETER = 0.621;
	public static String GYM_FILENAME = "selectedGym";
	
	//Notification Constants
	public	static int ADMIN_NOTIFICATION_ID = 100;
	public static String FITFRIEND = "FITFRIEND";
	/**
	 * Differs from ADMIN_NOTIFICATION_ID (100); Android's NotificationManager keys posted
	 * notifications by id, so two features sharing an id would replace each other's notification.
	 */
	public static int FITFRIEND_NOTIFICATION_ID = 101;
	public static String ADMIN_NOTIFICATION_DB = "AdminNotification.sqlite";
	public	static String ADMIN_CHANNEL = "adminNotificationChannel";
	
	//DOWNLOAD FILE
	public static String cloudURL = server("https://files.service.example/cloud/");
	public static String zipFileName = "/migym.sqlite.zip";
	
	public static String CHAIN_NAME = "chain_name";	
	
	/**
	 * Refreshed from GymConfig.getInstance each time setDatabaseName runs.
	 */
	private static GymConfig gymConfig;
	
	// CONFIG KEYS
	public static String FITFRIENDS_ENABLED = "fitfriends_enabled";
	/**
	 * Each holds the name of a setting, not its value, so editing a string here changes which
	 * setting is meant.
	 */
	public static String INSTRUCTOR_ENABLED = "search_by_instructor_enabled";	
	public static String PROMOTION_ENABLED = "promotion_enabled";
	public static String BARCODE_ENABLED = "barcode_enabled";
	public static String YOUTUBE_ENABLED = "youtube_enabled";
	public static String BOOKIT_ENABLED = "bookit_enabled";
	public static String GAMIFICATION_ENABLED = "gamification_enabled";
	public static String NETPULSE_ONE_ENABLED = "netpulse_one_enabled";
	public static String FEEDBACK_ENABLED = "feedback_enabled";
	public static String TRIAL_PASS_ENABLED= "trial_pass_enabled";
	public static String PUBNUB_PUB_KEY = "pubnub_pub_key";
	public static String PUBNUB_SUB_KEY = "pubnub_sub_key";	
	public static String NETPULSE_BRAND_NAME = "netpulse_brand_name";
	public static String DEFAULT_SCREEN = "default_screen";
	public static String ADMIN_NOTIFICATION_ENABLED = "admin_notification_enabled"; 
	public static String SMS_EMAIL_ENABLED = "sms_email_checkin_enabled";
	public static String BARCODE_TYPE = "barcode_type";
	/**
	 * A host name rather than a key, unlike its neighbours.
	 */
	public static String PUBNUB_ORIGIN = "pubsub.pubnub.com";
	/**
	 * Same text as NETPULSE_ONE_ENABLED, so both constants name one setting.
	 */
	public static String FITNESS_TRACK = "netpulse_one_enabled";
	public static String MY_YOGAWORKS = "my_yogaworks";
	public static String FEEDBACK_FLOW = "feedback_flow_enabled";
	public static String MEMBER_PERKS = "member_perks";
	public static String WEBLINK_LABEL = "weblink_label";
	public static String WEBLINK_TARGET_URL = "weblink_target_url";
	public static String WEBLINK_IMAGE_URL = "weblink_image_url";
	public static String WEBLINK_MENU_IMAGE_URL = "weblink_menu_image_url";
	public static String PROMOTION_NAME = "promotion_name";
	public static String RECIPROCAL_PASS_ENABLED_KEY = "reciprocal_pass_enabled";
	/**
	 * The constant's name and its string differ; only the string matters wherever the setting is
	 * stored.
	 */
	public static String TRAVEL_PASS_ENABLED_KEY ="day_pass_enabled";
	public static String OUT_MARKET_CONFIG = "tile_out_market_config";
	public static String IN_MARKET_CONFIG = "tile_in_market_config";
	public static String OUT_MARKET_ENABLED = "tile_out_market_enabled";
	public static String MY_SCHEDULE_ENABLED = "my_schedules_enabled";
	public static String IS_SUBCATEGORIES_ENABLED = "schedule_subcategories_enabled";
	public static String CHECKIN_INSTRUCTIONS = "checkin_instructions";
	
	//PRO KEYS
	public static String BRAND_COLOR = "brand_color";	
	public static String BRAND_TEXT_COLOR_IS_WHITE = "brand_text_color_is_white";
	public static String THEME_TEXT_COLOR = "theme_text_color";
	public static String THEME_PRIMARY_COLOR = "theme_primary_color";
	public static String THEME_SECONDARY_COLOR = "theme_secondary_color";
	public static String THEME_TERTIARY_COLOR = "theme_tertiary_color";
	
	public static String LOGIN_FLOW_ENABLED = "login_flow_enabled_on_download";
	public static String VALIDATE_BARCODE_ENABLED = "validate_barcode_enabled";
	public static String CHILD_CARE_AVAILABLE = "childcare_available";
	public static String COMPLIMENTARY_CLASS = "complimentary_class_enabled";
	public static String MYSCHEDULE_FREE_CLASS_FILTER_ENABLED = "myschedule_free_class_filter_enabled";
	public static String TOOLBAR_SCHEDULE_HOME_ENABLED = "toolbar_schedule_home_enabled";
	public static String TOOLBAR_CHANGE_LOCATION_ENABLED = "toolbar_change_location_enabled";
	public static String TOOLBAR_FILTER_ENABLED = "toolbar_filter_enabled";
	public static String TOOLBAR_DAY_SELECT_ENABLED = "toolbar_jump_to_date_enabled";
	public static String TOOLBAR_FREE_EVENTS_ENABLED = "toolbar_free_classes_enabled";
	public static String SETTING_SCHEDULE_HOME_ENABLED = "setting_schedule_home_enabled";	
	public static String LOGIN_TYPE = "login_type";
	public static String BOOKING_TYPE = "booking_type";
	/**
	 * %1$s is a positional String.format slot, so String.format(CALENDAR_ADD, "abc") puts abc
	 * between MiGymServices/ and /log; server strips only the scheme and host, so the slot
	 * survives.
	 */
	public static String CALENDAR_ADD = server("http://api.service.example/MiGymServices/%1$s/log/addToCalendar");
	
	/**
	 * The INTERVAL_ and MILLIS_IN_FUTURE_ values pair up by suffix, and in each pair the interval
	 * is the smaller value, for example 400 against 1000 for the splash.
	 */
	public static long INTERVAL_NOTIFICATION = 400L;
	public static long MILLIS_IN_FUTURE_NOTIFICATION = 2000L;
	public static long INTERVAL_RATE_DIALOG = 600L;
	public static long MILLIS_IN_FUTURE_RATE_DIALOG = 2000L;
	public static long INTERVAL_SPLASH = 400L;
	public static long MILLIS_IN_FUTURE_SPLASH = 1000L;
	
	public static String dateDefault = "2007-10-10";

	/**
	 * Not passed through server, so migym.server does not redirect it; the same holds for
	 * MEMSHIP_LOGIN_API, MY_YOGAWORKS_URL and URL_PERKVILLE.
	 */
	public static String memberPerksUrl = "http://www.club-one.example/services/member-perks?MOBILE=true";
	public static String viewPagerCurrentItem = "currentItem";
	
	public static  String tab = "tab";
	
	public static String SQLITE = "_migym.sqlite";
	
	public static String GYM_CONFIG = "gymConfig";
	public static String CONFIG_PLIST = "Config.plist";
	/**
	 * Fully qualified class names kept as plain text, so the compiler does not check them; moving
	 * or renaming one of those activities leaves a stale string here.
	 */
	public static String MEMBER_CARD_CLASS_NAME ="com.syterel.com.android.migym.View.Views.BarcodeCreateActivity";
	public static String SCHEDULE_CLASS_NAME ="com.syterel.com.android.migym.View.Views.SchedulesActivity";
	public static String HOME_CLASS_NAME ="com.syterel.com.android.migym.View.Views.HomeActivity";
	public static String FITFRIENDS_CLASS_NAME ="com.syterel.com.android.migym.View.Views.FitFriendsActivity";
	public static String ADMIN_NOTIFIOCATION_CLASS_NAME= "com.syterel.com.android.migym.View.Views.Notifications";
	
	/**
	 * A mutable run-time flag rather than a constant; it is shared by all code in the process and
	 * starts as false again when the process restarts.
	 */
	public static boolean SCHEDULE_LOADED = false;
	
	/**
	 * Ordinals follow the listed order, so inserting a value shifts the later ones, and any stored
	 * ordinal would then mean a different category.
	 */
	public enum ScheduleCategory {
		BY_DATE, BY_INSTRUCTOR, BY_ACTIVITY, MY_SCHEDULE, SUBCATEGORY, UNSPECIFIED
	}
	
	public static String WORLD_HEALTH = "World_Health";
	public static String NO_PUSH = "noPush";
	/**
	 * ONE ends with /users/ and YOUTUBE_URL_TWO starts with /uploads, so the user name goes
	 * between them; TWO caps the results at 50.
	 */
	public static String YOUTUBE_URL_ONE = server("http://gdata.youtube.com/feeds/api/users/");
	public static String YOUTUBE_URL_TWO ="/uploads?v=2&alt=jsonc&max-results=50";
	public static String CC_ADDRESS = "support@service.example";
	/**
	 * One hour in milliseconds despite the plural name: 60 × 1000 × 60 = 3600000.
	 */
	public static int HOURS = 60*1000*60;
	public static int PROMOTION_PAGER_MARGIN = 10;	
	public static int CONTACT_ADREES_PADDING = 5;
	public static String MAPURL = "file:///android_asset/map/map.html";
	public static String LOCATIONS_MAP_URL =  "file:///android_asset/map/locationsmap.html";
	public static String DAC = "Denver_Athletic_Club";
	public static String CAC = "Chicago_Athletic_Clubs";
	public static String IN_SHAPE = "In_Shape";
	public static int EMAIL_REQ_CODE = 10;
	public static String EMPTY_STRING = "";
	/**
	 * A boxed Boolean used as run-time state that is shared across the whole process.
	 */
	public static Boolean IS_FITFRIENDS_BACKGROUND_SERVICE_RUNNING =false;
	public static String IN_MARKET_KEY = "inmarket";
	public static String TRUE = "true";
	public static String FALSE = "false";
	public static String RAC_APP = "Renaissance_Athletic_Club";
	public static String ADMIN = "admin";
	public static String MEM_WITH_ID = "withID";
	public static String MEM_WITHOUT_ID = "withOutID";
	public static String MEMSHIP_LOGIN_API ="https://login.service.example/MiGymServices/%1$s/login";
	public static String TRP = "TRP";
	public static String SUCCESS= "SUCCESS";
	public static String PAYMENT_REQUIRED = "PAYMENT_REQUIRED";
	public static String INVALID_LOGIN = "INVALID_LOGIN";
	public static String USER_NOT_FOUND = "USER_NOT_FOUND";
	public static String MULTIPLE_USERS_FOUND = "MULTIPLE_USERS_FOUND";
	/**
	 * The values drop the prefix that the constant names carry, so a reply must match the bare
	 * text, such as NOT_FOUND.
	 */
	public static String MINDBODY_NOT_FOUND = "NOT_FOUND";
	public static String MINDBODY_INTERNAL_SERVER_ERROR = "INTERNAL_SERVER_ERROR";
	public static String MINDBODY_CLASS_FULL = "CLASS_FULL";
	public static String MINDBODY_WAITLIST_FULL = "WAITLIST_FULL";
	public static String MINDBODY_ALREADY_BOOKED = "ALREADY_BOOKED";
	public static String MINDBODY_OUTSIDE_SCHEDULE_WINDOW = "OUTSIDE_SCHEDULE_WINDOW";
	public static String MINDBODY_SERVER_ERROR = "SERVER_ERROR";
	public static String MINDBODY_ALREADY_ON_WAITLIST = "ALREADY_ON_WAITLIST";
	public static String MINDBODY_PREREQUISITE_NOT_MET = "PREREQUISITE_NOT_MET";
	public static String CONNECTION_TIMOUT = "CONNECTION_TIMOUT";
	public static String MISSING_INFORMATION = "MISSING_INFORMATION";
	/**
	 * Ends in a slash, and the login and booking paths start with %1$s, so MIND_BODY_API +
	 * String.format(MIND_BODY_LOGIN_API, "abc") gives .../MiGymServices/abc/login.
	 */
	public static String MIND_BODY_API = server("http://api.service.example/MiGymServices/");
	public static String MIND_BODY = "Mindbody";
	public static String MIND_BODY_LOGIN_API = "%1$s/login";
	public static String LOGIN_TYPE_STRING ="TheRetentionPeople";
	public static String CITY_OF_EDMONTON = "City_Of_Edmonton";
	public static String MIND_BODYBOKKING_DETAILS_API = "%1$s/event/";
	public static String YMCA_APP = "YMCA_Chicago";
	public static String MY_YOGAWORKS_URL = "https://yoga-studio.example/";
	public static String YOGAWORKS_APP = "Yoga_Works";
	public static String CORE_POWER_YOGA = "Core_Power_Yoga";
	public static String LIVE_WELL = "LiveWell";
	/**
	 * Android API level 16, for comparison with Build.VERSION.SDK_INT.
	 */
	public static int SDK_VERSION_JELLYBEAN = 16;
	public static String SCHEDULE_SCREEN = "schedules";
	public static String JAZZERCISE_APP = "Jazzercise";
	public static String HEALTH_QUEST = "HealthQuest";
	
	
	
	/**
	 * The one base-URL setting: when the system property migym.server is set (to the stand-in
	 * server's scheme://host:port), it replaces the scheme://host[:port] part of url; otherwise url
	 * is returned unchanged.
	 */
	public static String server(String url) {
		String base = System.getProperty("migym.server");
		return base == null ? url : base + url.replaceFirst("^[^:/]+://[^/]*", "");
	}

	public static void setDatabaseName(Context context) {
		// Reads the cloud database directory from the shared GymConfig; if that value or the
		// context is null, nothing changes and Utilities keeps its earlier names.
		gymConfig = GymConfig.getInstance();
		String chainName = gymConfig.getCloud_db_directory();
		if (context != null && chainName != null) {
			// Both names become the directory plus SQLITE, so Foo gives Foo_migym.sqlite, and
			// SearchManager.setSelectedGym later opens that file through Utilities.DATABASE_NAME.
			Utilities.DOWNLOADEDDB_NAME = chainName + SQLITE;
			Utilities.DATABASE_NAME = chainName + SQLITE;
			// Persists CONFIGDB_NAME and the chain file name through Utilities.saveStringsToFile,
			// with sqlite and sqlite_db as the second arguments.
			Utilities.saveStringsToFile(CONFIGDB_NAME, "sqlite", context);
			Utilities.saveStringsToFile(chainName + SQLITE, "sqlite_db",
					context);
		}
	}
	
	// App related Constants
	 
	public static final String CODE_39 = "Code39"; 
	/**
	 * Barcode format labels; CODABAR is upper case while the others mix case, so an equals
	 * comparison has to match each one exactly.
	 */
	public static final String CODE_93 = "Code93";
	public static final String FINISH = "FINISH";
	public static final String CODE_128 = "Code128";
	public static final String CODABAR ="CODABAR";
	/**
	 * A MIME type string.
	 */
	public static final String INTENT_TYPE= "text/plain";
	
	//Perkville URL
	public static final String URL_PERKVILLE = "https://www.perkville.com/login/";
	/**
	 * Not initialized, so it reads null until some code stores a name.
	 */
	public static String ACTIVITY_NAME;
	
	
	
	
}
