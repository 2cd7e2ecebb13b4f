package com.syterel.com.android.migym.Data.DAO.SQL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymDataBaseConstants;
import com.syterel.com.android.migym.Data.Info.BookIt;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.DatabaseHandler;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * This class will read the data from the local sqlite database
 * myDataBase
 */
public class BookItSqlDAO extends AbstractSqlDAO {
    /**
     * The column order must match BookItTable ordinals because createRowMapping reads by ordinal;
     * BUTTON_PHONE appears twice. The query ends with "= " so the gym id is appended.
     */
    private String readBookitSql = "SELECT "
            + GymDataBaseConstants.BookItTable.BOOKIT_ID + "," + GymDataBaseConstants.BookItTable.GYM_RESULT_ID + ","
            + GymDataBaseConstants.BookItTable.BUTTON_NAME + ","
            + GymDataBaseConstants.BookItTable.BUTTON_EMAIL + ","
            + GymDataBaseConstants.BookItTable.BUTTON_WEB + ","
            + GymDataBaseConstants.BookItTable.BUTTON_PHONE
            + "," + GymDataBaseConstants.BookItTable.BUTTON_PHONE
            + " from " + tableName + " WHERE "+ GymDataBaseConstants.BookItTable.GYM_RESULT_ID + "= " ;
    /**
     * Static initialisation runs before instance fields, so the query above already sees "BookIt".
     */
    private static String tableName = "BookIt";

    public BookItSqlDAO(Context context) {
        super(context);
    }

    /**
     * This method will read the data from the data base using the given key elements
     *
     * @param {@link Gym}
     * @param {@link SQLiteDatabase}
     * @return {@link List}
     */
    public List<BookIt> readBookItBasedOnLocation(Gym gym, SQLiteDatabase myDataBase) {
        // The gym id is put in single quotes without escaping, so an id containing a quote breaks
        // the query.
        String strSql = readBookitSql + "'" + gym.getGymResultId() + "' ORDER BY " + GymDataBaseConstants.BookItTable.BOOKIT_ID + " ASC";
        List<BookIt> bookItList = null;
        Cursor result = null;
        try {
            synchronized (DatabaseHandler.lockObject) {
                result = readDataFromDatabase(strSql, myDataBase);
                // Returns an empty list when no rows match, or null if the query threw before this
                // line.
                bookItList = new ArrayList<BookIt>();
                if (result != null && result.getCount() > 0) {
                    if (result.moveToFirst()) {
                        do {
                            BookIt bookItData = createRowMapping(result);
                            bookItList.add(bookItData);
                        } while (result.moveToNext());
                    }
                    result.close();
                }
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "Exception BootItSqlDAO readBookItBasedOnLocation", e.getMessage());
        } finally {
            if (result != null)
                result.close();
            Log.d("Completed", "BootItSqlDAO readBookItBasedOnLocation");
        }

        return bookItList;
    }

    /**
     * This is to check whether table is exist in the data base or not
     *
     * @param {@link SQLiteDatabase}
     * @return boolean
     */
    public boolean isBookitExist(SQLiteDatabase myDataBase) {
        return isTableExists(myDataBase, tableName);
    }

    /**
     * This method maps the current row of the cursor to a BookIt object
     *
     * @param Cursor
     * @return the mapped BookIt
     */

    private BookIt createRowMapping(Cursor c) {
        BookIt bookItData = new BookIt();
        // Columns are read by enum ordinal, so reordering BookItTable or the SELECT list shifts
        // every field.
        bookItData.setName(c.getString(GymDataBaseConstants.BookItTable.BUTTON_NAME.ordinal()));
        bookItData.setEmailId(c.getString(GymDataBaseConstants.BookItTable.BUTTON_EMAIL.ordinal()));
        bookItData.setWebId(c.getString(GymDataBaseConstants.BookItTable.BUTTON_WEB.ordinal()));
        bookItData.setPhoneNumber(c.getString(GymDataBaseConstants.BookItTable.BUTTON_PHONE.ordinal()));
        return bookItData;
    }
}
