/*
 * Keeps six SQLite tables behind one ContentProvider, each reached by a directory URI whose path
 * is the table name. A static UriMatcher maps each path to its index in TABLES, and table() turns
 * a URI back into the name. getType, query, insert, update and delete all go through table(), and
 * the data methods hand selection and arguments to SQLiteDatabase unchanged. DatabaseHelper
 * creates the schema on first open, and a version change drops every table and recreates it empty.
 * insert answers with a row URI, query with a cursor, and update and delete with a row count.
 */
package com.syterel.com.android.migym.galaxy;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.syterel.com.android.migym.galaxy.GalaxyProviderMetaData.AggregateWorkoutTableMetaData;
import com.syterel.com.android.migym.galaxy.GalaxyProviderMetaData.ChallengeTableMetaData;
import com.syterel.com.android.migym.galaxy.GalaxyProviderMetaData.GoalTableMetaData;
import com.syterel.com.android.migym.galaxy.GalaxyProviderMetaData.ParticipantTableMetaData;
import com.syterel.com.android.migym.galaxy.GalaxyProviderMetaData.WorkoutCategoryTableMetaData;
import com.syterel.com.android.migym.galaxy.GalaxyProviderMetaData.WorkoutTableMetaData;

/**
 * The local copy of the synced goal, challenges, participants and workouts (galaxy.db), one
 * directory URI per table: content://AUTHORITY/table. GoalProvider, ChallengeProvider and
 * WorkoutProvider insert, query, update and delete through it.
 */
public class GalaxyProvider extends ContentProvider {

