/*
 * Stores and reads workout data through the app's ContentResolver, using three provider tables:
 * individual workouts, workout categories, and aggregate summaries tagged by granularity (single,
 * day, week, month). Each save method first deletes the rows it is about to replace and then
 * inserts one row per model object, so a save replaces those rows rather than adding to them. Each
 * load method builds a query, walks the returned Cursor row by row and copies columns into model
 * objects. Per-sample lists such as speed or heart-rate values go into one text column as
 * comma-joined floats and are split back into lists on load. The workout loaders share static
 * column-index fields, which setSingleWorkoutColumnIndices must fill from the current cursor
 * before any row is read.
 */
package com.syterel.com.android.migym.galaxy.workout;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.syterel.com.android.migym.galaxy.GalaxyProviderMetaData.AggregateWorkoutTableMetaData;
import com.syterel.com.android.migym.galaxy.GalaxyProviderMetaData.WorkoutCategoryTableMetaData;
import com.syterel.com.android.migym.galaxy.GalaxyProviderMetaData.WorkoutTableMetaData;
import com.syterel.com.android.migym.galaxy.models.Workout;
import com.syterel.com.android.migym.galaxy.models.WorkoutCategory;
import com.syterel.com.android.migym.galaxy.models.WorkoutStat;
import com.syterel.com.android.migym.galaxy.models.WorkoutSummary;
import com.syterel.com.android.migym.galaxy.models.WorkoutVertical;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance state: every method is static and uses its Context only to reach a
 * ContentResolver, so callers use the class name directly.
 */
public class WorkoutProvider {
    /** Get the simple name of this class at runtime. */
    private static final String TAG = WorkoutProvider.class.getSimpleName();
    /**
     * Column positions for the workout table, shared by loadWorkout and the private loadWorkouts;
     * each query overwrites them through setSingleWorkoutColumnIndices, and a name absent from the
     * cursor leaves that field at -1.
     */
    private static int iId, iTimeU, iTimeL, iTimeZ, iDur, iDistV, iDistU, iDistI, iDistT, iCal, iWType, iDevType,
            iSpV, iSpU, iSpI, iSpA, iHrV, iHrI, iHrA, iResV, iResI, iResA, iVertV, iVertU;

    /** Saves daily workout aggregates */
    public static void saveDailyWorkoutAggregates(Context context, List<WorkoutSummary> workoutSummaries) {
        // Only rows tagged GRAN_DAY are removed, so repeated calls replace the daily set while
        // weekly, monthly and single aggregates stay in place.
        wipeDailyWorkouts(context);

        // The helper accepts a null list, so passing null here leaves no daily rows at all.
        saveWorkoutAggregates(context, workoutSummaries, AggregateWorkoutTableMetaData.GRAN_DAY);
    }

    /** Saves single workout aggregates */
    public static void saveSingleWorkoutAggregates(Context context, List<WorkoutSummary> workoutSummaries) {
        // Clears only the GRAN_SINGLE rows before the new ones are inserted.
        wipeSingleWorkouts(context);

        saveWorkoutAggregates(context, workoutSummaries, AggregateWorkoutTableMetaData.GRAN_SINGLE);
    }

    /** Saves weekly workout aggregates */
    public static void saveWeeklyWorkoutAggregates(Context context, List<WorkoutSummary> workoutSummaries) {
        // Removing the GRAN_WEEK rows first keeps two weekly summaries for the same period from
        // piling up.
        wipeWeeklyWorkouts(context);

        saveWorkoutAggregates(context, workoutSummaries, AggregateWorkoutTableMetaData.GRAN_WEEK);
    }

    /** Saves monthly workout aggregates */
    public static void saveMonthlyWorkoutAggregates(Context context, List<WorkoutSummary> workoutSummaries) {
        // Deleting GRAN_MONTH rows first makes this a full replacement of the monthly set.
        wipeMonthlyWorkouts(context);

        saveWorkoutAggregates(context, workoutSummaries, AggregateWorkoutTableMetaData.GRAN_MONTH);
    }

