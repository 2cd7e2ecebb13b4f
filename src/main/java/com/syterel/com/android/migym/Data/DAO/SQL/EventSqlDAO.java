/*
 * Reads gym class events from a local SQLite database and turns each row into an Event, with
 * descriptions, dates and times formatted for display. Each public query builds its SQL, holds
 * DatabaseHandler.lockObject while the cursor is open, and maps rows through
 * createEventFromMappedRow, which in turn runs its own description lookups on the same database
 * handle. The "my schedule" queries take the saved locations, instructors, class names and
 * free-only flag from Preferences, then keep only events whose gym is in the caller's list and
 * stamp each one with that gym's name. Name lists lose a leading asterisk and are deduplicated.
 * Failures are logged and end up as an empty list, null or false rather than an exception.
 */
package com.syterel.com.android.migym.Data.DAO.SQL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymDataBaseConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.Preferences;
import com.syterel.com.android.migym.Data.Info.Event;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.DatabaseHandler;
import com.crashlytics.android.Crashlytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The SQLiteDatabase is passed in by each caller, and executeSqlAndMapRows comes from
 * AbstractSqlDAO.
 */
public class EventSqlDAO extends AbstractSqlDAO {

	/**
	 * Pattern for the start and end strings stored in the event table; both are parsed with this
	 * one shared instance.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		
	/**
	 * Prefix that is joined with fromStatement, so event queries read every column in table order,
	 * which createEventFromMappedRow depends on.
	 */
	private String readGymEventsQuery = "Select *";
	/**
	 * Ends with "=" so getDescription can append a "?" placeholder for the description id.
	 */
	private String readGymEventsDesSql = "SELECT " + GymDataBaseConstants.EventDescTable.ID + "," + GymDataBaseConstants.EventDescTable.DESCRIPTION
						+ " From " + GymDataBaseConstants.EventDescTable.getTableName() + " WHERE " + GymDataBaseConstants.EventDescTable.ID + "=";
	

	private String readInstructorsFromEventsForGymsSql = "SELECT DISTINCT instructor_name FROM " + GymDataBaseConstants.EventTable.getTableName();
	/**
	 * Starts with ")" to close the "AND (" group that readInstructorNamesForGyms opens before its
	 * OR list of gym ids.
	 */
	private String orderByInstructorSql = ") ORDER BY instructor_name ASC";
	private String readClassNamesFromEventsForGymsSql = "SELECT DISTINCT class_name FROM " + GymDataBaseConstants.EventTable.getTableName();
    /**
     * Also starts with ")" to close the gym-id group opened in readEventNamesForGyms.
     */
    private String orderByClassNameSql = ") ORDER BY class_name ASC";
	private String whereGymResultIdSql = GymDataBaseConstants.EventTable.GYM_RESULT_ID + " = ";
	/**
	 * Single gym-id test with a bound argument; repeated and joined with " OR " to match any of
	 * several gyms.
	 */
	private String whereGymResultIdArgSql = GymDataBaseConstants.EventTable.GYM_RESULT_ID + " = ?";
	/**
	 * Bound with a leading "%" by the schedule queries, so it matches names ending in the chosen
	 * value, including ones that carry a leading asterisk.
	 */
	private String whereInstructorNameArgSql = GymDataBaseConstants.EventTable.INSTRUCTOR_NAME + " LIKE ?";
	private String whereClassNameArgSql = GymDataBaseConstants.EventTable.CLASS_NAME + " LIKE ?";

    /**
     * Used only when Event_Descriptions has a language_code column, with "? and language_code = ?"
     * appended.
     */
    private final String readGymEventsDesSqlLangCode = "SELECT desc,language_code From " + GymDataBaseConstants.EventDescTable.getTableName() + " WHERE id=";

    /**
     * Ends with "=" so each caller appends "?" for the gym id and then adds its own date filter
     * and ordering.
     */
    private String fromStatement =  " from " + GymDataBaseConstants.EventTable.getTableName() + " WHERE " +
                                    GymDataBaseConstants.EventTable.GYM_RESULT_ID + "=";

    /**
     * Two %s slots are filled by String.format with quote-escaped category and gym id, not by
     * bound arguments.
     */
    private String whereSubcategoryExists = "SELECT * FROM Event WHERE " + GymDataBaseConstants.EventTable.CATEGORY + " = '%s' AND "
            + GymDataBaseConstants.EventTable.SUBCATEGORY + " <> '' AND " + GymDataBaseConstants.EventTable.GYM_RESULT_ID + " = '%s'";

    /**
     * Placeholder order is date first, then gym id; listOfUniqueEventCategories passes them in
     * that order.
     */
    private String selectDistinctCategories = "SELECT DISTINCT category From Event WHERE category <> '' AND start_date >= ? AND gym_result_id = ?";

    /**
     * LIKE pattern written straight into the SQL; it excludes class names that begin with
     * "*Canceled-".
     */
    private String CANCELED_CLASS = "*Canceled-%";
    /**
     * LIKE pattern that excludes instructor names beginning with "*SUB".
     */
    private String SUBBED_INSTRUCTOR = "*SUB%";
    /**
     * Kept for Preferences lookups, the "locale" file read and the time strings from Utilities.
     */
    private Context eventSqlContext;

    public EventSqlDAO(Context anyContext){
        super(anyContext);
        eventSqlContext = anyContext;
    }

