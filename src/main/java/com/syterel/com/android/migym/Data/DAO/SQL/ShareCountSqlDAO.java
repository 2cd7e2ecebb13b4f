/*
 * Keeps a per-gym share count in a two-column table holding a text result id and an integer count.
 * insertShareData always adds a new row, so keeping one row per id relies on callers checking
 * recordExist before choosing insert or updateShareCount. The read methods hold
 * DatabaseHandler.lockObject; insert and update here do not.
 */
package com.syterel.com.android.migym.Data.DAO.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymDataBaseConstants;
import com.syterel.com.android.migym.DatabaseHandler;
import com.crashlytics.android.Crashlytics;

public class ShareCountSqlDAO extends AbstractSqlDAO {

	/**
	 * Every statement uses this exact spelling, so it must match the table name already stored in
	 * existing databases.
	 */
	private static String tableName = "ShareConunt";
	static String readCountQuery = "SELECT "
		+ GymDataBaseConstants.ShareCountTable.GYM_RESULT_ID + ","
		+ GymDataBaseConstants.ShareCountTable.COUNT_SHARE
		+ " FROM " + tableName + ""+ "  WHERE "
		+ GymDataBaseConstants.ShareCountTable.GYM_RESULT_ID + " = ";
	static String shareCountTableCount = "SELECT COUNT(*) from "
		+ tableName;
	static String recordExistQuery = "SELECT * FROM " + tableName + " WHERE  "
			+ GymDataBaseConstants.ShareCountTable.GYM_RESULT_ID.toString()+ " = ";
	
	/**
	 * No key or unique constraint is declared, so the table accepts duplicate result ids.
	 */
	private  String createSQL = "CREATE TABLE " + tableName + " ("
			+ GymDataBaseConstants.ShareCountTable.GYM_RESULT_ID + " text,"
			+ GymDataBaseConstants.ShareCountTable.COUNT_SHARE + " integer"
			+ ")";

	public ShareCountSqlDAO(Context context) {
		super(context);
		
	}
	/**
	 * The statement has no IF NOT EXISTS clause; isTableExist lets a caller check for the table
	 * first.
	 */
	public void createTableIfNotExist(SQLiteDatabase database) {
		executeSql(createSQL, database);
	}

	public void insertShareData(String resultId, SQLiteDatabase database, int count) {
		Log.d("ShareCountSqlDAO SHARE COUNT", " INSERT COUNT ID");
		ContentValues values = new ContentValues();
		values.put(GymDataBaseConstants.ShareCountTable.GYM_RESULT_ID.toString() , resultId);
		values.put(GymDataBaseConstants.ShareCountTable.COUNT_SHARE.toString(),
				count);
		insertToDataBase(values, database, tableName);
	}
	
	/**
	 * Updates every row matching resultId.
	 */
	public void updateShareCount(String resultId, SQLiteDatabase database, int count) {
		ContentValues values = new ContentValues();
		values.put(GymDataBaseConstants.ShareCountTable.COUNT_SHARE.toString(),
				count);
		// The id is passed as a bound ? argument rather than appended text. When no row matches,
		// nothing changes and no row is inserted.
		database.update(tableName, values, GymDataBaseConstants.ShareCountTable.GYM_RESULT_ID.toString() + " = ?", new String[] { String.valueOf(resultId) });
	}
	
	/**
	 * True when at least one row has this id. Any exception is logged and false is returned.
	 */
	public boolean recordExist(String resultId, SQLiteDatabase database) {
		boolean recordExists = false;
		try {
			synchronized (DatabaseHandler.lockObject) {
				String recordExistQuerySqlStmt = recordExistQuery + DatabaseUtils.sqlEscapeString(String.valueOf(resultId));
				Cursor mCursor = readDataFromDatabase(
						recordExistQuerySqlStmt, database);
				if (mCursor != null) {
					if (mCursor.getCount() > 0) {
						recordExists = true;
					}
					mCursor.close();
				}
			}
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "Exception ShareCountSqlDAO recordExist", e.getMessage());
		} 
		return recordExists;
	}

	/**
	 * Returns 0 when no row matches. With duplicate rows the loop keeps the last row's count.
	 */
	public int  getShareCount(SQLiteDatabase database, String resultId) {
		
		int count = 0;
		try {
			synchronized (DatabaseHandler.lockObject) {
				String readQuery = readCountQuery + DatabaseUtils.sqlEscapeString(String.valueOf(resultId));
				Cursor mCursor = readDataFromDatabase(
						readQuery, database);
				if (mCursor != null) {
					if (mCursor.moveToFirst()) {
						do {
							// Enum ordinals serve as column positions here, so they must follow
							// readCountQuery's order: the id is column 0 and the count is column
							// 1.
							String gymResultId = mCursor.getString(GymDataBaseConstants.ShareCountTable.GYM_RESULT_ID.ordinal());
							 count = mCursor.getInt(GymDataBaseConstants.ShareCountTable.COUNT_SHARE.ordinal());
							 Log.d("Gym Result Id", gymResultId + "");
						} while (mCursor.moveToNext());
						mCursor.close();
					}
				}
				mCursor.close();
			}
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "Exception ShareCountSqlDAO getShareCount", e.getMessage());
		} finally {
			Log.d("Completed", "ShareCountSqlDAO getShareCount");
		}
		return count;

	}
	
	public boolean isTableExist(SQLiteDatabase database) {
		return super.isTableExists(database, tableName);
	}
	
	/**
	 * Counts rows across all result ids, duplicates included.
	 */
	public int getTableCount(SQLiteDatabase database) {
		return executeCountSql(shareCountTableCount, database);
	}
 
}