    /** Saves workout aggregates - private helper method */
    private static void saveWorkoutAggregates(Context context, List<WorkoutSummary> workoutSummaries, Integer granularity) {
        // A null list inserts nothing, and an empty list loops zero times; since every caller
        // wipes first, both leave the chosen granularity empty.
        if (workoutSummaries != null) {
            for (WorkoutSummary workoutSummary : workoutSummaries) {
                ContentValues values = new ContentValues();
                // These keys are the column names loadWorkoutAggregates reads back, so a rename
                // must be made in both places.
                values.put("startDateUtc", workoutSummary.startDateUtc);
                values.put("startDateLocal", workoutSummary.startDateLocal);
                values.put("distanceTotal", workoutSummary.totalDistance);
                values.put("caloriesTotal", workoutSummary.totalCalories);
                values.put("durationTotal", workoutSummary.totalDuration);
                values.put("workoutTotal", workoutSummary.totalWorkout);
                values.put("heartRateAverage", workoutSummary.avgHeartRate);
                values.put("speedAverage", workoutSummary.avgSpeed);
                values.put("resistanceAverage", workoutSummary.avgResistance);

                // All four granularities share one table; this tag is the only thing that
                // separates them, and every loader and wipe method filters on it.
                values.put("granularity", granularity);
                ContentResolver cr = context.getContentResolver();
                // Each summary is a separate insert call, so a list of n summaries makes n
                // provider round trips.
                cr.insert(AggregateWorkoutTableMetaData.CONTENT_URI, values);
            }
        }
    }

    /** Saves a single workout */
    public static void saveWorkout(Context context, Workout workout) {
        // Deleting by id first turns the save into a replace: saving the same workout twice leaves
        // one row, and a null workout returns before the table is touched.
        if (workout != null) {
            deleteWorkout(context, workout.id);
        }
        else {
            return;
        }

        ContentValues values = new ContentValues();
        // These keys must match the names looked up in setSingleWorkoutColumnIndices, or the
        // loaders will read index -1 for that field.
        values.put("workout_id", workout.id);
        values.put("startTimeUtc", workout.startTimeUtc);
        values.put("startTimeLocal", workout.startTimeLocal);
        values.put("timezone", workout.timezone);
        values.put("duration", workout.duration);
        // The float list becomes one text cell; for example [1.5, 2.0] is stored as "1.5,2.0" and
        // an empty list as an empty string.
        values.put("distanceValues", convertValuesDataToString(workout.distance.values));
        values.put("distanceUnits", workout.distance.units);
        values.put("distanceInterval", workout.distance.interval);
        values.put("distanceTotal", workout.distance.total);
        values.put("calories", workout.calories);
        values.put("workoutType", workout.workoutType);
        values.put("deviceType", workout.deviceType);
        values.put("speedValues", convertValuesDataToString(workout.speed.values));
        values.put("speedUnits", workout.speed.units);
        values.put("speedInterval", workout.speed.interval);
        values.put("speedAverage", workout.speed.average);
        values.put("heartRateValues", convertValuesDataToString(workout.heartRate.values));
        // Heart rate and resistance carry no units column, and neither loader reads one back for
        // them.
        values.put("heartRateInterval", workout.heartRate.interval);
        values.put("heartRateAverage", workout.heartRate.average);
        values.put("resistanceValues", convertValuesDataToString(workout.resistance.values));
        values.put("resistanceInterval", workout.resistance.interval);
        values.put("resistanceAverage", workout.resistance.average);
        // The vertical measure is one value with its units, not a list of samples.
        values.put("verticalValue", workout.vertical.value);
        values.put("verticalUnits", workout.vertical.units);

        ContentResolver cr = context.getContentResolver();
        // The row goes to the workout table; the aggregate table is not updated here.
        cr.insert(WorkoutTableMetaData.CONTENT_URI, values);
    }

