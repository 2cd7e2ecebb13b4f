package com.syterel.com.android.migym.Data.DAO.SQL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymDataBaseConstants;
import com.syterel.com.android.migym.DatabaseHandler;
import com.crashlytics.android.Crashlytics;

import java.util.HashMap;

/**
 * The sql DAO class for configuring gym based on the config value holded in sqlite
 *
 */
public class GymConfigSqlDAO extends AbstractSqlDAO {

	/** The sql string for reading all global configuration values **/
	private static String readGymsConfigSql = "SELECT "+GymDataBaseConstants.ChainFeaturesTable.FEATURE_NAME+","+
								GymDataBaseConstants.ChainFeaturesTable.FEATURE_VALUE+" from Chain_Features";
	/** Table name. */
	private String TABLE_NAME = "Chain_Features";
	/**
	 * Constructor to create <code>GymConfigSqlDAO</code> context
	 * @param parentContext the parentContext for applcition.
	 */
	public GymConfigSqlDAO(Context parentContext) {
		super(parentContext);
	}
	
	/**
	 * This function will read all the global configuration values from sqlite
	 * @param database the SqliteDatabase where data has to be fetched.
	 * @return  HashMap<String, String> object
	 */
	public HashMap<String, String> readAllGymConfig(SQLiteDatabase database){
		
		HashMap<String, String> chainFeatureMap = new HashMap<String, String>();
		Cursor cursor = null;
		// A missing Chain_Features table gives an empty map, so callers see no configuration
		// instead of an error.
		if (isTableExists(database, TABLE_NAME) == false) {
			return chainFeatureMap;
		}
		try {
			synchronized(DatabaseHandler.lockObject) {
				//building and executing the select statement
				cursor = readDataFromDatabase(readGymsConfigSql, database);
				//iterating through the result set and adding into collection
				if (cursor != null) {
					// Both columns are checked before reading because values are fetched by enum
					// ordinal; if either column is absent, the map stays empty.
					if (existsColumnInTable(database, TABLE_NAME, GymDataBaseConstants.ChainFeaturesTable.FEATURE_NAME.toString()) &&
							existsColumnInTable(database, TABLE_NAME, GymDataBaseConstants.ChainFeaturesTable.FEATURE_VALUE.toString())) {
						if (cursor.moveToFirst()) {
							do {
								// The ordinals of FEATURE_NAME and FEATURE_VALUE must match their
								// positions in readGymsConfigSql.
								String featureName = cursor.getString(GymDataBaseConstants.ChainFeaturesTable.FEATURE_NAME.ordinal());
								String featureValue = cursor.getString(GymDataBaseConstants.ChainFeaturesTable.FEATURE_VALUE.ordinal());
								// A repeated feature name overwrites the earlier value, so the
								// last row read wins.
								chainFeatureMap.put(featureName, featureValue);
							} while (cursor.moveToNext());
							cursor.close();
						}
					}
				}
			}
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "Exception GymConfigSqlDAO readAllGymConfig",
					e.getMessage());
		}
		finally {
			if (cursor != null)
				cursor.close();
			Log.d("Completed","GymConfigSqlDAO readAllGymConfig");
		}
		
		return chainFeatureMap;
	}
	
	/**
	 * Check if a column exists in the table.
	 * 
	 * @param inDatabase
	 *            The database to check against
	 * @param inTable
	 *            The name of the table
	 * @param inColumnToCheck
	 *            The name of the column
	 * @return True if column exists, false otherwise.
	 */
	public boolean existsColumnInTable(SQLiteDatabase inDatabase,
			String inTable, String inColumnToCheck) {
		boolean isExist = false;
		try {
			// Query no rows, only the column layout
			Cursor mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable
					+ " LIMIT 0", null);
			// getColumnIndex gives us the index (0 to ...) of the column -
			// otherwise we get a -1
			if (mCursor.getColumnIndex(inColumnToCheck) != -1)
				isExist = true;
			mCursor.close();

		} catch (Exception Exp) {
			// Something went wrong. Missing the database? The table?
			Crashlytics.log(Log.ERROR,
					"GymConfigSqlDAO When checking whether a column exists in the table, an error occurred:",
					Exp.getMessage());
		}
		// Any exception, such as a missing table, reports false.
		return isExist;
	}

}