	/**
	 * Maps the cursor's current row by EventTable ordinal, so the cursor's columns must appear in
	 * the same order as that enum's constants. The cursor is neither moved nor closed here. The db
	 * handle is used only for description lookups. Parse or lookup failures are logged and leave
	 * the matching fields unset, so a partly filled Event is still returned.
	 */
	public Event createEventFromMappedRow(Cursor eventData, SQLiteDatabase db) {

        Event event = new Event();
		Date dt;
		SimpleDateFormat sdf;
		String strformat;

		event.setGymResultId(eventData.getString(GymDataBaseConstants.EventTable.GYM_RESULT_ID.ordinal()));
		event.setInstructorDescription(eventData.getString(GymDataBaseConstants.EventTable.INSTRUCTOR_DESC.ordinal()));
		event.setInstructorName(eventData.getString(GymDataBaseConstants.EventTable.INSTRUCTOR_NAME.ordinal()));
		event.setInstructorPhone(eventData.getString(GymDataBaseConstants.EventTable.INSTRUCTOR_PHONE.ordinal()));
		event.setLocation(eventData.getString(GymDataBaseConstants.EventTable.LOCATION.ordinal()));
		event.setClassName(eventData.getString(GymDataBaseConstants.EventTable.CLASS_NAME.ordinal()));
		event.setReserve_Class(eventData.getString(GymDataBaseConstants.EventTable.RESERVE_CLASS.ordinal()));
		event.setMore_Info(eventData.getString(GymDataBaseConstants.EventTable.MORE_INFO.ordinal()));

		String classDescId = eventData.getString(GymDataBaseConstants.EventTable.CLASS_DESC_ID.ordinal());
		String startdate = eventData.getString(GymDataBaseConstants.EventTable.START_DATE.ordinal());
        String category = eventData.getString(GymDataBaseConstants.EventTable.CATEGORY.ordinal());
        // Capitalises only the first letter, so "yoga" becomes "Yoga". Empty or null categories
        // pass through unchanged.
        if(!TextUtils.isEmpty(category)) {
            category = category.substring(0, 1).toUpperCase() + category.substring(1);
        }

        // The CMS event id is set only when the column holds a value; otherwise the Event keeps
        // whatever default it has.
        if(eventData.isNull(GymDataBaseConstants.EventTable.CMS_EVENT_ID.ordinal()) == false)      {
            event.setCmsEventId(eventData.getString(GymDataBaseConstants.EventTable.CMS_EVENT_ID.ordinal()));
        }
        event.setCategoryName(category);

        // A NULL subcategory becomes "", so callers never see null here.
        if(eventData.isNull(GymDataBaseConstants.EventTable.SUBCATEGORY.ordinal()) == false) {
            String subCategory = eventData.getString(GymDataBaseConstants.EventTable.SUBCATEGORY.ordinal());
            event.setSubcategoryName(subCategory);
        } else {
            event.setSubcategoryName("");
        }
		// The raw stored start string is kept even when parsing below fails.
		event.setStartDateInDb(startdate);

		// Only the integer 1 means child care is offered; any other number or NULL gives false.
		if(eventData.isNull(GymDataBaseConstants.EventTable.CHILD_CARE.ordinal()) == false) {
			int childcare = eventData.getInt(GymDataBaseConstants.EventTable.CHILD_CARE.ordinal());
            if (childcare == 1)
                event.setChildcareAvailable(true);
            else
                event.setChildcareAvailable(false);
        } else {
            event.setChildcareAvailable(false);
        }

        // "EEEE" gives the full weekday name in the device locale. If parsing fails, the start
        // date, start time and day of week all stay unset.
        try {
            dt = timeFormat.parse(startdate);
            strformat = "EEEE";
			sdf = new SimpleDateFormat(strformat, Locale.getDefault());
			String dayofWeek=sdf.format(dt);
            event.setStartDate(startdate);
            event.setStartTime(Utilities.getTimeString(startdate, eventSqlContext));
			event.setDayOfWeek(dayofWeek);
		} catch (ParseException e) {
			Crashlytics.log(Log.ERROR, "ParseException EventSqlDAO createEventFromMappedRow", e.getMessage());
		}

		String enddate = eventData.getString(GymDataBaseConstants.EventTable.END_DATE.ordinal());
        event.setEndDateInDb(enddate);
        try {
			dt = timeFormat.parse(enddate);
			// The end date is shown in the locale's MEDIUM date style, while the end time comes
			// from Utilities using the raw stored string.
			String enddt = DateFormat.getDateInstance(DateFormat.MEDIUM).format(dt);
			strformat = "E";
			sdf = new SimpleDateFormat(strformat, Locale.getDefault());
            sdf.format(dt);
            event.setEndDate(enddt);
            event.setEndTime(Utilities.getTimeString(enddate, eventSqlContext));
		} catch (ParseException e) {
			Crashlytics.log(Log.ERROR, "ParseException EventSqlDAO createEventFromMappedRow", e.getMessage());
        }

        // The language code is read from a stored "locale" value and drives the first of up to
        // three lookups.
        String localeCode = Utilities.getStringFromFile(eventSqlContext, "locale");

        try {
            // Falls back from the user's language to "en" and then to an empty code, stopping at
            // the first non-blank text. For example, with no row in the user's language but an
            // "en" row, the English text is used.
            String classDescription = getDescription(localeCode, classDescId, db);
            if ("".equalsIgnoreCase(classDescription.trim())) {
                classDescription =  getDescription("en", classDescId, db);
                if ("".equalsIgnoreCase(classDescription.trim())) {
                    classDescription =  getDescription("", classDescId, db);
                }
            }

            event.setClassDescription(classDescription);
        } catch (Exception e) {
			Crashlytics.log(Log.ERROR, "Read Class Description using classDescriptionId", e.getMessage());
		}

		return event;
	}

