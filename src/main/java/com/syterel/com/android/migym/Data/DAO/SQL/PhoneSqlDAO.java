/*
 * Reads one gym's phone entries from the phone table into Phone objects, ordered by the phone id
 * column. The query is built by appending the gym's result id as a quoted literal to
 * readGymPhonesSql. It is then run and walked under DatabaseHandler.lockObject.
 */
package com.syterel.com.android.migym.Data.DAO.SQL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymDataBaseConstants;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.Data.Info.Phone;
import com.syterel.com.android.migym.DatabaseHandler;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class PhoneSqlDAO extends AbstractSqlDAO {
	
	public static String phoneTableName = "phone";
	
	/**
	 * Public and ending in '=' so the caller supplies the quoted gym id. The column order here
	 * fixes the positions that readPhonesForGym reads by enum ordinal.
	 */
	public static String readGymPhonesSql = "SELECT "
			+ GymDataBaseConstants.PhoneTable.GYM_RESULT_ID
			+ ","
			+ GymDataBaseConstants.PhoneTable.EXTENSION
			+ ","
			+ GymDataBaseConstants.PhoneTable.PHONE_NUMBER
			+ "," + GymDataBaseConstants.PhoneTable.DEPARTMENT_NAME
			+ "," + GymDataBaseConstants.PhoneTable.PHONE_ID
			+ " FROM "
			+ phoneTableName
			+ " WHERE "
			+ GymDataBaseConstants.PhoneTable.GYM_RESULT_ID
			+ "=";

	// ----
	// public methods
	// ----

	public PhoneSqlDAO(Context context) {
		super(context);
	}

	public List<Phone> readPhonesForGym(Gym gym, SQLiteDatabase db) {
		List<Phone> listPhoneNumber = new ArrayList<Phone>();
		// A null gym or a null gym id skips the query and returns an empty list.
		if (gym != null && gym.getGymResultId() != null) {
			// quotes inside the id are doubled so the SQL literal stays intact
			String readGymPhonesSqlStmt = readGymPhonesSql
					+ "'"
					+ String.valueOf(gym.getGymResultId()).replace("'", "''")
					+ "'"
					+ " ORDER BY "
					+ GymDataBaseConstants.PhoneTable.PHONE_ID;
			// Example: a result id g'7 produces a statement ending in ='g''7' ORDER BY followed by
			// the phone id column.
			try {
				synchronized (DatabaseHandler.lockObject) {
					Cursor c = executeSqlAndMapSingleRow(readGymPhonesSqlStmt, db);
					if (c != null) {
						if (c.moveToFirst()) {
							do {
								// Expects EXTENSION, PHONE_NUMBER, DEPARTMENT_NAME and PHONE_ID to
								// have ordinals 1 to 4, their positions in the SELECT after the
								// gym id.
								Phone phoneNumber = new Phone();
								phoneNumber.setExtension(c
										.getString(GymDataBaseConstants.PhoneTable.EXTENSION
												.ordinal()));
								phoneNumber.setPhoneNumber(c
										.getString(GymDataBaseConstants.PhoneTable.PHONE_NUMBER
												.ordinal()));
								phoneNumber.setDepartmentName(c
										.getString(GymDataBaseConstants.PhoneTable.DEPARTMENT_NAME
												.ordinal()));
								phoneNumber.setPhoneId(c
										.getString(GymDataBaseConstants.PhoneTable.PHONE_ID
												.ordinal()));
								listPhoneNumber.add(phoneNumber);
							} while (c.moveToNext());
						}
						c.close();
					}
				}
			} catch (Exception e) {
				// A failure partway through the loop is logged, and the phones mapped so far are
				// returned.
				Crashlytics.log(Log.ERROR,
						"Exception PhoneSqlDAO readPhonesForGym",e.getMessage()); 
			} finally {
				Log.d("Completed", "PhoneSqlDAO readPhonesForGym");
			}
		}
		return listPhoneNumber;
	}

}