    /** Saves a list of workouts */
    public static void saveWorkouts(Context context, List<Workout> workouts) {
        // A null list returns with the table untouched, but an empty list still reaches the wipe
        // below and leaves the workout table empty.
        if (workouts != null) {
            // Deletes every workout row, including ids not present in the new list, so the list
            // becomes the complete set.
            wipeWorkouts(context);
        }
        else {
            return;
        }

        // Uses the same column mapping as saveWorkout; a column added there must also be added
        // here.
        for (Workout workout : workouts) {
            ContentValues values = new ContentValues();
            values.put("workout_id", workout.id);
            values.put("startTimeUtc", workout.startTimeUtc);
            values.put("startTimeLocal", workout.startTimeLocal);
            values.put("timezone", workout.timezone);
            values.put("duration", workout.duration);
            values.put("distanceValues", convertValuesDataToString(workout.distance.values));
            values.put("distanceUnits", workout.distance.units);
            values.put("distanceInterval", workout.distance.interval);
            values.put("distanceTotal", workout.distance.total);
            values.put("calories", workout.calories);
            values.put("workoutType", workout.workoutType);
            values.put("deviceType", workout.deviceType);
            values.put("speedValues", convertValuesDataToString(workout.speed.values));
            values.put("speedUnits", workout.speed.units);
            values.put("speedInterval", workout.speed.interval);
            values.put("speedAverage", workout.speed.average);
            values.put("heartRateValues", convertValuesDataToString(workout.heartRate.values));
            values.put("heartRateInterval", workout.heartRate.interval);
            values.put("heartRateAverage", workout.heartRate.average);
            values.put("resistanceValues", convertValuesDataToString(workout.resistance.values));
            values.put("resistanceInterval", workout.resistance.interval);
            values.put("resistanceAverage", workout.resistance.average);
            values.put("verticalValue", workout.vertical.value);
            values.put("verticalUnits", workout.vertical.units);

            ContentResolver cr = context.getContentResolver();
            cr.insert(WorkoutTableMetaData.CONTENT_URI, values);
        }
    }

    /** Saves a LIST of Workout Categories */
    public static void saveWorkoutCategory(Context context, List<WorkoutCategory> categories) {
        // All categories are removed first, so the list passed in becomes the whole category
        // table.
        wipeCategories(context);

        // The wipe has already run before this loop, so the table is empty if the iteration fails.
        for (WorkoutCategory c : categories) {
            ContentValues values = new ContentValues();
            // Stored under category_id, the name loadWorkoutCategories reads back.
            values.put("category_id", c.id);
            values.put("name", c.name);
            values.put("caloriePerMinute", c.caloriePerMinute);

            ContentResolver cr = context.getContentResolver();
            cr.insert(WorkoutCategoryTableMetaData.CONTENT_URI, values);
        }
    }

    /** Loads daily workout aggregates */
    public static ArrayList<WorkoutSummary> loadDailyWorkoutAggregates(Context context, boolean sortDescending) {
        // The granularity goes in as a bound argument rather than inline text, and its Integer
        // value is sent as decimal text.
        String selection = "granularity=?";
        String[] selectionArgs = {AggregateWorkoutTableMetaData.GRAN_DAY.toString()};

        return loadWorkoutAggregates(context, selection, selectionArgs, sortDescending);
    }

    /** Loads  daily workout aggregates for a date range */
    public static ArrayList<WorkoutSummary> loadDailyWorkoutAggregatesForRange(Context context,
                                    Long startUtc, Long endUtc, boolean sortDescending) {
        // Half-open range: with start 1000 and end 2000, a row at 1000 is returned and a row at
        // 2000 is not, so back-to-back ranges never share a row.
        String selection = "granularity=? AND startDateUtc>=? AND startDateUtc<?";
        String[] selectionArgs = {AggregateWorkoutTableMetaData.GRAN_DAY.toString(),
                startUtc.toString(), endUtc.toString()};

        return loadWorkoutAggregates(context, selection, selectionArgs, sortDescending);
    }

