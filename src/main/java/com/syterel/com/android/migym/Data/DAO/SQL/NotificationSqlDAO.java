/*
 * Keeps admin notifications as message and date rows in the Notifications table.
 * readAllAdminNotification returns up to the ten latest rows by date under
 * DatabaseHandler.lockObject and drops rows with an empty message. The insert methods add one row
 * per notification. The remaining methods check for, create, empty or prune the table, count its
 * rows, or pass copying of the database to the inherited helper. Dates sit in a column declared
 * text and are pruned with a quoted comparison, so they are compared as text.
 */
package com.syterel.com.android.migym.Data.DAO.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymDataBaseConstants;
import com.syterel.com.android.migym.Data.Info.AdminNotification;
import com.syterel.com.android.migym.DatabaseHandler;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class NotificationSqlDAO extends AbstractSqlDAO{
	
	private static String tableName = "Notifications";
	
	/**
	 * Newest rows come first. Because the column is text, the sort is by characters, which matches
	 * numeric order only for dates with the same number of digits.
	 */
	private String readAdminNotificationSql = "SELECT "
			+ GymDataBaseConstants.NotificationTable.MESSGAE
			+ ","
			+ GymDataBaseConstants.NotificationTable.DATE
			+ " from "
			+ tableName
			+ " order by date DESC limit 10";
			
	
	/**
	 * Has no WHERE clause, so deleteNotificationTable removes every row but leaves the table in
	 * place.
	 */
	private String deleteSQL = "DELETE FROM "
			+ tableName;
	
	/**
	 * Serves as the base for deleteTwoDaysBeforeNotification, which appends its own WHERE clause.
	 */
	private String deleteNotificationSQL = "DELETE FROM "
			+ tableName;
	
	private String createSQL = "CREATE TABLE "
			+ tableName
			+ " ("
			+ GymDataBaseConstants.NotificationTable.MESSGAE
			+ " text,"
			+ GymDataBaseConstants.NotificationTable.DATE
			+ " text)";	
	
	private String readNotificationCount = "SELECT COUNT(*) FROM "
			+ tableName;
	
	public NotificationSqlDAO(Context context) {
		super(context);
	}
	
	/**
	 * Reads by column position, so the ordinals of MESSGAE and DATE must match their order in
	 * readAdminNotificationSql, message first and then date.
	 */
	private static AdminNotification createAdminNotificationMapping(Cursor cursor) {
		  AdminNotification adminNotification = new AdminNotification();
		  adminNotification.setAdminMessage(cursor.getString(GymDataBaseConstants.NotificationTable.MESSGAE.ordinal()));
		  adminNotification.setMessageDate(cursor.getLong(GymDataBaseConstants.NotificationTable.DATE.ordinal()));
		return adminNotification;
	 }

	public ArrayList<AdminNotification> readAllAdminNotification(SQLiteDatabase db) {
		ArrayList<AdminNotification> adminNotificationList = null;

		try {
			synchronized (DatabaseHandler.lockObject) {
				Cursor c = readDataFromDatabase(readAdminNotificationSql, db);
				// The list is created only after the query returns, so if readDataFromDatabase
				// throws, the method returns null rather than an empty list, and callers must
				// handle both.
				adminNotificationList = new ArrayList<AdminNotification>();
				if (c != null) {
					if (c.moveToFirst()) {
						do {
							AdminNotification adminNotification = createAdminNotificationMapping(c);
							// Rows whose message is null or empty are skipped, so fewer than ten
							// items can come back even when the table holds more rows.
							if (!TextUtils.isEmpty(adminNotification.getAdminMessage())) {
								adminNotificationList.add(adminNotification);
							}
						} while (c.moveToNext());
						c.close();
					}
				}

				c.close();
			}
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "Exception NotificationSqlDAO readAllAdminNotification",e.getMessage());
		} finally {
			Log.d("Completed", "NotificationSqlDAO readAllAdminNotification");
		}

		return adminNotificationList;
	}

	public void insertAdminNotification(AdminNotification adminNotification, SQLiteDatabase db) {
		Log.d("NotificationDAO NOTIFICATION"," INSERT NOTIFICATION");
			ContentValues cv = new ContentValues();
			cv.put(GymDataBaseConstants.NotificationTable.MESSGAE.toString(),
				adminNotification.getAdminMessage());
		    cv.put(GymDataBaseConstants.NotificationTable.DATE.toString(),
		    		adminNotification.getMessageDate());
		    insertToDataBase(cv, db, tableName);
	}

	public void insertAdminNotificationList(
			ArrayList<AdminNotification> adminNotificationList, SQLiteDatabase db) {
		Log.d("NotificationDAO NOTIFICATION"," INSERT NOTIFICATION");
		// Each entry becomes a separate insert; an empty list inserts nothing.
		for (int index = 0; index < adminNotificationList.size(); index++) {
			AdminNotification adminNotification = adminNotificationList
					.get(index);
			ContentValues cv = new ContentValues();
			cv.put(GymDataBaseConstants.NotificationTable.MESSGAE.toString(),
					adminNotification.getAdminMessage());
			cv.put(GymDataBaseConstants.NotificationTable.DATE.toString(),
					adminNotification.getMessageDate());
			insertToDataBase(cv, db, tableName);
		}
	}
	
	public boolean isNotificationExist(SQLiteDatabase db) {
		return isTableExists(db, tableName);
	}
	
	public void createNotification(SQLiteDatabase db){
		executeSql(createSQL, db);
	}
	
	public void deleteNotificationTable(SQLiteDatabase db){
		executeSql(deleteSQL, db);
	}

	/**
	 * Removes the rows dated before the given value. A null date compares against the text "null".
	 */
	public void deleteTwoDaysBeforeNotification(SQLiteDatabase db,Long date){
		// Example: a date of 1700 gives <'1700', which removes rows whose stored text sorts before
		// "1700", such as "1699" but also "17".
		String kRemoveNotificationTableSqlStmt = deleteNotificationSQL + " where "
		+ GymDataBaseConstants.NotificationTable.DATE.toString() + "<"
		+ "'" + date+ "'";
		executeSql(kRemoveNotificationTableSqlStmt, db);
	}

	public void copyNotificationDataBase(String dataBasePath,String dataBaseName){
		copyNotificationDB(dataBasePath,dataBaseName);
	}

	/**
	 * Counts every row in the table, with no date filter.
	 */
	public int countNotificationData(SQLiteDatabase db){
		return executeCountSql(readNotificationCount, db);
	}
}
