/*
 * Defines the contract shared by a content provider and its clients: one authority, the SQLite
 * file name and schema version, the table names, and one nested holder class per table. Each
 * holder builds its content URI and two MIME types from the authority and its table name, names a
 * default sort order, and lists its column names. BaseColumns adds the standard _id and _count
 * names to each holder. Every member is a constant fixed when the class loads, so nothing here
 * runs at query time.
 */
package com.syterel.com.android.migym.galaxy;

import android.net.Uri;
import android.provider.BaseColumns;

public class GalaxyProviderMetaData {
	/**
	 * Every CONTENT_URI below is built on this value, so changing it changes the URI of every
	 * table; it has to match the authority the provider is registered under for the URIs to
	 * resolve.
	 */
	public static final String AUTHORITY = "com.syterel.com.migym.VillageHealthClubs.galaxy.GalaxyProvider";
	public static final String DATABASE_NAME = "galaxy.db";
	public static final int DATABASE_VERSION = 1;
	public static final String WORKOUT_TABLE_NAME = "workouts";
	public static final String WORKOUT_CATEGORY_TABLE_NAME = "workoutcategories";
	public static final String CHALLENGE_TABLE_NAME = "challenges";
	public static final String PARTICIPANT_TABLE_NAME = "participants";
	public static final String DAILY_WORKOUT_TABLE_NAME = "dailyworkouts";
	public static final String GOAL_TABLE_NAME = "goals";

	public static final String AGGREGATE_WORKOUT_TABLE_NAME = "aggregateworkouts";

	/**
	 * Column names for the aggregate table; speedAverage, heartRateAverage, resistanceAverage and
	 * distanceTotal are the same strings the workout table uses, and they are separate constants,
	 * so renaming one in either class does not rename the other.
	 */
	public static final class AggregateWorkoutTableMetaData implements BaseColumns
	{
		// This class cannot be instantiated
		private AggregateWorkoutTableMetaData() {
		    throw new AssertionError();
		}
		public static final String TABLE_NAME = AGGREGATE_WORKOUT_TABLE_NAME;
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
		/**
		 * The dir type describes a cursor over many rows and the item type a single row; for this
		 * table both end in vnd.galaxy.aggregateworkouts.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.galaxy." + TABLE_NAME;
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.galaxy." + TABLE_NAME;
		/**
		 * Codes for the granularity column; their values do not follow declaration order: day is
		 * 0, week 1, month 2 and single 3. They are boxed Integer constants, not int.
		 */
		public static final Integer GRAN_SINGLE = 3;
		public static final Integer GRAN_DAY = 0;
		public static final Integer GRAN_WEEK = 1;
		public static final Integer GRAN_MONTH = 2;
		
		/**
		 * Sorts on the same string as DATE_UTC, so rows come back oldest first unless a caller
		 * passes its own order.
		 */
		public static final String DEFAULT_SORT_ORDER = "startDateUtc ASC";
		
		public static final String GRANULARITY = "granularity";
		public static final String DATE_UTC = "startDateUtc";
		public static final String DATE_LOCAL = "startDateLocal";
		public static final String SPEED_AVG = "speedAverage";
		public static final String HEARTRATE_AVG = "heartRateAverage";
		public static final String RESISTANCE_AVG = "resistanceAverage";
		public static final String CALORIES_TOTAL = "caloriesTotal";
		public static final String DURATION_TOTAL = "durationTotal";
		public static final String DISTANCE_TOTAL = "distanceTotal";
		public static final String WORKOUT_TOTAL = "workoutTotal";
	}
    /**
     * Contain the meta columns for the Workout table
     */
	public static final class WorkoutTableMetaData implements BaseColumns
	{
		/**
		 * Throwing here, rather than only keeping the constructor private, also stops construction
		 * through reflection; every holder class does the same.
		 */
		private WorkoutTableMetaData() {
		    throw new AssertionError();
		}
		public static final String TABLE_NAME = WORKOUT_TABLE_NAME;
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.galaxy." + TABLE_NAME;
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.galaxy." + TABLE_NAME;
		
		/**
		 * Same string as TIME_UTC, so workouts are ordered by UTC start time, earliest first.
		 */
		public static final String DEFAULT_SORT_ORDER = "startTimeUtc ASC";
		
        /**
         * A workout_id column separate from the _id name that BaseColumns supplies; the two are
         * different columns.
         */
        public static final String WORKOUT_ID = "workout_id";
		public static final String WORKOUT_TYPE = "workoutType";
		public static final String DEVICE_TYPE = "deviceType";
		public static final String TIMEZONE = "timezone";
		public static final String TIME_UTC = "startTimeUtc";
		public static final String TIME_LOCAL = "startTimeLocal";
		public static final String DURATION = "duration";
		/**
		 * Distance, speed and vertical values each have their own units column next to them, so a
		 * stored number is read together with its matching units column.
		 */
		public static final String DISTANCE_UNITS = "distanceUnits";
		public static final String DISTANCE_TOTAL = "distanceTotal";
		public static final String DISTANCE_INTERVAL = "distanceInterval";
		public static final String SPEED_UNITS = "speedUnits";
		public static final String SPEED_AVG = "speedAverage";
		public static final String SPEED_INTERVAL = "speedInterval";
		public static final String HEARTRATE_AVG = "heartRateAverage";
		public static final String HEARTRATE_INTERVAL = "heartRateInterval";
		public static final String RESISTANCE_AVG = "resistanceAverage";
		public static final String RESISTANCE_INTERVAL = "resistanceInterval";
		public static final String CALORIES = "calories";
		public static final String VERTICAL_UNITS = "verticalUnits";
		public static final String VERTICAL_VALUE = "verticalValue";
		public static final String DISTANCE_VALUES = "distanceValues";
		public static final String SPEED_VALUES = "speedValues";
		public static final String HEARTRATE_VALUES = "heartRateValues";
		public static final String RESISTANCE_VALUES = "resistanceValues";

	}
	/**
     * Contain the meta columns for the Workout Category table
     */
	public static final class WorkoutCategoryTableMetaData implements BaseColumns
	{
		private WorkoutCategoryTableMetaData() {
		    throw new AssertionError();
		}
		public static final String TABLE_NAME = WORKOUT_CATEGORY_TABLE_NAME;
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.galaxy." + TABLE_NAME;
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.galaxy." + TABLE_NAME;
		
