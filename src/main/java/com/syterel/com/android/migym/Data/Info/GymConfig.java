/*
 * Holds one process-wide set of chain settings: service keys, brand and theme colours, feature
 * switches, toolbar options, link labels and URLs, and two feature maps. Callers reach the shared
 * object through getInstance, which creates it on first use under a lock; every later call returns
 * that same object, whose fields are then read and written through the accessors. Many mutators
 * are named after their field with no set prefix, and they store their argument as given, except
 * the two tile configuration setters, which turn blank text into null. Most flags start false and
 * most strings null until something is stored, while the out-of-market and feedback-flow switches
 * start true and the four theme colours start at -1.
 */
package com.syterel.com.android.migym.Data.Info;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable so the settings object, including both feature maps, can be written out; each
 * instance field is a String, a primitive or a HashMap of strings and booleans. The static
 * instance field is never part of the serialized form.
 */
public class GymConfig implements Serializable {
    /**
     * Fixed version number, so serialized copies stay readable after changes to the class that
     * keep its field layout compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The shared object handed out by getInstance; null until the first call, and only ever
     * assigned while instanceLock is held.
     */
    private static GymConfig instance = null;

    /**
     * Null until setDburlPath runs; no accessor here checks or reformats the path.
     */
    private String dburlPath;
    private String pubnub_pub_key;
    private String pubnub_sub_key;
    private int brand_color_red;
    private int brand_color_green;
    private int brand_color_blue;
    /**
     * Packed colour value kept apart from the three component fields above; it only changes
     * through setBrandColor.
     */
    private int brandColor;
    private boolean promotion_enabled;
    /**
     * Starts true, so out-of-market support counts as on until setOutOfMarketEnabled(false) is
     * called.
     */
    private boolean outOfMarketEnabled = true;
    /**
     * Null both when no configuration was given and when the given text was blank; see
     * setTileConfigForOutOfMarket.
     */
    private String tileConfigOutMarket;
    private String tileConfigInMarket;
    private boolean trial_pass_enabled;
    private boolean reciprocalPassEnabled;
    private boolean feedback_enabled;
    private boolean admin_notification_enabled;
    private boolean barcode_enabled;
    private String barcode_type;
    private String flurry_product_key;
    /**
     * Read and written only through setTravelPassEnabled and isTravelPassEnabled; no accessor uses
     * the day-pass name.
     */
    private boolean dayPassEnabled;
    private String netpulse_brand_name;
    private boolean youtube_enabled;
    private String chain_name;
    private boolean bookit_enabled;
    private boolean text_color_is_white;
    private boolean validate_barcode_enabled;
    private boolean search_by_instructor_enabled;
    private boolean fitfriends_enabled;
    private boolean netpulse_one_enabled;
    private boolean gamification_enabled;
    /**
     * Starts true, while the other feature flags declared here start false.
     */
    private boolean feedback_flow_enabled = true;
    private boolean setting_schedule_home_enabled;
    /**
     * Separate from myScheduleEnabled further down: each field has its own accessors, and setting
     * one leaves the other unchanged.
     */
    private boolean myschedule_enabled;
    // galaxy provider
    private String galaxyProvider;
    /**
     * Maps a feature name to an on/off value. The setter keeps the caller's map object and the
     * getter returns that same object, so changes made through either reference are visible
     * through both. Null until set.
     */
    private HashMap<String, Boolean> chainFeaturesMap;
    private String cloud_db_directory;
    private String dataBasePath;
    private String dateNow;
    private boolean isOnlyOneGym;
    private String shareMessage;
    private boolean isLightTheme;
    /**
     * Text-valued counterpart of chainFeaturesMap, shared by reference in the same way and null
     * until set.
     */
    private HashMap<String, String> chainFeaturesStringMap;
    private boolean isMyScheduleFreeClassFilterEnabled;
    private boolean isMyYogaWorks;
    private String actionBarTabColour;