	/**
	 * An index in this array is both the match code registered below and the slot table() reads
	 * back. A new table listed here gets a URI and is dropped on upgrade, but its CREATE TABLE
	 * must be added to onCreate.
	 */
	private static final String[] TABLES = { GoalTableMetaData.TABLE_NAME, ChallengeTableMetaData.TABLE_NAME,
			ParticipantTableMetaData.TABLE_NAME, AggregateWorkoutTableMetaData.TABLE_NAME,
			WorkoutTableMetaData.TABLE_NAME, WorkoutCategoryTableMetaData.TABLE_NAME };
	/**
	 * NO_MATCH is what match returns for the root URI and for any unlisted path.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		for (int i = 0; i < TABLES.length; i++) {
			// Only bare table paths are registered, so a URI with a row id appended does not
			// match; single rows are chosen through the selection.
			MATCHER.addURI(GalaxyProviderMetaData.AUTHORITY, TABLES[i], i);
		}
	}

	/**
	 * Set in onCreate; the database file opens on the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	private DatabaseHelper helper;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// Raising DATABASE_VERSION makes the next open run onUpgrade.
			super(context, GalaxyProviderMetaData.DATABASE_NAME, null, GalaxyProviderMetaData.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Each table gets its own autoincrement _ID as the local row key, separate from id
			// columns such as GOAL_ID.
			db.execSQL("CREATE TABLE " + GoalTableMetaData.TABLE_NAME + " (" + GoalTableMetaData._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + GoalTableMetaData.GOAL_ID + " INTEGER, "
					+ GoalTableMetaData.GOAL_TYPE + " TEXT, " + GoalTableMetaData.GOAL_NAME + " TEXT, "
					+ GoalTableMetaData.GOAL_MEASURE_UNIT + " TEXT, " + GoalTableMetaData.GOAL_TOTAL_DAYS + " INTEGER, "
					+ GoalTableMetaData.GOAL_TOTAL_UNIT + " REAL, " + GoalTableMetaData.GOAL_TARGET + " REAL, "
					+ GoalTableMetaData.GOAL_REMAINING_DAYS + " INTEGER, " + GoalTableMetaData.GOAL_PERCENT_COMPLETE + " REAL, "
					+ GoalTableMetaData.GOAL_PERCENT_ACHIEVED + " REAL, " + GoalTableMetaData.GOAL_PROGRESS_STATE + " TEXT, "
					+ GoalTableMetaData.GOAL_COMPLETED_TIME_UTC + " TEXT)");
			// CHALLENGE_IMAGE is stored as a BLOB in the row itself.
			db.execSQL("CREATE TABLE " + ChallengeTableMetaData.TABLE_NAME + " (" + ChallengeTableMetaData._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + ChallengeTableMetaData.CHALLENGE_ID + " INTEGER, "
					+ ChallengeTableMetaData.CHALLENGE_NAME + " TEXT, " + ChallengeTableMetaData.CHALLENGE_SHORT_DESC + " TEXT, "
					+ ChallengeTableMetaData.CHALLENGE_LONG_DESC + " TEXT, " + ChallengeTableMetaData.RULES_DESCRIPTION + " TEXT, "
					+ ChallengeTableMetaData.CHALLENGE_IMAGE + " BLOB, " + ChallengeTableMetaData.CHALLENGE_START + " INTEGER, "
					+ ChallengeTableMetaData.CHALLENGE_END + " INTEGER, " + ChallengeTableMetaData.CHALLENGE_GOAL_UNITS + " TEXT, "
					+ ChallengeTableMetaData.CHALLENGE_GOAL + " INTEGER, " + ChallengeTableMetaData.HIDDEN + " INTEGER, "
					+ ChallengeTableMetaData.WORKOUT_CREDIT_MODE + " TEXT, " + ChallengeTableMetaData.CHALLENGE_JOINED + " INTEGER, "
					+ ChallengeTableMetaData.CHALLENGE_TOTAL_PARTICIPANTS + " INTEGER, "
					+ ChallengeTableMetaData.CHALLENGE_TOTAL_PROGRESS + " INTEGER, " + ChallengeTableMetaData.STATS_VALUE + " INTEGER, "
					+ ChallengeTableMetaData.STATS_RANK + " INTEGER, " + ChallengeTableMetaData.STATS_WORKOUTS + " INTEGER, "
					+ ChallengeTableMetaData.REMAINING_DAYS + " INTEGER)");
			db.execSQL("CREATE TABLE " + ParticipantTableMetaData.TABLE_NAME + " (" + ParticipantTableMetaData._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + ParticipantTableMetaData.PARTICIPANT_CHALLENGE_ID + " INTEGER, "
					+ ParticipantTableMetaData.PARTICIPANT_NAME + " TEXT, " + ParticipantTableMetaData.PARTICIPANT_RANK + " INTEGER, "
					+ ParticipantTableMetaData.PARTICIPANT_VALUE + " INTEGER, "
					+ ParticipantTableMetaData.PARTICIPANT_WORKOUTS + " INTEGER)");
			db.execSQL("CREATE TABLE " + AggregateWorkoutTableMetaData.TABLE_NAME + " (" + AggregateWorkoutTableMetaData._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + AggregateWorkoutTableMetaData.GRANULARITY + " INTEGER, "
					+ AggregateWorkoutTableMetaData.DATE_UTC + " INTEGER, " + AggregateWorkoutTableMetaData.DATE_LOCAL + " TEXT, "
					+ AggregateWorkoutTableMetaData.SPEED_AVG + " REAL, " + AggregateWorkoutTableMetaData.HEARTRATE_AVG + " REAL, "
					+ AggregateWorkoutTableMetaData.RESISTANCE_AVG + " REAL, " + AggregateWorkoutTableMetaData.CALORIES_TOTAL + " INTEGER, "
					+ AggregateWorkoutTableMetaData.DURATION_TOTAL + " INTEGER, " + AggregateWorkoutTableMetaData.DISTANCE_TOTAL + " REAL, "
					+ AggregateWorkoutTableMetaData.WORKOUT_TOTAL + " INTEGER)");
			// The four _VALUES columns are TEXT, while the single measures are REAL or INTEGER.
			db.execSQL("CREATE TABLE " + WorkoutTableMetaData.TABLE_NAME + " (" + WorkoutTableMetaData._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + WorkoutTableMetaData.WORKOUT_ID + " INTEGER, "
					+ WorkoutTableMetaData.WORKOUT_TYPE + " TEXT, " + WorkoutTableMetaData.DEVICE_TYPE + " TEXT, "
					+ WorkoutTableMetaData.TIMEZONE + " TEXT, " + WorkoutTableMetaData.TIME_UTC + " INTEGER, "
					+ WorkoutTableMetaData.TIME_LOCAL + " TEXT, " + WorkoutTableMetaData.DURATION + " INTEGER, "
					+ WorkoutTableMetaData.DISTANCE_UNITS + " TEXT, " + WorkoutTableMetaData.DISTANCE_TOTAL + " REAL, "
					+ WorkoutTableMetaData.DISTANCE_INTERVAL + " REAL, " + WorkoutTableMetaData.SPEED_UNITS + " TEXT, "
					+ WorkoutTableMetaData.SPEED_AVG + " REAL, " + WorkoutTableMetaData.SPEED_INTERVAL + " REAL, "
					+ WorkoutTableMetaData.HEARTRATE_AVG + " REAL, " + WorkoutTableMetaData.HEARTRATE_INTERVAL + " REAL, "
					+ WorkoutTableMetaData.RESISTANCE_AVG + " REAL, " + WorkoutTableMetaData.RESISTANCE_INTERVAL + " REAL, "
					+ WorkoutTableMetaData.CALORIES + " INTEGER, " + WorkoutTableMetaData.VERTICAL_UNITS + " TEXT, "
					+ WorkoutTableMetaData.VERTICAL_VALUE + " REAL, " + WorkoutTableMetaData.DISTANCE_VALUES + " TEXT, "
					+ WorkoutTableMetaData.SPEED_VALUES + " TEXT, " + WorkoutTableMetaData.HEARTRATE_VALUES + " TEXT, "
					+ WorkoutTableMetaData.RESISTANCE_VALUES + " TEXT)");
			db.execSQL("CREATE TABLE " + WorkoutCategoryTableMetaData.TABLE_NAME + " (" + WorkoutCategoryTableMetaData._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + WorkoutCategoryTableMetaData.ID + " INTEGER, "
					+ WorkoutCategoryTableMetaData.NAME + " TEXT, " + WorkoutCategoryTableMetaData.CALORIE_PER_MINUTE + " REAL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Every table in TABLES is dropped whatever the old and new versions are, so all
			// stored rows are lost and the tables come back empty.
			for (String table : TABLES) {
				db.execSQL("DROP TABLE IF EXISTS " + table);
			}
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		// True reports that the provider loaded; nothing is opened yet.
		return true;
	}

	/**
	 * The table a URI names; an unknown URI throws IllegalArgumentException.
	 */
	private static String table(Uri uri) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return TABLES[match];
	}

	@Override
	public String getType(Uri uri) {
		// Every known URI reports a directory type: a table gives
		// vnd.android.cursor.dir/vnd.galaxy. followed by its table name.
		return "vnd.android.cursor.dir/vnd.galaxy." + table(uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No GROUP BY or HAVING is used; a null projection returns all columns, and a null
		// sortOrder leaves the order to SQLite.
		return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure, which becomes null; otherwise the id is
		// appended, so id 7 gives the table URI ending in /7.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// A null selection updates every row of the table; the result is the number of rows
		// changed.
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes every row; the result is the number of rows deleted.
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}
}
