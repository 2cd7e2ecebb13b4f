/*
 * Groups database column names by table as enums, each constant carrying its column string and
 * returning it from toString, so a constant can be joined straight into SQL text or used as a
 * column key. Only GymTable, EventTable and EventDescTable also give a table name, through a
 * static getTableName; the other enums carry columns alone. Several enums (FreeTrialPassTable,
 * BookItTable, MemberShipCardTable, PromotionTable, EventTable, PhoneTable, ShareCountTable) share
 * the same column string "gym_result_id".
 */
package com.syterel.com.android.migym.Config;

public class GymDataBaseConstants {

	/**
	 * Columns of the table whose name GymTable.getTableName returns, "Gym".
	 */
	public enum GymTable{

		RESULT_ID("result_id"),
		NAME("name"),
		ADDRESS("address"),
		SHORT_NAME("short_name"),
		BARCODE_TYPE("barcode_type"),
		CITY("city"),
		EMAIL("email"),	
		FACEBOOK_URL("facebook_url"),
		FAVORITE("favorite"),
		FEEDBACK_EMAIL("feedback_email_address"),
		/**
		 * The constant is LATTITUDE but its column string is "latitude"; code must go through
		 * toString, not name(), to get the stored column.
		 */
		LATTITUDE("latitude"),
		LONGITUDE("longitude"),
		STATE("state"),
		TERMS_AND_CONDITION("terms_and_conditions"),
		TWITTER_URL("twitter_url"),
		TRIALPASS_EMAIL("trialPass_email_address"),
		WEBSITE_URL("website_url"),
		ZIP("zip"),
		HOURS("hours"),
		YOUTUBE_URL("youtube_url"),
		CHECK_IN_INSTRUCTIONS("checkin_instructions");

		/**
		 * Set once by the constructor; nothing in the enum reassigns it, so each constant always
		 * maps to one column string.
		 */
		private String value;
		GymTable(String value){
			this.value = value;
		}

		/**
		 * Static, so the table name is read as GymTable.getTableName() without picking any column
		 * constant.
		 */
		static public String getTableName(){
			return "Gym";
		}	

		/**
		 * Returns the column string rather than the Java identifier, so "" + FEEDBACK_EMAIL gives
		 * "feedback_email_address" while name() would give "FEEDBACK_EMAIL".
		 */
		@Override
		public String toString() {
			return this.value;
		}		
	}	

	/**
	 * Unlike GymTable this enum has no getTableName, so only its column strings are defined here.
	 */
	public enum FreeTrialPassTable{
		GYM_RESULT_ID("gym_result_id"),
		NAME_OF_USER("nameOfUser"),
		PHONENUMBER_OF_USE("phoneNumberOfUser"),
		LOCATION_OF_GYM("locationOfGym"),
		EMAIL_OF_USER("emailOfUser"),
		DATE_REQ_BY_USE("dateRequestedByUser");

		private String value;
		FreeTrialPassTable(String value){
			this.value = value;
		}

		@Override
		public String toString() {
			return this.value;
		}

	}

	public enum BookItTable{		
		BOOKIT_ID("bookit_id"),
		GYM_RESULT_ID("gym_result_id"),
		BUTTON_NAME("button_name"),
		BUTTON_EMAIL("button_email"),
		BUTTON_WEB("button_web"),
		BUTTON_PHONE("button_phone");

		private String value;
		BookItTable(String value)
		{
			this.value = value;
		}


		public String toString() {
			return this.value;
		}

	}

	public enum MemberShipCardTable{

		GYM_RESULT_ID("gym_result_id"),
		MEMBERSHIP_CARD_NUMBER("membership_card_number"),
		NAME("name");

		private String value;
		MemberShipCardTable(String value){
			this.value = value;
		}

		@Override
		public String toString(){
			return this.value;
		}

	}

	public enum PromotionTable{

		GLOBALID("global_promotion_id"),
		PROMOTION_ID("promotion_id"),
		GYM_RESULT_ID("gym_result_id"),
		URL("url"),
		TARGET("target"),
		TEXT("promo_text"),
		SHARE_URL("social_share_image_url");