    private String weblink_label;
    private String weblinkMenuImageUrl;
    private boolean isWebLinkEnabled;
    private String weblink_image_url;
    /**
     * Written by both weblink_target_url(String) and setWeblinkTargetUrl(String); whichever of the
     * two runs last decides the value.
     */
    private String weblink_target_url;
    // chain color
    private int theme_text_color = -1;
    /**
     * All four theme colour fields start at -1, and their getters return -1 until a mutator stores
     * another value.
     */
    private int theme_primary_color = -1;
    private int theme_secondary_color = -1;
    private int theme_tertiary_color = -1;
    /**
     * These three flags are kept apart from the colour values: storing theme_primary_color does
     * not change isPrimaryColor, and setPrimaryColor does not change the colour.
     */
    private boolean isPrimaryColor;
    private boolean isTertiaryColor;
    private boolean isSecondaryColor;
    // default screen
    private String default_screen;
    private boolean toolbar_schedule_home_enabled;
    private boolean toolbar_change_location_enabled;
    private boolean toolbar_filter_enabled;
    private boolean toolbar_day_select_enabled;
    private boolean toolbar_free_events_enabled;

    private String member_perks_label;
    private String member_perks_url;
    private String member_perks_image_name;
    private boolean isMemberPerks;
    private String promotion_name;
    private String link_in_slider_label;
    private String link_in_slider_url;
    private String link_in_slider_image_name;
    private String login_type;
    private boolean login_flow_enabled_on_download;
    private String booking_type;
    private boolean complimentary_class_enabled;
    private boolean isSubcategoriesEnabled;
    private boolean isCorePower;
    /**
     * Independent of myschedule_enabled above; isMyScheduleEnabled reads only this field.
     */
    private boolean myScheduleEnabled;

    public int getTheme_text_color() {
        return theme_text_color;
    }

    /**
     * Both branches store the argument, so afterwards the field always equals what was passed, -1
     * included: passing 5 stores 5 and passing -1 stores -1.
     */
    public void theme_text_color(int theme_text_color) {
        if (theme_text_color == -1)
            this.theme_text_color = -1;
        else
            this.theme_text_color = theme_text_color;
    }

    public boolean isPrimaryColor() {
        return isPrimaryColor;
    }

    public int getTheme_primary_color() {
        return theme_primary_color;
    }

    /**
     * Stores the value with no range check; until this runs getTheme_primary_color returns -1.
     */
    public void theme_primary_color(int theme_primary_color) {
        this.theme_primary_color = theme_primary_color;
    }

    public int getTheme_secondary_color() {
        return theme_secondary_color;
    }

    /**
     * Same behaviour as the primary colour mutator: any int is stored as given, replacing the
     * initial -1.
     */
    public void theme_secondary_color(int theme_secondary_color) {
        this.theme_secondary_color = theme_secondary_color;
    }

    public int getTheme_tertiary_color() {
        return theme_tertiary_color;
    }

    public void theme_tertiary_color(int theme_tertiary_color) {
        this.theme_tertiary_color = theme_tertiary_color;
    }

    public void setPrimaryColor(boolean isPrimaryColor) {
        this.isPrimaryColor = isPrimaryColor;
    }

    public boolean isTertiaryColor() {
        return isTertiaryColor;
    }

    public void setTertiaryColor(boolean isTertiaryColor) {
        this.isTertiaryColor = isTertiaryColor;
    }

    public boolean isSecondaryColor() {
        return isSecondaryColor;
    }

    public void setSecondaryColor(boolean isSecondaryColor) {
        this.isSecondaryColor = isSecondaryColor;
    }

    /**
     * Guards creation of instance, so two threads calling getInstance at the same moment cannot
     * each build their own object.
     */
    static final Object instanceLock = new Object();

    /**
     * Lazily creates the shared object on the first call and returns it on every call. The null
     * check and the creation both run inside the lock, so all callers get the same object. Objects
     * made with new or by deserialization are separate and never replace it.
     */
    public static GymConfig getInstance() {
        synchronized (instanceLock) {
            if (instance == null)
                instance = new GymConfig();
            return instance;
        }
    }

    public String getDburlPath() {
        return dburlPath;
    }

    public void setDburlPath(String dburlPath) {
        this.dburlPath = dburlPath;
    }

    public int getBrand_color_red() {
        return brand_color_red;
    }

    /**
     * Stores one colour component on its own; brandColor is not recomputed from the red, green and
     * blue fields by any method here.
     */
    public void brand_color_red(int brand_color_red) {
        this.brand_color_red = brand_color_red;
    }

    public int getBrand_color_green() {
        return brand_color_green;
    }

