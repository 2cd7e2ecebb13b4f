/*
 * Reads rows of the Gym table from the main SQLite database and turns each one into a Gym object.
 * Every public read goes through readGyms, which queries under DatabaseHandler.lockObject and
 * always orders by name. On failure readGyms logs the error and returns the rows it has so far, or
 * an empty list, instead of throwing. Callers pass an open database, except to
 * readGymsByLatandLong, which opens and closes the main database itself and then works out
 * distances after the lock is released.
 */
package com.syterel.com.android.migym.Data.DAO.SQL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymDataBaseConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.DatabaseHandler;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads gyms from the Gym table of the main database.
 */
public class GymSqlDAO extends AbstractSqlDAO {

	/**
	 * Resolved once when the class loads and shared by every query and by the count SQL.
	 */
	private static String tableName = GymDataBaseConstants.GymTable.getTableName();

	/**
	 * Every Gym column in GymTable order, so createRowMapping can read each by its ordinal.
	 */
	private static String[] gymColumns;
	static {
		// Each constant's toString is taken as its column name, so gymColumns[i] matches ordinal
		// i, which createRowMapping relies on when it reads columns by ordinal.
		GymDataBaseConstants.GymTable[] columns = GymDataBaseConstants.GymTable.values();
		gymColumns = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			gymColumns[i] = columns[i].toString();
		}
	}

	/**
	 * The id is bound to the placeholder rather than joined into the SQL text.
	 */
	private String whereResultIdSql = GymDataBaseConstants.GymTable.RESULT_ID + " = ?";
	private String orderByNameSql = GymDataBaseConstants.GymTable.NAME + " ASC";
	private String countGymsSql = "SELECT COUNT(*) FROM " + tableName;

	public GymSqlDAO(Context context) {
		super(context);
	}

	/**
	 * @return every gym ordered by name; empty when there are none
	 */
	public List<Gym> readAllGyms(SQLiteDatabase db) {
		return readGyms(null, null, db);
	}

	/**
	 * @return the gym with the given result id, or null when there is none
	 */
	public Gym readSelectedGym(String resultId, SQLiteDatabase db) {
		if (resultId == null) {
			return null;
		}
		// Only the first match is kept; if several rows share the id, name order decides which one
		// is returned.
		List<Gym> gyms = readGyms(whereResultIdSql, new String[] { resultId }, db);
		return gyms.isEmpty() ? null : gyms.get(0);
	}

	public Gym readFavoriteGym(SQLiteDatabase db, int resultId) {
		// The int is bound as text; for example 42 becomes "42".
		return readSelectedGym(String.valueOf(resultId), db);
	}

	/**
	 * @return the gyms whose result id is in the array; empty for a null or empty array
	 */
	public List<Gym> readGymsForResultIds(String[] resultIds, SQLiteDatabase db) {
		if (resultIds == null || resultIds.length == 0) {
			return new ArrayList<Gym>();
		}
		// For three ids the clause ends in "IN (?,?,?)": one placeholder per id, with the array
		// itself as the bound values.
		StringBuilder where = new StringBuilder(GymDataBaseConstants.GymTable.RESULT_ID + " IN (");
		for (int i = 0; i < resultIds.length; i++) {
			where.append(i == 0 ? "?" : ",?");
		}
		where.append(")");
		return readGyms(where.toString(), resultIds, db);
	}

	public List<Gym> readGymsForResultIds(List<String> resultIds, SQLiteDatabase db) {
		if (resultIds == null) {
			return new ArrayList<Gym>();
		}
		// An empty list becomes an empty array, which the array overload turns into an empty
		// result.
		return readGymsForResultIds(resultIds.toArray(new String[resultIds.size()]), db);
	}

	/**
	 * Opens the main database itself and returns every gym with its distance in metres from the
	 * given point, nearest first. Gyms without a usable position keep a null distance and come
	 * last.
	 */
	public List<Gym> readGymsByLatandLong(String latitude, String longitude) {
		List<Gym> gyms;
		synchronized (DatabaseHandler.lockObject) {
			// The lock is held across open, read and close so other users of the lock cannot
			// interleave; readGyms takes the same lock again, which Java allows for the holding
			// thread.
			SQLiteDatabase db = openDataBase(Utilities.getDataBasePath(myContext), Utilities.DATABASE_NAME);
			gyms = readAllGyms(db);
			closeDataBase(db);
		}
		try {
			// If the origin does not parse, the exception is caught below and the gyms come back
			// unsorted, with their distances unset.
			double fromLatitude = Double.parseDouble(latitude);
			double fromLongitude = Double.parseDouble(longitude);
			// distanceBetween writes the distance in metres into results[0], so one array is
			// reused for every gym.
			float[] results = new float[1];
			for (Gym gym : gyms) {
				try {
					Location.distanceBetween(fromLatitude, fromLongitude,
							Double.parseDouble(gym.getLatitude()), Double.parseDouble(gym.getLongitude()), results);
					gym.setDistance((double) results[0]);
				} catch (Exception e) {
					// A null coordinate (NullPointerException) or a non-numeric one
					// (NumberFormatException) leaves the gym without a distance.
					gym.setDistance(null);
				}
			}
			// Null distances sort last; for example 1200, null and 300 become 300, 1200, null.
			Collections.sort(gyms, new Comparator<Gym>() {
				@Override
				public int compare(Gym first, Gym second) {
					if (first.getDistance() == null) {
						return second.getDistance() == null ? 0 : 1;
					}
					if (second.getDistance() == null) {
						return -1;
					}
					return first.getDistance().compareTo(second.getDistance());
				}
			});
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "Exception GymSqlDAO readGymsByLatandLong", e.getMessage());
		}
		return gyms;
	}

	public int countGyms(SQLiteDatabase db) {
		return executeCountSql(countGymsSql, db);
	}

	/**
	 * Reads the gyms matching the selection (all gyms when null), ordered by name.
	 */
	private List<Gym> readGyms(String selection, String[] selectionArgs, SQLiteDatabase db) {
		// Created before the query, so callers get an empty list rather than null when the query
		// fails.
		List<Gym> gyms = new ArrayList<Gym>();
		try {
			synchronized (DatabaseHandler.lockObject) {
				Cursor c = executeSqlAndMapRows(tableName, gymColumns, selection, selectionArgs, orderByNameSql, db);
				if (c != null) {
					// moveToFirst is false on an empty result, which leaves the list empty.
					if (!c.isClosed() && c.moveToFirst()) {
						do {
							gyms.add(createRowMapping(c));
						} while (c.moveToNext());
					}
					c.close();
				}
			}
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "Exception GymSqlDAO readGyms", e.getMessage());
		} finally {
			Log.d("Completed", "GymSqlDAO readGyms");
		}
		return gyms;
	}

	/**
	 * Reads by ordinal, which is valid only because the projection is gymColumns in enum order.
	 */
	private Gym createRowMapping(Cursor c) {
		Gym gym = new Gym();
		gym.setGymResultId(c.getString(GymDataBaseConstants.GymTable.RESULT_ID.ordinal()));
		gym.setName(c.getString(GymDataBaseConstants.GymTable.NAME.ordinal()));
		gym.setAddress(c.getString(GymDataBaseConstants.GymTable.ADDRESS.ordinal()));
		gym.setShortName(c.getString(GymDataBaseConstants.GymTable.SHORT_NAME.ordinal()));
		gym.setBarcodetype(c.getString(GymDataBaseConstants.GymTable.BARCODE_TYPE.ordinal()));
		gym.setCity(c.getString(GymDataBaseConstants.GymTable.CITY.ordinal()));
		gym.setEmail(c.getString(GymDataBaseConstants.GymTable.EMAIL.ordinal()));
		gym.setFaccbookUrl(c.getString(GymDataBaseConstants.GymTable.FACEBOOK_URL.ordinal()));
		gym.setFavorite(c.getString(GymDataBaseConstants.GymTable.FAVORITE.ordinal()));
		gym.setFeedbackEmailAddress(c.getString(GymDataBaseConstants.GymTable.FEEDBACK_EMAIL.ordinal()));
		gym.setLatitude(c.getString(GymDataBaseConstants.GymTable.LATTITUDE.ordinal()));
		gym.setLongitude(c.getString(GymDataBaseConstants.GymTable.LONGITUDE.ordinal()));
		gym.setState(c.getString(GymDataBaseConstants.GymTable.STATE.ordinal()));
		gym.setTermsAndConditions(c.getString(GymDataBaseConstants.GymTable.TERMS_AND_CONDITION.ordinal()));
		gym.setTwitterUrl(c.getString(GymDataBaseConstants.GymTable.TWITTER_URL.ordinal()));
		gym.setTrialPassEmailAddress(c.getString(GymDataBaseConstants.GymTable.TRIALPASS_EMAIL.ordinal()));
		gym.setWebsiteUrl(c.getString(GymDataBaseConstants.GymTable.WEBSITE_URL.ordinal()));
		gym.setZip(c.getString(GymDataBaseConstants.GymTable.ZIP.ordinal()));
		gym.setHours(c.getString(GymDataBaseConstants.GymTable.HOURS.ordinal()));
		String youtubeUrl = c.getString(GymDataBaseConstants.GymTable.YOUTUBE_URL.ordinal());
		gym.setYoutubeUrl(youtubeUrl);
		// The YouTube flag is true only when the URL is neither null nor empty.
		gym.setYoutube(!TextUtils.isEmpty(youtubeUrl));
		gym.setCheckInInstructions(c.getString(GymDataBaseConstants.GymTable.CHECK_IN_INSTRUCTIONS.ordinal()));
		return gym;
	}
}
