package com.syterel.com.android.migym.Data.DAO.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymDataBaseConstants;
import com.syterel.com.android.migym.Data.Info.FreeTrialPass;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.DatabaseHandler;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FreeTrialPassSqlDAO extends AbstractSqlDAO{

    private String tableName="FreeTrialPass";
	/** The sql string to read the free Pass Details **/
	private String kReadGymFreeTrialPassSql = "SELECT "+GymDataBaseConstants.FreeTrialPassTable.GYM_RESULT_ID+","+
	GymDataBaseConstants.FreeTrialPassTable.NAME_OF_USER+","+
										GymDataBaseConstants.FreeTrialPassTable.PHONENUMBER_OF_USE+","+
	GymDataBaseConstants.FreeTrialPassTable.LOCATION_OF_GYM+","+
	GymDataBaseConstants.FreeTrialPassTable.EMAIL_OF_USER+","+
		GymDataBaseConstants.FreeTrialPassTable.DATE_REQ_BY_USE +" FROM FreeTrialPass WHERE "
			+ GymDataBaseConstants.FreeTrialPassTable.GYM_RESULT_ID + " = ?";

	/** The remove free pass sql statement. **/
	private String kRemoveFreeTrialPassSql = "DELETE FROM FreeTrialPass WHERE "+ GymDataBaseConstants.FreeTrialPassTable.GYM_RESULT_ID +" = ?";
	
	/** The sql string to count the free passes of a gym **/
	private String kTrialPassTableCount = "SELECT COUNT(*) from FreeTrialPass WHERE "+ GymDataBaseConstants.FreeTrialPassTable.GYM_RESULT_ID +" = ?";
	/**
	 * This constructor creates the free trial pass DAO object.
	 *
	 * @param parentContext
	 *            The parent context
	 */
	public FreeTrialPassSqlDAO(Context parentContext) {
		super(parentContext);
	}

	/**
	 * Remove all free passes of the gym.
	 *
	 * @param gym
	 *            The gym.
	 * @param database
	 *            The database.
	 */
	public void removeAllFreeTrialPassesForGym(Gym gym, SQLiteDatabase database) {
		// The gym id is bound as text rather than concatenated into the statement. A null gym
		// throws before the try block, so it reaches the caller instead of being logged.
		Object[] removeArgs = new Object[] { String.valueOf(gym.getGymResultId()) };
		try {
			// Every statement in both DAOs runs under the shared DatabaseHandler lock, so database
			// work done through these methods is serialized.
			synchronized(DatabaseHandler.lockObject) {
				database.execSQL(kRemoveFreeTrialPassSql, removeArgs);
			}
		} catch (Exception e) {
			// Failures are logged and swallowed; the caller gets no signal that the delete did not
			// happen.
			Crashlytics.log(Log.ERROR, "Exception FreeTrialPassSqlDAO removeAllFreeTrialPassesForGym", e.getMessage());
		}
	}

	/**
	 * Read the Free Pass details for the gym.
	 *
	 * @param gym
	 *            The gym.
	 * @param database
	 *            The database.
	 * 
	 * @return The free trial pass list.
	 */

	public List<FreeTrialPass> readFreeTrailPassForGym(Gym gym, SQLiteDatabase database) {
		List<FreeTrialPass> freeTrialPassDetails = new ArrayList<FreeTrialPass>();
		
		// A null gym yields an empty list rather than an exception.
		if(gym == null){
			return freeTrialPassDetails;
		}
		//building the SQL statement arguments
		String[] readArgs = new String[] { String.valueOf(gym.getGymResultId()) };
		Cursor cursor = null;
		
		
		try {
		
			synchronized(DatabaseHandler.lockObject) {
				//fetching the result from DB
				cursor = database.rawQuery(kReadGymFreeTrialPassSql, readArgs);
			
				//iterating through the result set and adding into collection
				if (cursor != null && cursor.moveToFirst()) {
					do {
						FreeTrialPass freeTrialPass=new FreeTrialPass();
						// Columns are read by enum ordinal, so the SELECT list above must stay in
						// the same order as the FreeTrialPassTable constants; reordering either
						// side silently puts values into the wrong fields.
						freeTrialPass.setGymResultId(cursor.getString(GymDataBaseConstants.FreeTrialPassTable.GYM_RESULT_ID.ordinal()));
						freeTrialPass.setNameOfUser(cursor.getString(GymDataBaseConstants.FreeTrialPassTable.NAME_OF_USER.ordinal()));
						freeTrialPass.setPhoneNumberOfUser(cursor.getString(GymDataBaseConstants.FreeTrialPassTable.PHONENUMBER_OF_USE.ordinal()));
						freeTrialPass.setLocationOfGym(cursor.getString(GymDataBaseConstants.FreeTrialPassTable.LOCATION_OF_GYM.ordinal()));
						freeTrialPass.setEmailOfUser(cursor.getString(GymDataBaseConstants.FreeTrialPassTable.EMAIL_OF_USER.ordinal()));
						freeTrialPass.setFreePassRequestedDate(cursor.getString(GymDataBaseConstants.FreeTrialPassTable.DATE_REQ_BY_USE.ordinal()));
						freeTrialPassDetails.add(freeTrialPass);
					
					} while (cursor.moveToNext());
					cursor.close();
				}
			}
		} catch (Exception e) {
			
			// On error the rows mapped so far are still returned, so a partial list is possible.
			Crashlytics.log(Log.ERROR, "Exception FreeTrialPassSqlDAO readFreeTrailPassForGym", e.getMessage());
		}
		finally {
			if (cursor != null)
				cursor.close();
			Log.d("Completed", "FreeTrialPassSqlDAO readFreeTrailPassForGym");
		}
		return freeTrialPassDetails;
	
	}
	
	public int countOfRowsInFreeTrialPassTable(Gym gym, SQLiteDatabase database) {
		
		// bind the gym id to the placeholder of the count statement
		String[] countArgs = new String[] { gym != null
				? String.valueOf(gym.getGymResultId())
				: "%@" };
		int rowCount = 0;
		try {
			synchronized(DatabaseHandler.lockObject) {
				// The COUNT result is a long narrowed to int; any failure leaves rowCount at 0, so
				// callers cannot tell an error from an empty table.
				rowCount = (int) DatabaseUtils.longForQuery(database, kTrialPassTableCount, countArgs);
			}
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "Exception FreeTrialPassSqlDAO countOfRowsInFreeTrialPassTable", e.getMessage());
		}
		return rowCount;
	}
	/**
	 * Insert FreePass Data to data base
	 * @param freetrialPass The freeTrialPass Object
	 * @param database The database.
	 */
	public void insertFreePassData(FreeTrialPass freetrialPass,SQLiteDatabase database){
		ContentValues contentValues = new ContentValues();
		
		// Column keys come from the enum's toString, which must match the table's column names for
		// the insert to map correctly.
		contentValues.put(GymDataBaseConstants.FreeTrialPassTable.GYM_RESULT_ID.toString(), freetrialPass.getGymResultId());
		contentValues.put(GymDataBaseConstants.FreeTrialPassTable.NAME_OF_USER.toString(), freetrialPass.getNameOfUser());
		contentValues.put(GymDataBaseConstants.FreeTrialPassTable.PHONENUMBER_OF_USE.toString(), freetrialPass.getPhoneNumberOfUser());
		contentValues.put(GymDataBaseConstants.FreeTrialPassTable.LOCATION_OF_GYM.toString(), freetrialPass.getLocationOfGym());
		contentValues.put(GymDataBaseConstants.FreeTrialPassTable.EMAIL_OF_USER.toString(), freetrialPass.getEmailOfUser());
		contentValues.put(GymDataBaseConstants.FreeTrialPassTable.DATE_REQ_BY_USE.toString(), freetrialPass.getFreePassRequestedDate());
		
		
		// Insertion is delegated to the base DAO; whether it locks or handles conflicts is decided
		// there.
		insertToDataBase(contentValues, database, tableName);
		
	}
}