    public void brand_color_green(int brand_color_green) {
        this.brand_color_green = brand_color_green;
    }

    public int getBrand_color_blue() {
        return brand_color_blue;
    }

    public void brand_color_blue(int brand_color_blue) {
        this.brand_color_blue = brand_color_blue;
    }

    /**
     * Takes an already packed colour int; nothing here derives it from, or splits it into, the
     * red, green and blue fields.
     */
    public void setBrandColor(int colorInt) {
        brandColor = colorInt;
    }

    public int getBrandColor() {
        return brandColor;
    }

    public boolean isPromotion_enabled() {
        return promotion_enabled;
    }

    public void promotion_enabled(boolean promotion_enabled) {
        this.promotion_enabled = promotion_enabled;
    }

    // barcode
    public Boolean isBarcode_enabled() {
        // The Boolean result is boxed from a primitive field, so it is never null and is false
        // until barcode_enabled(true) runs.
        return barcode_enabled;
    }

    public void barcode_enabled(boolean barcode_enabled) {
        this.barcode_enabled = barcode_enabled;
    }

    // trial pass
    public Boolean isTrial_pass_enabled() {
        // Boxed from a primitive like isBarcode_enabled, so never null; false until
        // trial_pass_enabled(true) runs.
        return trial_pass_enabled;
    }

    public void trial_pass_enabled(boolean trial_pass_enabled) {
        this.trial_pass_enabled = trial_pass_enabled;
    }

    public boolean isFeedback_enabled() {
        return feedback_enabled;
    }

    public void feedback_enabled(boolean feedback_enabled) {
        this.feedback_enabled = feedback_enabled;
    }

    public boolean isYoutube_enabled() {
        return youtube_enabled;
    }

    public void youtube_enabled(boolean youtube_enabled) {
        this.youtube_enabled = youtube_enabled;
    }

    public boolean isBookit_enabled() {
        return bookit_enabled;
    }

    public void bookit_enabled(boolean bookit_enabled) {
        this.bookit_enabled = bookit_enabled;
    }

    public boolean isGamification_enabled() {
        return gamification_enabled;
    }

    public void gamification_enabled(boolean gamification_enabled) {
        this.gamification_enabled = gamification_enabled;
    }

    public boolean isSearch_by_instructor_enabled() {
        return search_by_instructor_enabled;
    }

    public void search_by_instructor_enabled(boolean search_by_instructor_enabled) {
        this.search_by_instructor_enabled = search_by_instructor_enabled;
    }

    public boolean isFitfriends_enabled() {
        return fitfriends_enabled;
    }

    public void fitfriends_enabled(boolean fitfriends_enabled) {
        this.fitfriends_enabled = fitfriends_enabled;
    }

    public boolean isNetpulse_one_enabled() {
        return netpulse_one_enabled;
    }

    public void netpulse_one_enabled(boolean netpulse_one_enabled) {
        this.netpulse_one_enabled = netpulse_one_enabled;
    }

    /**
     * True unless feedback_flow_enabled(false) has been called, because the field starts true.
     */
    public boolean isFeedback_flow_enabled() {
        return feedback_flow_enabled;
    }

    public void feedback_flow_enabled(boolean feedback_flow_enabled) {
        this.feedback_flow_enabled = feedback_flow_enabled;
    }

    // brand text color
    public boolean isBrandTextColorWhite() {
        // Reads text_color_is_white under a different name; false until text_color_is_white(true)
        // is called.
        return text_color_is_white;
    }

    public void text_color_is_white(boolean text_color_is_white) {
        this.text_color_is_white = text_color_is_white;
    }

    public boolean isAdmin_notification_enabled() {
        return admin_notification_enabled;
    }

    public void admin_notification_enabled(boolean admin_notification_enabled) {
        this.admin_notification_enabled = admin_notification_enabled;
    }

    public String getFlurry_product_key() {
        return flurry_product_key;
    }

    public void flurry_product_key(String flurry_product_key) {
        this.flurry_product_key = flurry_product_key;
    }

    public String getBarcode_type() {
        return barcode_type;
    }

    public void barcode_type(String barcode_type) {
        this.barcode_type = barcode_type;
    }

    public String getPubnub_pub_key() {
        return pubnub_pub_key;
    }

    public void pubnub_pub_key(String pubnub_pub_key) {
        this.pubnub_pub_key = pubnub_pub_key;
    }

