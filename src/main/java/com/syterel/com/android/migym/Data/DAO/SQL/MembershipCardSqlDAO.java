/*
 * Stores membership cards as rows of gym result id, card number and name in the MembershipCard
 * table, and reads, counts, inserts and deletes them through the inherited AbstractSqlDAO helpers.
 * Reads run under DatabaseHandler.lockObject and map columns by position. A failed read is logged
 * and returns the cards mapped before the failure. Deletes key on the card number alone.
 * isNameColumnExist and addNameColumn let a caller bring a table that lacks the NAME column up to
 * the schema defined here.
 */
package com.syterel.com.android.migym.Data.DAO.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymDataBaseConstants;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.Data.Info.MembershipCard;
import com.syterel.com.android.migym.DatabaseHandler;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class MembershipCardSqlDAO extends AbstractSqlDAO {

	// constants
	static String kMembershipCardTableName = "MembershipCard";

	// SQL Schemas
	static String kMembershipCardTableSchema = "CREATE TABLE "
			+ kMembershipCardTableName + " ("
			+ GymDataBaseConstants.MemberShipCardTable.GYM_RESULT_ID + " TEXT,"
			+ GymDataBaseConstants.MemberShipCardTable.MEMBERSHIP_CARD_NUMBER + " TEXT,"
			+ GymDataBaseConstants.MemberShipCardTable.NAME + " TEXT)";

	// SQL Statements
	static String kReadGymMembershipCardSql = "SELECT "
			+ GymDataBaseConstants.MemberShipCardTable.GYM_RESULT_ID + ","
			+ GymDataBaseConstants.MemberShipCardTable.MEMBERSHIP_CARD_NUMBER
			+ "," + GymDataBaseConstants.MemberShipCardTable.NAME + " FROM "
			+ kMembershipCardTableName + " ";
	static String kMembershipCardsCount = "SELECT COUNT(*) from "
			+ kMembershipCardTableName;
	/**
	 * Ends with '=' so that deleteMembershipCard can append the quoted card number as the
	 * right-hand side.
	 */
	static String kMembershipCardsDelete = "DELETE FROM "
			+ kMembershipCardTableName + " where "
			+ GymDataBaseConstants.MemberShipCardTable.MEMBERSHIP_CARD_NUMBER
			+ "=";

	// ----
	// public methods
	// ----

	public MembershipCardSqlDAO(Context context) {
		super(context);
	}

	public boolean isMembershipTableExist(SQLiteDatabase db) {
		return super.isTableExists(db, kMembershipCardTableName);
	}

	/*
	 * public method to get the membership card in the local DB by
	 * passing the gym
	 */
	public ArrayList<MembershipCard> readMembershipCardForGym(Gym gym, SQLiteDatabase db) {
		Cursor cursor = null;
		MembershipCard membershipCard = null;
		ArrayList<MembershipCard> membershipCardList = new ArrayList<MembershipCard>();
		try {
			// Other DAO calls synchronised on the same lock object cannot run while this cursor is
			// being read.
			synchronized (DatabaseHandler.lockObject) {
				cursor = executeSqlAndMapSingleRow(
						kReadGymMembershipCardSql, db);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							// Columns are read by the enum constant's ordinal, so this works only
							// while the SELECT lists GYM_RESULT_ID, MEMBERSHIP_CARD_NUMBER and
							// NAME in the same order in which those constants are declared.
							membershipCard = new MembershipCard();
							membershipCard
									.setGymResultId(cursor
											.getString(GymDataBaseConstants.MemberShipCardTable.GYM_RESULT_ID
													.ordinal()));
							membershipCard
									.setMembershipNumber(cursor
											.getString(GymDataBaseConstants.MemberShipCardTable.MEMBERSHIP_CARD_NUMBER
													.ordinal()));
							membershipCard
									.setBarcodeName(cursor
											.getString(GymDataBaseConstants.MemberShipCardTable.NAME
													.ordinal()));
							membershipCardList.add(membershipCard);
						} while (cursor.moveToNext());
					}
					cursor.close();
					cursor = null;
				}
			}
		} catch (Exception e) {
			// Any exception ends the loop early and is only logged, so the list returned holds the
			// cards mapped so far, or is empty.
			Crashlytics.log(Log.ERROR,
					"Exception MembershipCardSqlDAO readMembershipCardForGym",e.getMessage()); 
		} finally {
			Log.d("Completed", "MembershipCardSqlDAO readMembershipCardForGym");
		}
		return membershipCardList;
	}

	public int countOfMembershipCards(Gym gym, SQLiteDatabase db) {
		return executeCountSql(kMembershipCardsCount, db);
	}

	/* public method to insert the membership card in the local DB */
	public void insertMembershipCards(Gym gym, SQLiteDatabase db, String barCode, String barcodeName) {
		// gym must be non-null because its result id is read here; barCode and barcodeName are
		// stored as given, including null.
		ContentValues cv = new ContentValues();
		cv.put(GymDataBaseConstants.MemberShipCardTable.GYM_RESULT_ID
				.toString(), gym.getGymResultId());
		cv.put(GymDataBaseConstants.MemberShipCardTable.MEMBERSHIP_CARD_NUMBER
				.toString(), barCode);
		cv.put(GymDataBaseConstants.MemberShipCardTable.NAME.toString(), barcodeName);
		insertToDataBase(cv, db, kMembershipCardTableName);
	}

	public void deleteMembershipCard(Gym gym, SQLiteDatabase db, String selectedBarcode) {
		// quotes inside the barcode are doubled so the SQL literal stays intact
		String kRemoveAllGymMembershipCardSqlStmt = kMembershipCardsDelete
				+ "'" + String.valueOf(selectedBarcode).replace("'", "''") + "'";
		// Example: a barcode AB'12 gives a statement ending in ='AB''12'. A null barcode becomes
		// the text 'null' through String.valueOf and matches only a card number stored as that
		// text. Every row with the number is removed, whichever gym it belongs to.
		executeSql(kRemoveAllGymMembershipCardSqlStmt, db);
	}
	
	/**
	 * Looks for NAME by its enum text among the table's columns, so a caller can decide whether
	 * addNameColumn is needed for a table that lacks it.
	 */
	public boolean isNameColumnExist(SQLiteDatabase db) {
		return isTableColumnExist(db, kMembershipCardTableName, GymDataBaseConstants.MemberShipCardTable.NAME
				 .toString());
	}

	public void addNameColumn(SQLiteDatabase db) {
		addColumn(db, kMembershipCardTableName, GymDataBaseConstants.MemberShipCardTable.NAME
				 .toString());
	}
}