    /** Loads  weekly workout aggregates for a date range */
    public static ArrayList<WorkoutSummary> loadWeeklyWorkoutAggregatesForRange(Context context,
                                       Long startUtc, Long endUtc, boolean sortDescending) {
        // Same bounds as the daily range query, but only week-tagged rows match.
        String selection = "granularity=? AND startDateUtc>=? AND startDateUtc<?";
        String[] selectionArgs = {AggregateWorkoutTableMetaData.GRAN_WEEK.toString(),
                startUtc.toString(), endUtc.toString()};

        return loadWorkoutAggregates(context, selection, selectionArgs, sortDescending);
    }

    /** Loads weekly workout aggregates */
    public static ArrayList<WorkoutSummary> loadWeeklyWorkoutAggregates(Context context, boolean sortDescending) {
        // Returns every weekly row with no date limit.
        String selection = "granularity=?";
        String[] selectionArgs = {AggregateWorkoutTableMetaData.GRAN_WEEK.toString()};

        return loadWorkoutAggregates(context, selection, selectionArgs, sortDescending);
    }

    /** Loads single workout aggregates */
    public static ArrayList<WorkoutSummary> loadSingleWorkoutAggregates(Context context, boolean sortDescending) {
        // Returns all single-workout aggregate rows, ordered by start date.
        String selection = "granularity=?";
        String[] selectionArgs = {AggregateWorkoutTableMetaData.GRAN_SINGLE.toString()};

        return loadWorkoutAggregates(context, selection, selectionArgs, sortDescending);
    }

    /** Loads monthly workout aggregates */
    public static ArrayList<WorkoutSummary> loadMonthlyWorkoutAggregates(Context context, boolean sortDescending) {
        // No date filter, so every month-tagged row is returned.
        String selection = "granularity=?";
        String[] selectionArgs = { AggregateWorkoutTableMetaData.GRAN_MONTH.toString() };

        return loadWorkoutAggregates(context, selection, selectionArgs, sortDescending);
    }

    /** Loads workout aggregates */
    private static ArrayList<WorkoutSummary> loadWorkoutAggregates(Context context,
            String selection, String[] selectionArgs, boolean sortDescending) {
        // Ordering is only on startDateUtc, so rows with equal start dates come back in whatever
        // order the provider gives.
        String sort = "startDateUtc ASC";
        if (sortDescending) {
            sort = "startDateUtc DESC";
        }

        // Created before the query so a null cursor still yields an empty list rather than null.
        ArrayList<WorkoutSummary> workoutSummaries = new ArrayList<>();

        Uri uri = AggregateWorkoutTableMetaData.CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        // A null projection asks for every column, which the name lookups below rely on.
        Cursor c = cr.query(uri, null, selection, selectionArgs, sort);

        // When the resolver returns no cursor, the method skips reading and returns the empty
        // list.
        if (c != null) {
            int iDateU, iDateL, iTDist, iTCal, iTDur, iTWork,
                    iASp, iARes, iAHr;
            // Indices are looked up once per query instead of once per row; they stay local to
            // this method and do not touch the shared static fields.
            iDateU = c.getColumnIndex("startDateUtc");
            iDateL = c.getColumnIndex("startDateLocal");
            iTDist = c.getColumnIndex("distanceTotal");
            iTCal = c.getColumnIndex("caloriesTotal");
            iTDur = c.getColumnIndex("durationTotal");
            iTWork = c.getColumnIndex("workoutTotal");
            iASp = c.getColumnIndex("speedAverage");
            iARes = c.getColumnIndex("resistanceAverage");
            iAHr = c.getColumnIndex("heartRateAverage");

            try {
                // On an empty cursor moveToFirst leaves the position past the end, so the loop
                // body never runs and an empty list is returned.
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    WorkoutSummary ws = new WorkoutSummary();

                    ws.startDateUtc = c.getLong(iDateU);
                    // The local start date is read as text while the UTC start date is a long,
                    // matching how saveWorkoutAggregates stores them.
                    ws.startDateLocal = c.getString(iDateL);
                    ws.totalDistance = c.getFloat(iTDist);
                    ws.totalCalories = c.getInt(iTCal);
                    ws.totalDuration = c.getLong(iTDur);
                    ws.totalWorkout = c.getInt(iTWork);
                    ws.avgSpeed = c.getFloat(iASp);
                    ws.avgResistance = c.getFloat(iARes);
                    ws.avgHeartRate = c.getFloat(iAHr);

                    // Each row gets its own WorkoutSummary, so list entries never share state.
                    workoutSummaries.add(ws);
                    c.moveToNext();
                }
            }
            finally {
                // Runs even if a read throws, so the cursor is closed and the count read so far is
                // logged.
                c.close();
                Log.i(TAG, "Queried Aggregate Workouts: " + workoutSummaries.size());
            }
        }