    public String getPubnub_sub_key() {
        return pubnub_sub_key;
    }

    public void pubnub_sub_key(String pubnub_sub_key) {
        this.pubnub_sub_key = pubnub_sub_key;
    }

    public String getLink_in_slider_label() {
        return link_in_slider_label;
    }

    public void link_in_slider_label(String link_in_slider_label) {
        this.link_in_slider_label = link_in_slider_label;
    }

    public String getLink_in_slider_url() {
        return link_in_slider_url;
    }

    public void link_in_slider_url(String link_in_slider_url) {
        this.link_in_slider_url = link_in_slider_url;
    }

    public String getLink_in_slider_image_name() {
        return link_in_slider_image_name;
    }

    public void link_in_slider_image_name(String link_in_slider_image_name) {
        this.link_in_slider_image_name = link_in_slider_image_name;
    }

    // netpulse brandname
    public String getNetpulse_brand_name() {
        return netpulse_brand_name;
    }

    public void netpulse_brand_name(String netpulse_brand_name) {
        this.netpulse_brand_name = netpulse_brand_name;
    }

    /**
     * Returns the stored map object itself, or null if setChainFeaturesMap has not run; callers
     * that look up a feature must handle both null and a missing key.
     */
    public HashMap<String, Boolean> getChainFeaturesMap() {
        return chainFeaturesMap;
    }

    /**
     * Keeps a reference to the caller's map rather than a copy, so later edits to that map show up
     * here.
     */
    public void setChainFeaturesMap(HashMap<String, Boolean> chainFeaturesMap) {
        this.chainFeaturesMap = chainFeaturesMap;
    }

    public String getDataBasePath() {
        return dataBasePath;
    }

    public void setDataBasePath(String dataBasePath) {
        this.dataBasePath = dataBasePath;
    }

    public String getCloud_db_directory() {
        return cloud_db_directory;
    }

    public void cloud_db_directory(String cloud_db_directory) {
        this.cloud_db_directory = cloud_db_directory;
    }

    public String getDateNow() {
        return dateNow;
    }

    public void setDateNow(String dateNow) {
        this.dateNow = dateNow;
    }

    public boolean isOnlyOneGym() {
        return isOnlyOneGym;
    }