		public static final String DEFAULT_SORT_ORDER = "name ASC";
		
		/**
		 * The category key is category_id, not the inherited _id; the default sort uses the same
		 * string as NAME, so categories come back in alphabetical order.
		 */
		public static final String ID = "category_id";
		public static final String NAME = "name";
		public static final String CALORIE_PER_MINUTE = "caloriePerMinute";
	}
	
	
	/**
     * Contain the meta columns for the Goal table
     */
	public static final class GoalTableMetaData implements BaseColumns
	{
		private GoalTableMetaData() {
		    throw new AssertionError();
		}
		public static final String TABLE_NAME = GOAL_TABLE_NAME;
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.galaxy." + TABLE_NAME;
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.galaxy." + TABLE_NAME;
		
		/**
		 * Sorts on the same string as GOAL_ID, ascending.
		 */
		public static final String DEFAULT_SORT_ORDER = "goal_id ASC";
		
		public static final String GOAL_ID = "goal_id";
		public static final String GOAL_TYPE = "type";
		public static final String GOAL_NAME = "name";
		public static final String GOAL_MEASURE_UNIT = "measurement_unit";
		public static final String GOAL_TOTAL_DAYS = "total_days";
		public static final String GOAL_TOTAL_UNIT = "total_workout_unit";
		public static final String GOAL_TARGET = "target_amount";
		/**
		 * remaining_days is also a column name in the challenge table; the two constants are
		 * independent, so changing one leaves the other as it was.
		 */
		public static final String GOAL_REMAINING_DAYS = "remaining_days";
		public static final String GOAL_PERCENT_COMPLETE = "percent_complete";
		public static final String GOAL_PERCENT_ACHIEVED = "percent_achieved";
		public static final String GOAL_PROGRESS_STATE = "progress_state";
		public static final String GOAL_COMPLETED_TIME_UTC = "completed_time_utc";
	}
	
	/**
     * Contain the meta columns for the Challenge table
     */
	public static final class ChallengeTableMetaData implements BaseColumns
	{
		private ChallengeTableMetaData() {
		    throw new AssertionError();
		}
		public static final String TABLE_NAME = CHALLENGE_TABLE_NAME;
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.galaxy." + TABLE_NAME;
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.galaxy." + TABLE_NAME;
		
		public static final String DEFAULT_SORT_ORDER = "challenge_id ASC";
		
		/**
		 * challenge_id is the same string as PARTICIPANT_CHALLENGE_ID in the participant table,
		 * which is what lets participant rows be matched to a challenge row, so the two strings
		 * must stay equal.
		 */
		public static final String CHALLENGE_ID = "challenge_id";
		/**
		 * The plain column name "name" appears in the category, goal, challenge and participant
		 * tables, so a join across them must qualify it with the table name.
		 */
		public static final String CHALLENGE_NAME = "name";
		public static final String CHALLENGE_SHORT_DESC = "short_desc";
		public static final String CHALLENGE_LONG_DESC = "long_desc";
		public static final String RULES_DESCRIPTION = "rules_desc";
		public static final String CHALLENGE_IMAGE = "image";
		public static final String CHALLENGE_START = "start_time";
		public static final String CHALLENGE_END = "end_time";
		public static final String CHALLENGE_GOAL_UNITS = "units";
		public static final String CHALLENGE_GOAL = "goal";
		public static final String HIDDEN = "hidden";
		public static final String WORKOUT_CREDIT_MODE = "workout_credit_mode";
		public static final String CHALLENGE_JOINED = "joined";
		public static final String CHALLENGE_TOTAL_PARTICIPANTS = "total_parts";
		public static final String CHALLENGE_TOTAL_PROGRESS = "total_prog";
		public static final String STATS_VALUE = "my_value";
		public static final String STATS_RANK = "my_rank";
		public static final String STATS_WORKOUTS = "my_workouts";
		public static final String REMAINING_DAYS = "remaining_days";
	}
	
	/**
     * Contain the meta columns for the Participant table
     */
	public static final class ParticipantTableMetaData implements BaseColumns
	{
		private ParticipantTableMetaData() {
		    throw new AssertionError();
		}
		public static final String TABLE_NAME = PARTICIPANT_TABLE_NAME;
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.galaxy." + TABLE_NAME;
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.galaxy." + TABLE_NAME;
		
		/**
		 * Same string as PARTICIPANT_RANK, ascending, so rank 1 comes first.
		 */
		public static final String DEFAULT_SORT_ORDER = "rank ASC";
		/**
		 * The hosting challenge id which this participant is part of
		 */
		public static final String PARTICIPANT_CHALLENGE_ID = "challenge_id";
		public static final String PARTICIPANT_NAME = "name";
		public static final String PARTICIPANT_RANK = "rank";
		public static final String PARTICIPANT_VALUE = "value";
		public static final String PARTICIPANT_WORKOUTS = "workouts";
	}
}