		private String value;
		PromotionTable(String value){
			this.value = value;
		}

		@Override
		public String toString(){
			return this.value;
		}

	}

	public enum ChainFeaturesTable{
		FEATURE_NAME("feature_name"),
		FEATURE_VALUE("feature_value");


		private String value;
		ChainFeaturesTable(String value)
		{
			this.value = value;
		}

		@Override
		public String toString()
		{
			return this.value;
		}
	}

	public enum HomeScreenImagesTable{
		ID("id"),
		CAPTION("caption"),
		IMAGE("image");

		private String value;
		HomeScreenImagesTable(String value)
		{
			this.value = value;
		}

		@Override
		public String toString()
		{
			return this.value;
		}
	}

	/**
	 * Columns of the table whose name getTableName returns, "Event".
	 */
	public enum EventTable{

		START_DATE("start_date"),
		END_DATE("end_date"),
		INSTRUCTOR_DESC("instructor_desc"),
		INSTRUCTOR_PHONE("instructor_phone"),
		INSTRUCTOR_NAME("instructor_name"),
		LOCATION("location"),
		CATEGORY("category"),
		CLASS_NAME("class_name"),		
		CLASS_DESC_ID("class_description_id"),
		GYM_RESULT_ID("gym_result_id"),
		RESERVE_CLASS("reserve_class"),
		MORE_INFO("more_info"),
		/**
		 * Column strings mix styles here: this one is camelCase while its neighbours use
		 * underscores, so each must be used exactly as written.
		 */
		CMS_EVENT_ID("cmsEventId"),
		CLASS_CAOST("class_cost"),
		CHILD_CARE("childcare_available"),
		BRING_A_FRIEND("bring_a_friend"),
		INSTRUCTOR_PICTURE("instructor_picture_url"),
		LOCATION_ADDRESS("location_address"),
		CLASS_VIDFEO_URL("class_video_url"),
		SUBCATEGORY("subcategory");

		private String value;
		EventTable(String value)
		{
			this.value = value;
		}

		@Override
		public String toString()
		{
			return this.value;
		}

		static public String getTableName(){

			return "Event";
		}	

	}

	public enum EventDescTable{

		ID("id"),
		/**
		 * The constant DESCRIPTION maps to the short column string "desc", not "description".
		 */
		DESCRIPTION("desc");

		private String value;
		EventDescTable(String value)
		{
			this.value = value;
		}

		@Override
		public String toString()
		{
			return this.value;
		}

		/**
		 * Returns "Event_Descriptions", the table that holds these two columns.
		 */
		static public String getTableName(){

			return "Event_Descriptions";
		}	

	}

	public enum PhoneTable{
		GYM_RESULT_ID("gym_result_id"),
		EXTENSION("extension"),
		PHONE_NUMBER("phone_number"),
		DEPARTMENT_NAME("department_name"),
		PHONE_ID("phone_id");

		private String value;
		PhoneTable(String value)
		{
			this.value = value;
		}

		@Override
		public String toString()
		{
			return this.value;
		}
	}

	public enum PromotionsImageTable{
		URL("url"),
		IMAGE("image");

		private String value;
		PromotionsImageTable(String value)
		{
			this.value = value;
		}

		@Override
		public String toString()
		{
			return this.value;
		}
	}

	public enum ShareCountTable{
		GYM_RESULT_ID("gym_result_id"),
		COUNT_SHARE("share_count");

		private String value;
		ShareCountTable(String value)
		{
			this.value = value;
		}

		@Override
		public String toString()
		{
			return this.value;
		}
	}

	/**
	 * Constant MESSGAE maps to column "message"; only toString gives the stored name.
	 */
	public enum NotificationTable{
		MESSGAE("message"),
		DATE("date");

		private String value;
		NotificationTable(String value)
		{
			this.value = value;
		}

		@Override
		public String toString()
		{
			return this.value;
		}
	}

}