    /**
     * Returns the description for the given id, or "" when no row matches or the query fails. If
     * the table has no language_code column, localeCode is ignored, so every fallback call from
     * createEventFromMappedRow reads the same row.
     */
    private String getDescription(String localeCode, String classDescId, SQLiteDatabase db) {

        String classDescription = "";
        boolean exists = existsColumnInTable(db, "Event_Descriptions", "language_code");
        String sql;
        String[] args;

        if(exists){
            // Both the id and the language code are bound as arguments.
            sql = readGymEventsDesSqlLangCode + "? and language_code = ?";
            args = new String[]{classDescId, localeCode};
        }
        else{
            sql = readGymEventsDesSql + "?";
            args = new String[]{classDescId};
        }

        try {
            Cursor evtDescCursor = db.rawQuery(sql, args);
            if (evtDescCursor.moveToFirst()) {
                // The column is found by the DESCRIPTION constant's string form, so the selected
                // column list must include that name.
                classDescription = evtDescCursor.getString(evtDescCursor.getColumnIndex(GymDataBaseConstants.EventDescTable.DESCRIPTION.toString()));
            }
            evtDescCursor.close();
        }catch (Exception e){
            Crashlytics.log(Log.ERROR, "Exception EventSqlDAO  getDescription", e.getMessage());
        }

        return classDescription;
    }