        return workoutSummaries;
    }

    /** Loads a single workout object */
    public static Workout loadWorkout(Context context, Integer workoutId) {
        // These objects are built once, outside the loop, and filled from whichever row is read.
        Workout w = new Workout();
        WorkoutStat dist = new WorkoutStat();
        WorkoutStat speed = new WorkoutStat();
        WorkoutStat resist = new WorkoutStat();
        WorkoutStat heart = new WorkoutStat();
        WorkoutVertical vert = new WorkoutVertical();

        Uri uri = WorkoutTableMetaData.CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        // Filters on workout_id with the id bound as text, in the same way deleteWorkout matches
        // rows.
        Cursor c = cr.query(uri, null, "workout_id=?",
                new String[]{workoutId.toString()}, null);

        // Must run before the loop, since every getter below reads the static indices this call
        // sets.
        setSingleWorkoutColumnIndices(c);

        try {
            c.moveToFirst();
            // Each row overwrites the same objects, so with several matches the last row wins;
            // with no match the Workout comes back as constructed, with none of its fields set
            // here.
            while (!c.isAfterLast()) {
                w.id = c.getInt(iId);
                w.startTimeUtc = c.getLong(iTimeU);
                w.startTimeLocal = c.getString(iTimeL);
                w.timezone = c.getString(iTimeZ);
                w.duration = c.getLong(iDur);
                w.calories = c.getInt(iCal);
                w.workoutType = c.getString(iWType);
                w.deviceType = c.getString(iDevType);

                // Turns the stored comma text back into a float list, the reverse of
                // convertValuesDataToString.
                dist.values = convertStringToValuesData(c.getString(iDistV));
                dist.interval = c.getFloat(iDistI);
                dist.units = c.getString(iDistU);
                dist.total = c.getFloat(iDistT);
                // Assigning the stat objects here ties them to the Workout only when at least one
                // row was read.
                w.distance = dist;

                speed.values = convertStringToValuesData(c.getString(iSpV));
                speed.interval = c.getFloat(iSpI);
                speed.units = c.getString(iSpU);
                speed.average = c.getFloat(iSpA);
                w.speed = speed;

                // No units are read for heart rate, matching the save path, which stores none.
                heart.values = convertStringToValuesData(c.getString(iHrV));
                heart.interval = c.getFloat(iHrI);
                heart.average = c.getFloat(iHrA);
                w.heartRate = heart;

                resist.values = convertStringToValuesData(c.getString(iResV));
                resist.interval = c.getFloat(iResI);
                resist.average = c.getFloat(iResA);
                w.resistance = resist;

                // The vertical figure is one float plus units rather than a sample list.
                vert.value = c.getFloat(iVertV);
                vert.units = c.getString(iVertU);
                w.vertical = vert;

                c.moveToNext();
            }
        }
        finally {
            // The cursor is closed and the id logged whether or not reading succeeded.
            c.close();
            Log.i(TAG, "Queried Workout " + workoutId);
        }

        // Callers get a Workout object even when the id matched nothing.
        return w;
    }

    /** Loads Workout Categories */
    public static List<WorkoutCategory> loadWorkoutCategories(Context context) {
        Uri uri = WorkoutCategoryTableMetaData.CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        // No selection and no sort order, so every category row comes back in the provider's
        // default order.
        Cursor c = cr.query(uri, null, null, null, null);

        // These locals shadow the static iId field, so this lookup leaves the workout indices
        // untouched.
        int iId, iName, iCalorie;
        iId = c.getColumnIndex("category_id");
        iName = c.getColumnIndex("name");
        iCalorie = c.getColumnIndex("caloriePerMinute");

        // Filled row by row; an empty table yields an empty list.
        List<WorkoutCategory> categories = new ArrayList<>();
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                WorkoutCategory wc = new WorkoutCategory();

                wc.id = c.getInt(iId);
                wc.name = c.getString(iName);
                // Read as a float, matching the caloriePerMinute value stored by
                // saveWorkoutCategory.
                wc.caloriePerMinute = c.getFloat(iCalorie);

                categories.add(wc);

                c.moveToNext();
            }
        }
        finally {
            c.close();
            // Logs after closing whether or not the read succeeded.
            Log.i(TAG, "Queried Workout Categories");
        }

        return categories;
    }

    /** Gets all the workouts for a given range */
    public static List<Workout> loadWorkoutsByRange(Context context, long startTimeUtc,
               long endTimeUtc, boolean sortDescending) {
        // Both bounds exclude their end: with 1000 and 2000, workouts starting exactly at 1000 or
        // 2000 are left out.
        String begin = String.valueOf(startTimeUtc);
        String end = String.valueOf(endTimeUtc);
        String selection = "startTimeUtc>? AND startTimeUtc<?";
        String[] selectionArgs = {begin, end};

        return loadWorkouts(context, selection, selectionArgs, sortDescending);
    }

    /** Gets all the workouts */
    public static List<Workout> loadWorkouts(Context context, boolean sortDescending) {
        // Null selection and arguments take the unfiltered branch of the private loader.
        return loadWorkouts(context, null, null, sortDescending);
    }

    /** Private getAll method... consolidates logic */
    private static List<Workout> loadWorkouts(Context context, String selection,
              String[] selectionArgs, boolean sortDescending) {
        // Ordering is by workout start time, ascending unless descending is requested.
        String sort = "startTimeUtc ASC";
        if (sortDescending) {
            sort = "startTimeUtc DESC";
        }

        List<Workout> workouts = new ArrayList<>();

        Uri uri = WorkoutTableMetaData.CONTENT_URI;
        ContentResolver cr = context.getContentResolver();

        Cursor c;
        // The filter is used only when both the clause and its arguments are present; if either is
        // null, every workout is returned.
        if (selection != null && selectionArgs != null) {
            c = cr.query(uri, null, selection, selectionArgs, sort);
        }
        else {
            c = cr.query(uri, null, null, null, sort);
        }

        // Fills the shared static indices from this cursor before any row is read.
        setSingleWorkoutColumnIndices(c);

        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Fresh objects per row keep each Workout's stats separate; reusing one set as
                // loadWorkout does would make every list entry share the last row's data.
                Workout w = new Workout();
                WorkoutStat dist = new WorkoutStat();
                WorkoutStat speed = new WorkoutStat();
                WorkoutStat resist = new WorkoutStat();
                WorkoutStat heart = new WorkoutStat();
                WorkoutVertical vert = new WorkoutVertical();

                w.id = c.getInt(iId);
                w.startTimeUtc = c.getLong(iTimeU);
                w.startTimeLocal = c.getString(iTimeL);
                w.timezone = c.getString(iTimeZ);
                w.duration = c.getLong(iDur);
                w.calories = c.getInt(iCal);
                w.workoutType = c.getString(iWType);
                w.deviceType = c.getString(iDevType);

                // An empty stored string gives an empty list here rather than a parse error.
                dist.values = convertStringToValuesData(c.getString(iDistV));
                dist.interval = c.getFloat(iDistI);
                dist.units = c.getString(iDistU);
                dist.total = c.getFloat(iDistT);
                w.distance = dist;

                speed.values = convertStringToValuesData(c.getString(iSpV));
                speed.interval = c.getFloat(iSpI);
                speed.units = c.getString(iSpU);
                speed.average = c.getFloat(iSpA);
                w.speed = speed;

                heart.values = convertStringToValuesData(c.getString(iHrV));
                heart.interval = c.getFloat(iHrI);
                heart.average = c.getFloat(iHrA);
                w.heartRate = heart;

                resist.values = convertStringToValuesData(c.getString(iResV));
                resist.interval = c.getFloat(iResI);
                resist.average = c.getFloat(iResA);
                w.resistance = resist;

                vert.value = c.getFloat(iVertV);
                vert.units = c.getString(iVertU);
                w.vertical = vert;

                // Only fully read rows are added, so a failure mid-row leaves that row out.
                workouts.add(w);
                c.moveToNext();
            }
        }
        catch (Exception ex) {
            // A failure while reading is logged at error level and not rethrown; the caller gets
            // the workouts read before the failure.
            c.close();
            Log.e(TAG, "Queried Workouts: " + workouts.size());
        }
        finally {
            c.close();
            // Logs the final count, which may be zero or partial.
            Log.i(TAG, "Queried Workouts: " + workouts.size());
        }

        return workouts;
    }

    /** Deletes a workout given the workout Id */
    public static void deleteWorkout(Context context, Integer workoutId) {
          // Removes only rows whose workout_id matches; saveWorkout calls this to replace an
          // existing row.
          ContentResolver cr = context.getContentResolver();
          cr.delete(WorkoutTableMetaData.CONTENT_URI, "workout_id=?",
                  new String[]{workoutId.toString()});
    }

    /** Removes all workouts from the database */
    private static void wipeWorkouts(Context context) {
        ContentResolver cr = context.getContentResolver();
        // Null selection and arguments delete every row in the workout table.
        cr.delete(WorkoutTableMetaData.CONTENT_URI, null, null);
    }

    /** Removes all the category from the database */
    private static void wipeCategories(Context context) {
        ContentResolver cr = context.getContentResolver();
        // Deletes all category rows, leaving the aggregate and workout tables alone.
        cr.delete(WorkoutCategoryTableMetaData.CONTENT_URI, null, null);
    }

    /** Remove daily workout aggregates */
    private static void wipeDailyWorkouts(Context context) {
        ContentResolver cr = context.getContentResolver();
        // Removes just the day-tagged aggregates; other granularities remain.
        cr.delete(AggregateWorkoutTableMetaData.CONTENT_URI,
                "granularity=?",
                new String[] { AggregateWorkoutTableMetaData.GRAN_DAY.toString() });
    }

    /** Remove monthly workout aggregates */
    private static void wipeMonthlyWorkouts(Context context) {
        ContentResolver cr = context.getContentResolver();
        // Month-tagged aggregates only are deleted here.
        cr.delete(AggregateWorkoutTableMetaData.CONTENT_URI,
                "granularity=?",
                new String[] { AggregateWorkoutTableMetaData.GRAN_MONTH.toString() });
    }

    /** Remove weekly workout aggregates */
    private static void wipeWeeklyWorkouts(Context context) {
        ContentResolver cr = context.getContentResolver();
        // Deletes the week-tagged aggregate rows.
        cr.delete(AggregateWorkoutTableMetaData.CONTENT_URI,
                "granularity=?",
                new String[] { AggregateWorkoutTableMetaData.GRAN_WEEK.toString() });
    }

    /** Remove all single workout aggregates */
    private static void wipeSingleWorkouts(Context context) {
        ContentResolver cr = context.getContentResolver();
        // Clears the single-granularity aggregate rows.
        cr.delete(AggregateWorkoutTableMetaData.CONTENT_URI,
                "granularity=?",
                new String[] { AggregateWorkoutTableMetaData.GRAN_SINGLE.toString() });
    }

    /** Joins a list of numbers to a string delimited by a comma */
    private static String convertValuesDataToString(List<Float> array) {
        // An empty list returns early because deleting the last character of an empty builder
        // would throw.
        if (array.size() < 1) {
            return "";
        }

        StringBuilder bldr = new StringBuilder();
        for (Float value: array) {
            // Float.toString always yields a decimal form, so 2 is written as "2.0" and parses
            // back unchanged.
            bldr.append(value.toString());
            bldr.append(',');
        }
        // Drops the trailing comma: [1.5, 2.0, 3.25] first builds "1.5,2.0,3.25," and ends as
        // "1.5,2.0,3.25".
        bldr.deleteCharAt(bldr.length() - 1);

        return bldr.toString();
    }

    /** Splits a comma delimited string into a list */
    private static List<Float> convertStringToValuesData(String csvString) {
        List<Float> values;

        // An empty string must be handled apart, because splitting it yields one empty element and
        // Float.valueOf would reject it.
        if (csvString.length() < 1) {
            values = new ArrayList<>();
        }
        else {
            values = new ArrayList<>();
            // Splitting "1.5,2.0,3.25" gives three strings, one per stored sample.
            String[] stringArray = csvString.split(",");

            for (String s: stringArray) {
                // Each piece is parsed back to a Float, so the list round-trips what
                // convertValuesDataToString wrote.
                values.add(Float.valueOf(s));
            }
        }

        return values;
    }

    /** Sets the column indexes for a single workout record */
    private static void setSingleWorkoutColumnIndices(Cursor c) {

        // getColumnIndex returns -1 for a missing name, so these keys must match the ones the save
        // methods use.
        iId = c.getColumnIndex("workout_id");
        iTimeU = c.getColumnIndex("startTimeUtc");
        iTimeL = c.getColumnIndex("startTimeLocal");
        iTimeZ = c.getColumnIndex("timezone");
        iDur = c.getColumnIndex("duration");
        iDistV = c.getColumnIndex("distanceValues");
        iDistU = c.getColumnIndex("distanceUnits");
        iDistI = c.getColumnIndex("distanceInterval");
        iDistT = c.getColumnIndex("distanceTotal");
        iCal = c.getColumnIndex("calories");
        iWType = c.getColumnIndex("workoutType");
        iDevType = c.getColumnIndex("deviceType");
        iSpV = c.getColumnIndex("speedValues");
        iSpU = c.getColumnIndex("speedUnits");
        iSpI = c.getColumnIndex("speedInterval");
        iSpA = c.getColumnIndex("speedAverage");
        iHrV = c.getColumnIndex("heartRateValues");
        iHrI = c.getColumnIndex("heartRateInterval");
        iHrA = c.getColumnIndex("heartRateAverage");
        iResV = c.getColumnIndex("resistanceValues");
        iResI = c.getColumnIndex("resistanceInterval");
        iResA = c.getColumnIndex("resistanceAverage");
        iVertV = c.getColumnIndex("verticalValue");
        iVertU = c.getColumnIndex("verticalUnits");
    }

    /** Wipes ALL the data from the database */
    public static void wipeAll(Context context) {
        // Clears every aggregate granularity, then all workouts and all categories, leaving all
        // three tables empty.
        wipeSingleWorkouts(context);
        wipeDailyWorkouts(context);
        wipeMonthlyWorkouts(context);
        wipeWeeklyWorkouts(context);
        wipeWorkouts(context);
        wipeCategories(context);
    }
}