    public void setOnlyOneGym(boolean isOnlyOneGym) {
        this.isOnlyOneGym = isOnlyOneGym;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public HashMap<String, String> getChainFeaturesStringMap() {
        return chainFeaturesStringMap;
    }

    /**
     * Keeps the caller's map by reference, as setChainFeaturesMap does.
     */
    public void setChainFeaturesStringMap(HashMap<String, String> chainFeaturesStringMap) {
        this.chainFeaturesStringMap = chainFeaturesStringMap;
    }

    public String getGalaxyProvider() {
        return galaxyProvider;
    }

    public void setGalaxyProvider(String galaxyProvider) {
        this.galaxyProvider = galaxyProvider;
    }

    /** YOGAWORKS */

    public String getActionBarTabColour() {
        // Returns the colour text exactly as stored; nothing here parses or checks its format.
        return actionBarTabColour;

    }

    public void setActionBarTabColour(String actionBarTabColour) {
        this.actionBarTabColour = actionBarTabColour;
    }

    public boolean getIsMyYogaWorks() {
        return isMyYogaWorks;
    }

    public void setIsMyYogaWorks(boolean isMyYogaWorks) {
        this.isMyYogaWorks = isMyYogaWorks;
    }

    // member perks
    public String getMember_perks_label() {
        return member_perks_label;
    }

    public void member_perks_label(String member_perks_label) {
        this.member_perks_label = member_perks_label;
    }

    public String getMember_perks_url() {
        return member_perks_url;
    }

    public void member_perks_url(String member_perks_url) {
        this.member_perks_url = member_perks_url;
    }

    public String getMember_perks_image_name() {
        return member_perks_image_name;
    }

    public void member_perks_image_name(String member_perks_image_name) {
        this.member_perks_image_name = member_perks_image_name;
    }

    /**
     * Set through setIsMemberPerks, whose parameter name differs from the field name.
     */
    public boolean getIsMemberPerks() {
        return isMemberPerks;
    }

    public void setIsMemberPerks(boolean member_perks_enabled) {
        this.isMemberPerks = member_perks_enabled;
    }

    public String getPromotion_name() {
        return promotion_name;
    }

    public void promotion_name(String promotion_name) {
        this.promotion_name = promotion_name;
    }

    /** WEBLINK */
    public boolean isWebLinkEnabled() {
        // False until setWebLinkEnabled(true) runs, whether or not any weblink label or URL has
        // been stored.
        return isWebLinkEnabled;
    }


    public String getWeblink_label() {
        return weblink_label;
    }

    public void weblink_label(String weblink_label) {
        this.weblink_label = weblink_label;
    }

    /**
     * Null until setWeblinkMenuImageUrl runs; kept apart from weblink_image_url, which has its own
     * accessors.
     */
    public String getWeblinkMenuImageUrl() {
        return this.weblinkMenuImageUrl;
    }

    public void setWeblinkMenuImageUrl(String menuImageUrl){
        this.weblinkMenuImageUrl = menuImageUrl;
    }


    public String getWeblink_image_url() {
        return weblink_image_url;
    }

    public void weblink_image_url(String weblink_image_url) {
        this.weblink_image_url = weblink_image_url;
    }

    public String getWeblink_target_url() {
        return weblink_target_url;
    }

    public void weblink_target_url(String weblink_target_url) {
        this.weblink_target_url = weblink_target_url;
    }

    /**
     * Writes the same field as weblink_target_url(String), so both calls have the same effect.
     */
    public void setWeblinkTargetUrl(String url) {
        this.weblink_target_url = url;
    }

    public void setWebLinkEnabled(boolean isEnabled) {
        this.isWebLinkEnabled = isEnabled;
    }


    public void setReciprocalPassEnabled(boolean isEnabled) {
        this.reciprocalPassEnabled = isEnabled;
    }

    public boolean isReciprocalPassEnabled() {
        return reciprocalPassEnabled;
    }

    /**
     * Stores into dayPassEnabled; isTravelPassEnabled reads it back.
     */
    public void setTravelPassEnabled(boolean isEnabled) {
        this.dayPassEnabled = isEnabled;
    }

    public boolean isTravelPassEnabled() {
        return dayPassEnabled;
    }

    /**
     * The Boolean argument is unboxed when assigned to the primitive field, so passing null throws
     * NullPointerException; true and false are stored as given.
     */
    public void setOutOfMarketEnabled(Boolean isEnabled) {
        this.outOfMarketEnabled = isEnabled;
    }

    public boolean isOutOfMarketEnabled() {
        return this.outOfMarketEnabled;
    }

    public String getTileConfigForOutOfMarket() {
        return this.tileConfigOutMarket;
    }

    /**
     * configuration must not be null, because trim() is called on it first. Blank text is stored
     * as null, so the getter reports "no configuration" in one way; otherwise the original,
     * untrimmed string is kept. Example: "   " trims to "" and stores null, while " a " is stored
     * as " a " with its spaces.
     */
    public void setTileConfigForOutOfMarket(String configuration) {
        if (TextUtils.isEmpty(configuration.trim())) {
            this.tileConfigOutMarket = null;
        }
        else {
            this.tileConfigOutMarket = configuration;
        }
    }

    public String getTileConfigForInMarket() { return this.tileConfigInMarket; }

    /**
     * Same rule as setTileConfigForOutOfMarket: null input throws, whitespace-only input stores
     * null, and other text is stored untrimmed.
     */
    public void setTileConfigForInMarket(String configuration) {
        if (TextUtils.isEmpty(configuration.trim())) {
            this.tileConfigInMarket = null;
        }
        else {
            this.tileConfigInMarket = configuration;
        }
    }

    public boolean isLightTheme() {
        return isLightTheme;
    }

    public void setLightTheme(boolean isLightTheme) {
        this.isLightTheme = isLightTheme;
    }

    /**
     * Writes myScheduleEnabled only; myschedule_enabled is left as it was.
     */
    public void setMyScheduleEnabled(boolean isEnabled) {
        this.myScheduleEnabled = isEnabled;
    }

    public boolean isMyScheduleEnabled() {
        return myScheduleEnabled;
    }

    public void setIsSubcategoriesEnabled(boolean isEnabled) {
        this.isSubcategoriesEnabled = isEnabled;
    }

    public boolean isSubcategoriesEnabled() {
        return isSubcategoriesEnabled;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void login_type(String login_type) {
        this.login_type = login_type;
    }

    public String getBooking_type() {
        return booking_type;
    }

    public void booking_type(String booking_type) {
        this.booking_type = booking_type;
    }

    public boolean isLogin_flow_enabled_on_download() {
        return login_flow_enabled_on_download;
    }

    public void login_flow_enabled_on_download(boolean login_flow_enabled_on_download) {
        this.login_flow_enabled_on_download = login_flow_enabled_on_download;
    }

    public String getChain_name() {
        return chain_name;
    }

    public void chain_name(String chain_name) {
        this.chain_name = chain_name;
    }

    /**
     * Reads validate_barcode_enabled, which only validate_barcode_enabled(boolean) writes.
     */
    public boolean isValidate_barcode() {
        return validate_barcode_enabled;
    }

    public void validate_barcode_enabled(boolean validate_barcode) {
        this.validate_barcode_enabled = validate_barcode;
    }

    /**
     * Determines if Complimentary Class filter is enabled
     * @return true if enabled
     */
    public boolean isComplimentary_class_enabled() {
        return complimentary_class_enabled;
    }

    public void complimentary_class_enabled(boolean complimentary_class_enabled) {
        this.complimentary_class_enabled = complimentary_class_enabled;
    }

    /**
     * Is Free Class Filter in My Schedule enabled or not
     */
    public boolean isMyScheduleFreeClassFilterEnabled() {
        return isMyScheduleFreeClassFilterEnabled;
    }

    /**
     * Determines if Free Class Filter in My Schedule is enabled or not
     */
    public void setMyScheduleFreeClassFilterEnabled(boolean enabled) {
        this.isMyScheduleFreeClassFilterEnabled = enabled;
    }

    /** Default Screen Options */
    public String getDefault_screen() {
        return default_screen;
    }

    public void default_screen(String default_screen) {
        this.default_screen = default_screen;
    }
    /** Toolbar_Schedule_Home */
    public boolean isToolbar_schedule_home_enabled() {
        return toolbar_schedule_home_enabled;
    }

    public void toolbar_schedule_home_enabled(boolean toolbar_schedule_home_enabled) {
        this.toolbar_schedule_home_enabled = toolbar_schedule_home_enabled;
    }

    /** Change Location */
    public boolean isToolbar_change_location_enabled() {
        return toolbar_change_location_enabled;
    }

    public void toolbar_change_location_enabled(boolean toolbar_change_location_enabled) {
        this.toolbar_change_location_enabled = toolbar_change_location_enabled;
    }

    /** Filter */
    public boolean isToolbar_filter_enabled() {
        return toolbar_filter_enabled;
    }

    public void toolbar_filter_enabled(boolean toolbar_filter_enabled) {
        this.toolbar_filter_enabled = toolbar_filter_enabled;
    }

    /** Day Select */
    public boolean isToolbar_day_select_enabled() {
        return toolbar_day_select_enabled;
    }

    public void toolbar_day_select_enabled(boolean toolbar_day_select_enabled) {
        this.toolbar_day_select_enabled = toolbar_day_select_enabled;
    }


    /** Free + Events */
    public boolean isToolbar_free_events_enabled() {
        return toolbar_free_events_enabled;
    }

    public void toolbar_free_events_enabled(boolean toolbar_free_events_enabled) {
        this.toolbar_free_events_enabled = toolbar_free_events_enabled;
    }

    /** My Schedule Tab IN Schedule */
    public boolean isMyschedule_enabled() {
        return myschedule_enabled;
    }

    /**
     * Writes myschedule_enabled only; isMyScheduleEnabled reads a different field and is not
     * affected.
     */
    public void myschedule_enabled(boolean myschedule_enabled) {
        this.myschedule_enabled = myschedule_enabled;
    }

    public boolean isSetting_schedule_home_enabled() {
        return setting_schedule_home_enabled;
    }

    public void setting_schedule_home_enabled(boolean setting_schedule_home_enabled) {
        this.setting_schedule_home_enabled = setting_schedule_home_enabled;
    }

    public boolean isCorePower() {
        return isCorePower;
    }

    public void setCorePower(boolean isCorePower) {
        this.isCorePower = isCorePower;
    }

}