    /**
     * Runs a LIMIT 0 select, which returns no rows but still exposes the column names; an index of
     * -1 means the column is absent. Any error is logged and reported as false. Callers that
     * already hold lockObject can enter here because Java monitors are reentrant.
     */
    private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        boolean exists = false;
        try {
            synchronized (DatabaseHandler.lockObject) {
                Cursor mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);
                if (mCursor.getColumnIndex(columnToCheck) != -1)
                    exists = true;
                mCursor.close();
            }

        } catch (Exception Exp) {
            Crashlytics.log(Log.ERROR, "When checking whether a column exists in the table, an error occurred: ", Exp.getMessage());
        }
        return exists;
    }

	/**
	 * Returns the first event for the gym whose end is strictly after GymConfig's current date,
	 * taken in start-date order, or null for a missing gym or id, no match, or an error.
	 */
	public Event readNextEventForGym(Gym aGym, SQLiteDatabase db) {
		if (aGym == null || aGym.getGymResultId() == null) {
			return null;
		}
        String sql = readGymEventsQuery;
        Cursor eventList = null;
        Event event = null;
        sql += fromStatement + "? AND " +
				GymDataBaseConstants.EventTable.END_DATE + " >? ORDER BY "
				+ GymDataBaseConstants.EventTable.START_DATE;
        // Arguments follow the placeholder order: gym id, then the current date string.
        String[] args = new String[]{aGym.getGymResultId(), GymConfig.getInstance().getDateNow()};
		try {
            synchronized (DatabaseHandler.lockObject) {
                eventList = db.rawQuery(sql, args);
                if (eventList != null && eventList.moveToFirst()) {
                    event = this.createEventFromMappedRow(eventList, db);
                    eventList.close();
                }
            }

        } catch (Exception e) {
            if (eventList != null)
                eventList.close();
            Log.d("Exception EventSqlDAO readEventsForGym", e + "");
        }finally {
			if (eventList != null)
				eventList.close();
			Log.d("Completed", "EventSqlDAO readEventsForGym");
		}
        return event;
	}

	/**
	 * Returns the gym's events whose end is at or after now, in start-date order, so classes
	 * already in progress are included. A missing gym or id gives an empty list.
	 */
	public List<Event> readEventsForGym(Gym aGym, SQLiteDatabase db) {

		if (aGym == null || aGym.getGymResultId() == null) {
			return new ArrayList<Event>();
		}

		String sql = readGymEventsQuery;
		sql += fromStatement + "? and " +
                GymDataBaseConstants.EventTable.END_DATE + " >=? order by "
				+ GymDataBaseConstants.EventTable.START_DATE;
		String[] args = new String[]{aGym.getGymResultId(), GymConfig.getInstance().getDateNow()};

		ArrayList<Event> results = new ArrayList<Event>();
		Cursor eventList = null;

		try {
            synchronized (DatabaseHandler.lockObject) {
                eventList = db.rawQuery(sql, args);
                if (eventList != null && eventList.moveToFirst()) {
                    do {
                        Event aEventData = this.createEventFromMappedRow(eventList, db);
                        results.add(aEventData);
                    } while (eventList.moveToNext());
                    eventList.close();
                }
            }

		} catch (Exception e) {
            if (eventList != null)
                eventList.close();
            Crashlytics.log(Log.ERROR, "Exception EventSqlDAO  readEventsForGym", e.getMessage());
		}finally {
			if (eventList != null)
				eventList.close();
			Log.d("Completed", "EventSqlDAO readEventsForGym");
		}

		return results;
	}

    /**
     * Same as readEventsForGym but with no date filter, so past and future events are both
     * returned.
     */
    public List<Event> readAllEventsForGym(Gym aGym, SQLiteDatabase db) {

        if (aGym == null || aGym.getGymResultId() == null) {
            return new ArrayList<>();
        }

        String sql = readGymEventsQuery;
        sql += fromStatement + "? order by "
                + GymDataBaseConstants.EventTable.START_DATE;
        String[] args = new String[]{aGym.getGymResultId()};

        List<Event> results = new ArrayList<>();
        Cursor eventList = null;

        try {
            synchronized (DatabaseHandler.lockObject) {
                eventList = db.rawQuery(sql, args);
                if (eventList != null && eventList.moveToFirst()) {
                    do {
                        Event aEventData = this.createEventFromMappedRow(eventList, db);
                        results.add(aEventData);
                    } while (eventList.moveToNext());
                    eventList.close();
                }
            }

        } catch (Exception e) {
            if (eventList != null)
                eventList.close();
            Crashlytics.log(Log.ERROR, "Exception EventSqlDAO  readEventsForGym", e.getMessage());
        }finally {
            if (eventList != null)
                eventList.close();
            Log.d("Completed", "EventSqlDAO readEventsForGym");
        }

        return results;
    }

	/**
	 * Returns events whose start is at or before now, which includes classes still running.
	 */
	public List<Event> readPastEventsForGym(Gym aGym, SQLiteDatabase db) {

		if (aGym == null || aGym.getGymResultId() == null) {
			return new ArrayList<>();
		}
		String sql = readGymEventsQuery;
        sql += fromStatement + "?";
		sql += " and " +
                GymDataBaseConstants.EventTable.START_DATE + " <=? order by "
				+ GymDataBaseConstants.EventTable.START_DATE;
		String[] args = new String[]{aGym.getGymResultId(), GymConfig.getInstance().getDateNow()};

		ArrayList<Event> results = new ArrayList<>();
		Cursor eventList = null;

		try {
            synchronized (DatabaseHandler.lockObject) {
                eventList = db.rawQuery(sql, args);
                if (eventList != null && eventList.moveToFirst()) {

                    do {
                        Event aEventData = this.createEventFromMappedRow(eventList, db);
                        results.add(aEventData);

                    } while (eventList.moveToNext());
                    eventList.close();
                }
            }

		} catch (Exception e) {
            if (eventList != null)
                eventList.close();
            Crashlytics.log(Log.ERROR, "Exception EventSqlDAO  readEventsForGym", e.getMessage());
		}finally {
			if (eventList != null)
				eventList.close();
			Log.d("Completed", "EventSqlDAO readEventsForGym");
		}

		return results;
	}

	/**
	 * Builds "SELECT DISTINCT class_name ... WHERE <class name> NOT LIKE '*Canceled-%' AND (id = ?
	 * OR id = ? ...) ORDER BY class_name ASC". DISTINCT works on the stored names, so "*Yoga" and
	 * "Yoga" both come back; removePrecedingAsterisk makes them equal, and removeDuplicateStrings
	 * then collapses them.
	 */
	public List<String> readEventNamesForGyms(List<Gym> gyms, SQLiteDatabase db) {

		// If the passed in list is null or empty, return an empty array.
		if ((gyms == null) || (gyms.size() <= 0)) {
			return new ArrayList<String>();
		}

		StringBuilder builder = new StringBuilder();

		builder.append(readClassNamesFromEventsForGymsSql);
		builder.append(" WHERE ");
        builder.append(GymDataBaseConstants.EventTable.CLASS_NAME);
        builder.append(" NOT LIKE '" + CANCELED_CLASS + "' ");
		builder.append(" AND (");

		List<String> gymIdArgs = new ArrayList<String>();
		String operator = ""; //first operator will be empty
		// For two gyms this appends "gym_result_id = ? OR gym_result_id = ?" and adds both ids, in
		// the same order, as bound arguments.
		for (Gym g : gyms) {
			builder.append(operator);
			builder.append(whereGymResultIdArgSql);
			gymIdArgs.add(g.getGymResultId());
			operator = " OR "; //subsequent operators
		}
		builder.append(orderByClassNameSql);

		Cursor eventList = null;
		List<String> results = new ArrayList<String>();

		try {
            synchronized (DatabaseHandler.lockObject) {
                eventList = db.rawQuery(builder.toString(), gymIdArgs.toArray(new String[0]));
                if (eventList != null && eventList.moveToFirst()) {
                    do {
                        // Reads column 0, the only selected column.
                        results.add(removePrecedingAsterisk(eventList.getString(0)));
                    } while (eventList.moveToNext());
                    eventList.close();
                }
            }
        }catch (Exception e){
            if (eventList != null)
                eventList.close();
            Crashlytics.log(Log.ERROR, "Exception EventSqlDAO  readClassNamesForGyms", e.getMessage());
        }finally {
            if (eventList != null)
                eventList.close();
            Log.d("Completed", "EventSqlDAO  readClassNamesForGyms");
        }
		return removeDuplicateStrings(results);
	}

	/**
	 * Works like readEventNamesForGyms but on instructor names, excluding the "*SUB" pattern and
	 * skipping empty or NULL names before the asterisk is stripped.
	 */
	public List<String> readInstructorNamesForGyms(List<Gym> gyms, SQLiteDatabase db) {

		// If the passed in list is null or empty, return an empty array.
		if ((gyms == null)
				|| (gyms.size() <= 0)) {
			return new ArrayList<String>();
		}

		StringBuilder builder = new StringBuilder();

		builder.append(readInstructorsFromEventsForGymsSql);
        builder.append(" WHERE ");
        builder.append(GymDataBaseConstants.EventTable.INSTRUCTOR_NAME);
        builder.append(" NOT LIKE '" + SUBBED_INSTRUCTOR + "' ");
        builder.append(" AND (");

		List<String> gymIdArgs = new ArrayList<String>();
		String operator = ""; //first operator will be empty
		for (Gym g : gyms) {
			builder.append(operator);
			builder.append(whereGymResultIdArgSql);
			gymIdArgs.add(g.getGymResultId());
			operator = " OR "; //subsequent operators
		}
		builder.append(orderByInstructorSql);

		Cursor eventList = null;
		List<String> results = new ArrayList<String>();

		try {
            synchronized (DatabaseHandler.lockObject) {
                eventList = db.rawQuery(builder.toString(), gymIdArgs.toArray(new String[0]));
                if (eventList != null && eventList.moveToFirst()) {
                    do {
                        // Looks the column up by the INSTRUCTOR_NAME constant's string form, which
                        // has to match the literal instructor_name in the SELECT.
                        String instructorName = eventList.getString(eventList.getColumnIndex(GymDataBaseConstants.EventTable.INSTRUCTOR_NAME.toString()));
                        if (!TextUtils.isEmpty(instructorName))
                            results.add(removePrecedingAsterisk(instructorName));
                    } while (eventList.moveToNext());
                    eventList.close();
                }
            }
        }catch (Exception e){
            if (eventList != null)
                eventList.close();
            Crashlytics.log(Log.ERROR, "Exception EventSqlDAO  readInstructorNamesForGyms", e.getMessage());
        }finally {
            if (eventList != null)
                eventList.close();
			Log.d("Completed", "EventSqlDAO  readInstructorNamesForGyms");
		}
		return removeDuplicateStrings(results);
	}

    /**
     * Asks for only the first upcoming schedule row. The result is returned only when exactly one
     * event survives the gym-name filtering; otherwise null.
     */
    public Event readNextMyScheduleEventForGym(List<Gym> gyms, SQLiteDatabase db) {
        List<Event> events = readEventsForMyScheduleList(db, gyms, true);
        if (events != null && events.size() == 1) {
            return events.get(0);
        }
        return null;
    }

    /**
     * Returns null when gyms is null. Otherwise it returns upcoming events that match the saved
     * my-schedule filters, limited to gyms in the given list. With returnFirstResult set, at most
     * the first row in query order is mapped.
     */
    public List<Event> readEventsForMyScheduleList(SQLiteDatabase db, List<Gym> gyms, boolean returnFirstResult) {
        if(gyms == null){
            return null;
        }

        // Locations, instructors and class names come from saved preferences, not from the gyms
        // argument. The gyms list is used only at the end to filter results and attach names.
        Map<String, String[]> arrayMap = Preferences.getMyScheduleObjects(eventSqlContext);

        boolean shouldOnlyShowFreeClasses = Preferences.isOnlyShownFreeClasses(eventSqlContext);

        // Extract all the selected gym result ID's
        String[] selectedLocationsResultIDs = arrayMap.get(Preferences.KEY_MYSCHEDULES_MAP_LOCATIONS);
        String[] selectedInstructors = null;
        String[] selectedClassNames = null;

        if (arrayMap.containsKey(Preferences.KEY_MYSCHEDULES_MAP_INSTRUCTORS))
            selectedInstructors = arrayMap.get(Preferences.KEY_MYSCHEDULES_MAP_INSTRUCTORS);

        if (arrayMap.containsKey(Preferences.KEY_MYSCHEDULES_MAP_EVENTS))
            selectedClassNames = arrayMap.get(Preferences.KEY_MYSCHEDULES_MAP_EVENTS);

        String[] columns;
        String cms_evt_id = GymDataBaseConstants.EventTable.CMS_EVENT_ID.toString();
        String tableName = "Event";
        // The wider projection is chosen only when the table already has the CMS event id column,
        // so an older schema is not asked for columns it lacks.
        boolean exists = existsColumnInTable(db, tableName, cms_evt_id);
        if(exists) {
             columns = new String[]{
                    GymDataBaseConstants.EventTable.START_DATE.toString(),
                    GymDataBaseConstants.EventTable.END_DATE.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_DESC.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_PHONE.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_NAME.toString(),
                    GymDataBaseConstants.EventTable.LOCATION.toString(),
                    GymDataBaseConstants.EventTable.CATEGORY.toString(),
                    GymDataBaseConstants.EventTable.CLASS_NAME.toString(),
                    GymDataBaseConstants.EventTable.CLASS_DESC_ID.toString(),
                    GymDataBaseConstants.EventTable.GYM_RESULT_ID.toString(),
                    GymDataBaseConstants.EventTable.RESERVE_CLASS.toString(),
                    GymDataBaseConstants.EventTable.MORE_INFO.toString(),
                    GymDataBaseConstants.EventTable.CMS_EVENT_ID.toString(),
                    GymDataBaseConstants.EventTable.CLASS_CAOST.toString(),
                    GymDataBaseConstants.EventTable.CHILD_CARE.toString(),
                    GymDataBaseConstants.EventTable.BRING_A_FRIEND.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_PICTURE.toString(),
                    GymDataBaseConstants.EventTable.LOCATION_ADDRESS.toString(),
                    GymDataBaseConstants.EventTable.CLASS_VIDFEO_URL.toString(),
                    GymDataBaseConstants.EventTable.SUBCATEGORY.toString()
            };
        }
        else {
            columns = new String[]{
                    GymDataBaseConstants.EventTable.START_DATE.toString(),
                    GymDataBaseConstants.EventTable.END_DATE.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_DESC.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_PHONE.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_NAME.toString(),
                    GymDataBaseConstants.EventTable.LOCATION.toString(),
                    GymDataBaseConstants.EventTable.CATEGORY.toString(),
                    GymDataBaseConstants.EventTable.CLASS_NAME.toString(),
                    GymDataBaseConstants.EventTable.CLASS_DESC_ID.toString(),
                    GymDataBaseConstants.EventTable.GYM_RESULT_ID.toString(),
                    GymDataBaseConstants.EventTable.RESERVE_CLASS.toString(),
                    GymDataBaseConstants.EventTable.MORE_INFO.toString()
            };
        }

        List<String> argsList = new ArrayList<String>();
        String operator;

        // WHERE clause for determining the pool of data we receive from the database
        StringBuilder selectionBuilder = new StringBuilder();

        // START -- PART 1 -- Section which adds Gym Result IDs
        operator = "";
        selectionBuilder.append('(');

        // For saved locations [A, B] this produces "(gym_result_id = ? OR gym_result_id = ?)" with
        // args [A, B].
        for (String resultID : selectedLocationsResultIDs) {
            selectionBuilder.append(operator);
            selectionBuilder.append(whereGymResultIdArgSql);
            argsList.add(resultID);
            operator = " OR ";
        }

        selectionBuilder.append(')');
        // END -- PART 1 -- Section which adds Gym Result IDs


        // START -- PART 2 -- Section which adds instructors and class names
        if(selectedInstructors != null || selectedClassNames != null) {
            selectionBuilder.append(" AND (");

            if (selectedInstructors != null) {
                operator = "";
                for (String instructorName : selectedInstructors) {
                    selectionBuilder.append(operator);
                    selectionBuilder.append(whereInstructorNameArgSql);
                    // With instructor "Ann", the argument is "%Ann", which matches "Ann" and
                    // "*Ann" but not "Anna".
                    argsList.add('%' + instructorName);
                    operator = " OR ";
                }
            }

            if (selectedClassNames != null) {
                // After a non-empty instructor loop, operator is " OR ", which joins the last
                // instructor test to the first class test. With no instructors, nothing is
                // appended.
                if (selectedInstructors != null && selectedInstructors.length > 0) {
                    selectionBuilder.append(operator);
                }

                operator = "";

                for (String className : selectedClassNames) {
                    selectionBuilder.append(operator);
                    selectionBuilder.append(whereClassNameArgSql);
                    argsList.add('%' + className);
                    operator = " OR ";
                }
            }

            selectionBuilder.append(')');
        }
        // END -- PART 2 --Section which adds instructors and class names

        if (shouldOnlyShowFreeClasses) {
            selectionBuilder.append(" AND ");
            selectionBuilder.append(GymDataBaseConstants.EventTable.CLASS_NAME);
            selectionBuilder.append(" NOT LIKE ?");
            argsList.add("%$%");
        }

        selectionBuilder.append(" AND ");
        selectionBuilder.append(GymDataBaseConstants.EventTable.END_DATE);
        selectionBuilder.append(" >= ?");
        // Adds the last placeholder: only events whose end is at or after now.
        argsList.add(GymConfig.getInstance().getDateNow());

        List<Event> results = new ArrayList<Event>();
        Cursor eventList = null;

        try {
            synchronized (DatabaseHandler.lockObject) {
                // Query the DB for all my schedule events based off the pre-built selection and selection arguments
                eventList = executeSqlAndMapRows(
                        GymDataBaseConstants.EventTable.getTableName(),
                        columns,
                        selectionBuilder.toString(),
                        argsList.toArray(new String[0]),
                        GymDataBaseConstants.EventTable.START_DATE.toString(),
                        db
                );

                // Chooses between mapping every row and mapping just the first one, based on
                // returnFirstResult.
                if (eventList != null && eventList.moveToFirst() && !returnFirstResult) {
                    do {
                        results.add(createEventFromMappedRow(eventList, db));
                    } while (eventList.moveToNext());

                    eventList.close();
                } else if (eventList != null && eventList.moveToFirst() && returnFirstResult) {
                    results.add(createEventFromMappedRow(eventList, db));
                }
            }
        } catch (Exception e) {
            Log.e("EventSQLDAO", e.toString());
            if (eventList != null)
                eventList.close();
            Crashlytics.log(Log.ERROR, "Exception EventSqlDAO  readEventsForMySchedule", e.getMessage());
        } finally {
            if (eventList != null)
                eventList.close();
            Log.d("Completed", "EventSqlDAO  readEventsForMySchedule");
        }
        // Events whose gym id is not in gyms are dropped here, even if they matched the saved
        // locations.
        return eventsAppendedWithGymNames(gyms, results);
    }

    /**
     * Same filter building as readEventsForMyScheduleList but without the end-date test, so events
     * that have already ended are returned as well.
     */
    public List<Event> readEventsForMySchedule(SQLiteDatabase db, List<Gym> gyms, boolean returnFirstResult) {
        if(gyms == null){
            return null;
        }

        Map<String, String[]> arrayMap = Preferences.getMyScheduleObjects(eventSqlContext);

        boolean shouldOnlyShowFreeClasses = Preferences.isOnlyShownFreeClasses(eventSqlContext);

        // Extract all the selected gym result ID's
        String[] selectedLocationsResultIDs = arrayMap.get(Preferences.KEY_MYSCHEDULES_MAP_LOCATIONS);
        String[] selectedInstructors = null;
        String[] selectedClassNames = null;

        if (arrayMap.containsKey(Preferences.KEY_MYSCHEDULES_MAP_INSTRUCTORS))
            selectedInstructors = arrayMap.get(Preferences.KEY_MYSCHEDULES_MAP_INSTRUCTORS);

        if (arrayMap.containsKey(Preferences.KEY_MYSCHEDULES_MAP_EVENTS))
            selectedClassNames = arrayMap.get(Preferences.KEY_MYSCHEDULES_MAP_EVENTS);

        String[] columns;
        String cms_evt_id = GymDataBaseConstants.EventTable.CMS_EVENT_ID.toString();
        String tableName = "Event";
        boolean exists = existsColumnInTable(db, tableName, cms_evt_id);
        if(exists) {
            columns = new String[]{
                    GymDataBaseConstants.EventTable.START_DATE.toString(),
                    GymDataBaseConstants.EventTable.END_DATE.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_DESC.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_PHONE.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_NAME.toString(),
                    GymDataBaseConstants.EventTable.LOCATION.toString(),
                    GymDataBaseConstants.EventTable.CATEGORY.toString(),
                    GymDataBaseConstants.EventTable.CLASS_NAME.toString(),
                    GymDataBaseConstants.EventTable.CLASS_DESC_ID.toString(),
                    GymDataBaseConstants.EventTable.GYM_RESULT_ID.toString(),
                    GymDataBaseConstants.EventTable.RESERVE_CLASS.toString(),
                    GymDataBaseConstants.EventTable.MORE_INFO.toString(),
                    GymDataBaseConstants.EventTable.CMS_EVENT_ID.toString(),
                    GymDataBaseConstants.EventTable.CLASS_CAOST.toString(),
                    GymDataBaseConstants.EventTable.CHILD_CARE.toString(),
                    GymDataBaseConstants.EventTable.BRING_A_FRIEND.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_PICTURE.toString(),
                    GymDataBaseConstants.EventTable.LOCATION_ADDRESS.toString(),
                    GymDataBaseConstants.EventTable.CLASS_VIDFEO_URL.toString(),
                    GymDataBaseConstants.EventTable.SUBCATEGORY.toString()
            };
        }
        else {
            columns = new String[]{
                    GymDataBaseConstants.EventTable.START_DATE.toString(),
                    GymDataBaseConstants.EventTable.END_DATE.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_DESC.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_PHONE.toString(),
                    GymDataBaseConstants.EventTable.INSTRUCTOR_NAME.toString(),
                    GymDataBaseConstants.EventTable.LOCATION.toString(),
                    GymDataBaseConstants.EventTable.CATEGORY.toString(),
                    GymDataBaseConstants.EventTable.CLASS_NAME.toString(),
                    GymDataBaseConstants.EventTable.CLASS_DESC_ID.toString(),
                    GymDataBaseConstants.EventTable.GYM_RESULT_ID.toString(),
                    GymDataBaseConstants.EventTable.RESERVE_CLASS.toString(),
                    GymDataBaseConstants.EventTable.MORE_INFO.toString()
            };
        }

        List<String> argsList = new ArrayList<String>();
        String operator;

        // WHERE clause for determining the pool of data we receive from the database
        StringBuilder selectionBuilder = new StringBuilder();

        // START -- PART 1 -- Section which adds Gym Result IDs
        operator = "";
        selectionBuilder.append('(');

        for (String resultID : selectedLocationsResultIDs) {
            selectionBuilder.append(operator);
            selectionBuilder.append(whereGymResultIdArgSql);
            argsList.add(resultID);
            operator = " OR ";
        }

        selectionBuilder.append(')');
        // END -- PART 1 -- Section which adds Gym Result IDs


        // START -- PART 2 -- Section which adds instructors and class names
        if(selectedInstructors != null || selectedClassNames != null) {
            selectionBuilder.append(" AND (");

            if (selectedInstructors != null) {
                operator = "";
                for (String instructorName : selectedInstructors) {
                    selectionBuilder.append(operator);
                    selectionBuilder.append(whereInstructorNameArgSql);
                    argsList.add('%' + instructorName);
                    operator = " OR ";
                }
            }

            if (selectedClassNames != null) {
                if (selectedInstructors != null && selectedInstructors.length > 0) {
                    selectionBuilder.append(operator);
                }

                operator = "";

                for (String className : selectedClassNames) {
                    selectionBuilder.append(operator);
                    selectionBuilder.append(whereClassNameArgSql);
                    argsList.add('%' + className);
                    operator = " OR ";
                }
            }

            selectionBuilder.append(')');
        }
        // END -- PART 2 --Section which adds instructors and class names

        if (shouldOnlyShowFreeClasses) {
            selectionBuilder.append(" AND ");
            selectionBuilder.append(GymDataBaseConstants.EventTable.CLASS_NAME);
            selectionBuilder.append(" NOT LIKE ?");
            argsList.add("%$%");
        }

        List<Event> results = new ArrayList<Event>();
        Cursor eventList = null;

        try {
            synchronized (DatabaseHandler.lockObject){
                // Query the DB for all my schedule events based off the pre-built selection and selection arguments
                eventList = executeSqlAndMapRows(
                        GymDataBaseConstants.EventTable.getTableName(),
                        columns,
                        selectionBuilder.toString(),
                        argsList.toArray(new String[0]),
                        GymDataBaseConstants.EventTable.START_DATE.toString(),
                        db
                );

                if (eventList != null && eventList.moveToFirst() && !returnFirstResult) {
                    do results.add(createEventFromMappedRow(eventList, db));
                    while(eventList.moveToNext());

                    eventList.close();
                }
                else if (eventList != null && eventList.moveToFirst() && returnFirstResult) {
                    results.add(createEventFromMappedRow(eventList, db));
                }
            }
        } catch (Exception e) {
            Log.e("EventSQLDAO", e.toString());
            if (eventList != null)
                eventList.close();
            Crashlytics.log(Log.ERROR, "Exception EventSqlDAO  readEventsForMySchedule", e.getMessage());
        }finally {
			if(eventList != null)
				eventList.close();
			Log.d("Completed", "EventSqlDAO  readEventsForMySchedule");
		}
        return eventsAppendedWithGymNames(gyms, results);
    }


    /**
     * Returns true when at least one event for this category and gym has a non-empty subcategory.
     * Every matching row is fully mapped, description lookups included, only to count them.
     */
    public boolean doesEventWithSubcategoryExistForCategory(SQLiteDatabase db, String category, String currentGymResultId) {

        // Values are quote-escaped before substitution, so "Kid's" becomes 'Kid''s' inside the
        // literal. A null value is formatted as the text null.
        String query = String.format(whereSubcategoryExists, escapeQuotes(category), escapeQuotes(currentGymResultId));
        Cursor eventList = null;
        List<Event> results = new ArrayList<Event>();

        try {
            synchronized (DatabaseHandler.lockObject){
                eventList = executeSqlAndMapRows(query, db);

                if (eventList != null && eventList.moveToFirst()) {
                    do {
                        Event aEventData = this.createEventFromMappedRow(eventList, db);
                        results.add(aEventData);
                    } while(eventList.moveToNext());

                    eventList.close();
                }
            }

        } catch (Exception e) {
            Log.e("EventSQLDAO", e.toString());
            if (eventList != null)
                eventList.close();
            Crashlytics.log(Log.ERROR, "Exception EventSqlDAO  readEventsForMySchedule", e.getMessage());
        } finally {
            if (eventList != null)
                eventList.close();
            Log.d("Completed", "EventSqlDAO  readEventsForMySchedule");
        }

        if (results.size() <= 0)
            return false;
        else
            return true;
    }

    /**
     * Returns the distinct non-empty categories of the gym's events that start at or after now.
     * There is no ORDER BY, so list order is whatever SQLite returns. Errors yield the rows read
     * so far.
     */
    public List<String> listOfUniqueEventCategories(SQLiteDatabase db, String gymResultId) {
        Cursor categoryCursor = null;
        List<String> categoryList = new ArrayList<String>();

        try {
            synchronized (DatabaseHandler.lockObject){
                categoryCursor = db.rawQuery(selectDistinctCategories, new String[]{GymConfig.getInstance().getDateNow(), gymResultId});

                if (categoryCursor != null && categoryCursor.moveToFirst()) {
                    do {
                        categoryList.add(categoryCursor.getString(0));
                    } while(categoryCursor.moveToNext());

                    categoryCursor.close();
                }
            }
        } catch (Exception e) {
            Log.e("EventSQLDAO", e.toString());
            if (categoryCursor != null)
                categoryCursor.close();
            Crashlytics.log(Log.ERROR, "Exception EventSqlDAO  readEventsForMySchedule", e.getMessage());
        }finally {
            if (categoryCursor != null)
                categoryCursor.close();
            Log.d("Completed", "EventSqlDAO  readEventsForMySchedule");
        }

        return categoryList;
    }

    @Deprecated
    public List<Event> listOfEventsForCategoryAndGym(SQLiteDatabase db, String category, String currentGymResultId) {
        return null;
    }

    /**
     * Keeps each event whose gym id equals a gym's id in the list and sets its club name from that
     * gym. Events matching no gym are dropped. If the same id appears twice in gyms, the same
     * Event object is added twice and ends up with the later gym's name.
     */
    private List<Event> eventsAppendedWithGymNames(List<Gym> gyms, List<Event> events){
        List<Event> appendedEvents = new ArrayList<Event>(events.size());
        String eId, gId;
        for(Event e : events) {
            eId = e.getGymResultId();
            for(Gym g : gyms){
                gId = g.getGymResultId();
                // gId is the receiver, so each gym in the list needs a non-null result id; a null
                // event id simply fails to match.
                if(gId.equals(eId)){
                    e.setClubName(g.getName());
                    appendedEvents.add(e);
                }
            }
        }
        return appendedEvents;
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Trims, then drops a single leading asterisk, so " *Yoga " becomes "Yoga" and "**Yoga"
     * becomes "*Yoga".
     */
    private String removePrecedingAsterisk(String str) {
        str = str.trim();
        if(str.charAt(0) == '*')
            return str.substring(1, str.length()); //index [1...length - 1]
        else
            return str;
    }

    /**
     * Sorts the caller's list in place, then walks it comparing neighbours. Lists that are null or
     * hold fewer than two entries come back as the same object. Example: ["b","a","a"] sorts to
     * ["a","a","b"]. At index 1 the match bumps index to 2, "a" is added and previous becomes "b".
     * The loop then ends, and "b" is added after the loop, giving ["a","b"].
     */
    private List<String> removeDuplicateStrings(List<String> listOfStrings){

        if(listOfStrings == null || listOfStrings.size() < 2){
            return listOfStrings;
        }

        List<String> newList = null;
        Collections.sort(listOfStrings);
        newList = new ArrayList<String>();
        String previousEntry = listOfStrings.get(0);
        String currentEntry;

        for(int index = 1; index < listOfStrings.size(); index ++) {
            currentEntry = listOfStrings.get(index);
            // On a match the extra increment skips the duplicate, so the next previousEntry is
            // taken past it.
            if (previousEntry.equals(currentEntry))
                index++;
            newList.add(previousEntry);
            if(index < listOfStrings.size())
                previousEntry = listOfStrings.get(index);
        }

        // The last entry held in previousEntry is never added inside the loop, so it is added here
        // unless it is already present.
        if(!newList.contains(previousEntry))
            newList.add(previousEntry);

        return newList;
    }
}
