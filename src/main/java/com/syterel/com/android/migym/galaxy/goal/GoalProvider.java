/*
 * Stores the user's goal in a content provider table and reads it back as a Goal. replaceGoal
 * empties the table before inserting, so a stored goal sits in a single row; wipeGoals clears the
 * table. loadGoal caches column positions from its cursor in static fields, then copies each row
 * into a new Goal.
 */
package com.syterel.com.android.migym.galaxy.goal;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.syterel.com.android.migym.galaxy.GalaxyProviderMetaData;
import com.syterel.com.android.migym.galaxy.models.Goal;

public class GoalProvider {
    private static final String TAG = GoalProvider.class.getSimpleName();

    /**
     * Column positions shared by loadGoal and setIndexValues; they are refilled from each new
     * cursor before any row is read.
     */
    private static int iId;
    private static int iName;
    private static int iType;
    private static int iTarget;
    private static int iDaysRemain;
    private static int iTotalDays;
    private static int iTotalUnit;
    private static int iPercentComp;
    private static int iPercentAch;
    private static int iProgState;
    private static int iMeasureUnit;
    private static int iCompletedTimeUtc;

    /**
     * Maps each Goal field to its column and inserts one row; a null goal writes nothing. Being
     * private, it is reached only through replaceGoal, which wipes the table first.
     */
    private static void saveGoal(Context context, Goal goal) {
        if (goal != null) {
            ContentValues cv = new ContentValues();

            cv.put("goal_id", goal.id);
            cv.put("name", goal.name);
            cv.put("type", goal.type);
            cv.put("target_amount", goal.targetAmount);
            cv.put("remaining_days", goal.remainingDays);
            cv.put("total_days", goal.totalDays);
            cv.put("total_workout_unit", goal.totalWorkoutUnit);
            cv.put("percent_complete", goal.percentCompleted);
            cv.put("percent_achieved", goal.percentAchieved);
            cv.put("progress_state", goal.progressState);
            cv.put("measurement_unit", goal.measurementUnit);
            cv.put("completed_time_utc", goal.completedTimeUtc);

            ContentResolver cr = context.getContentResolver();
            cr.insert(GalaxyProviderMetaData.GoalTableMetaData.CONTENT_URI, cv);
        }
    }

    public static void replaceGoal(Context context, Goal goal) {
        // Wiping first keeps the table at a single row; otherwise loadGoal, which keeps the last
        // row it reads, could pick up an older goal.
        wipeGoals(context);
        saveGoal(context, goal);
    }

    public static void wipeGoals(Context context) {
        ContentResolver cr = context.getContentResolver();
        // Null selection and arguments delete every row in the goal table.
        cr.delete(GalaxyProviderMetaData.GoalTableMetaData.CONTENT_URI, null, null);
    }

    /**
     * Returns the goal built from the last row the cursor visits, or null when the table is empty,
     * since g is assigned only inside the loop.
     */
    public static Goal loadGoal(Context context) {
        Goal g = null;
        Uri allGoals = GalaxyProviderMetaData.GoalTableMetaData.CONTENT_URI;
        ContentResolver cr = context.getContentResolver();

        Cursor c = cr.query(allGoals, null, null, null, null);
        // Column indexes must come from this cursor before the loop reads any value.
        setIndexValues(c);

        try {
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
            // runs.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                g = new Goal();

                g.id = c.getInt(iId);
                g.measurementUnit = c.getString(iMeasureUnit);
                g.completedTimeUtc = c.getString(iCompletedTimeUtc);
                g.name = c.getString(iName);
                g.percentAchieved = c.getFloat(iPercentAch);
                g.percentCompleted = c.getFloat(iPercentComp);
                g.progressState = c.getString(iProgState);
                g.remainingDays = c.getInt(iDaysRemain);
                g.targetAmount = c.getFloat(iTarget);
                g.totalDays = c.getInt(iTotalDays);
                g.totalWorkoutUnit = c.getFloat(iTotalUnit);
                g.type = c.getString(iType);

                c.moveToNext();
            }
        } finally {
            // The cursor is closed even if reading a column throws.
            c.close();
            Log.i(TAG, "Queried Goal");
        }

        return g;
    }

    private static void setIndexValues(Cursor c) {
        // getColumnIndex returns -1 for any column the query did not return.
        iId = c.getColumnIndex("goal_id");
        iName = c.getColumnIndex("name");
        iType = c.getColumnIndex("type");
        iTarget = c.getColumnIndex("target_amount");
        iDaysRemain = c.getColumnIndex("remaining_days");
        iTotalDays = c.getColumnIndex("total_days");
        iTotalUnit = c.getColumnIndex("total_workout_unit");
        iPercentComp = c.getColumnIndex("percent_complete");
        iPercentAch = c.getColumnIndex("percent_achieved");
        iProgState = c.getColumnIndex("progress_state");
        iMeasureUnit = c.getColumnIndex("measurement_unit");
        iCompletedTimeUtc = c.getColumnIndex("completed_time_utc");
    }

}
