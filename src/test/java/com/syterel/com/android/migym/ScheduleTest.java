/*
 * Tests choosing a gym and its schedule screen: days shown as pager pages or as action bar tabs,
 * the class list for each day, text search, the free-only filter, stepping to the previous day and
 * jumping to a date. Expected values come from querying the club database directly with dbDays and
 * dbClasses, and are compared with what the pages list through classesOn. tapFirstGym, pager,
 * classesOn, dbDays and dbClasses are package-level so CloudUpdateTest can reuse them. page only
 * finds fragments that have a view, so a day must be current or next to the current page before
 * its classes are read.
 */
package com.syterel.com.android.migym;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.Info.Event;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.View.Views.LocationActivity;
import com.syterel.com.android.migym.View.Views.MiGym;
import com.syterel.com.android.migym.View.Views.ScheduleByDateFragment;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.syterel.com.android.migym.adapters.TabsAdapter;
import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.migym.VillageHealthClubs.R;

/** Choose a gym, then its class schedule by day with search, free-class filter and jump to a date. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	@Before
	public void setUp() throws Exception {
		TestState.reset();
	}

	@Test
	public void tappingAGymOpensItsSchedule() throws Exception {
		SchedulesActivity schedule = Robolectric.buildActivity(SchedulesActivity.class, tapFirstGym()).setup().get();
		List<String> days = dbDays();
		assertEquals(days.size(), pager(schedule).getAdapter().getCount());
		// The first day is the current page, so its fragment has a view for classesOn to read.
		assertEquals(dbClasses(days.get(0)), classesOn(schedule, days.get(0)));
	}

	@Test
	public void daysFilterAndJumpToADate() throws Exception {
		SchedulesActivity schedule = Robolectric.buildActivity(SchedulesActivity.class, tapFirstGym()).setup().get();
		// The month is zero-based (Calendar.MARCH), as DatePickerDialog expects.
		jumpTo(schedule, 2027, Calendar.MARCH, 30);
		assertEquals("Tue, Mar 30", ((TextView) schedule.findViewById(R.id.schedule_page_title)).getText().toString());
		// The pager's current item must be the page made for exactly that day.
		assertEquals(page(schedule, "2027-03-30"), ((TabsAdapter) pager(schedule).getAdapter()).getExistingFragmentForPosition(pager(schedule).getCurrentItem()));
		// Classes are listed by start time. The ($) class is the one the free-only filter removes
		// later.
		assertEquals(Arrays.asList("HIIT 30", "Aqua Fit", "Spin Express", "Boxing Bootcamp ($)"), classesOn(schedule, "2027-03-30"));
		((EditText) schedule.findViewById(R.id.schedule_search)).setText("spin");
		// The search ignores case, so lower-case "spin" still keeps Spin Express.
		assertEquals(Arrays.asList("Spin Express"), classesOn(schedule, "2027-03-30"));
		((EditText) schedule.findViewById(R.id.schedule_search)).setText("");
		// The search is cleared first, so the free-only filter applies to the whole day's list.
		schedule.findViewById(R.id.schedule_free_only).performClick();
		assertEquals(Arrays.asList("HIIT 30", "Aqua Fit", "Spin Express"), classesOn(schedule, "2027-03-30"));
		schedule.findViewById(R.id.schedule_previous).performClick();
		// The previous button moves to the day before, and that day's page now has a view.
		assertEquals(Arrays.asList("Spin Express", "Morning Flow Yoga", "HIIT 30", "Total Body Strength"), classesOn(schedule, "2027-03-29"));
	}

	@Test
	public void scrollToDateSelectsTheFirstClassNotEnded() throws Exception {
		SchedulesActivity schedule = Robolectric.buildActivity(SchedulesActivity.class, tapFirstGym()).setup().get();
		jumpTo(schedule, 2027, Calendar.MARCH, 30);
		Calendar at = Calendar.getInstance();
		// Sets 11:00 on the chosen day. Seconds and milliseconds keep the values from the time
		// now.
		at.set(2027, Calendar.MARCH, 30, 11, 0);
		((ScheduleByDateFragment) page(schedule, "2027-03-30")).smoothScrollToDate(at.getTime());
		// The first class not yet ended at 11:00 sits at index 2 of that day's list.
		assertEquals(2, ((ListView) page(schedule, "2027-03-30").getView().findViewById(R.id.schedule_list)).getSelectedItemPosition());
	}

	@Test
	public void withoutSubcategoriesTheDaysAreActionBarTabs() throws Exception {
		Intent intent = tapFirstGym();
		// Subcategories are switched off on the shared config after the tap but before the screen
		// is built. The screen then uses action bar tabs and hides its header.
		GymConfig.getInstance().setIsSubcategoriesEnabled(false);
		SchedulesActivity schedule = Robolectric.buildActivity(SchedulesActivity.class, intent).setup().get();
		assertEquals(dbDays().size(), schedule.getSupportActionBar().getTabCount());
		assertEquals(View.GONE, schedule.findViewById(R.id.schedule_header).getVisibility());
		// Selecting the third tab moves the pager to index 2.
		schedule.getSupportActionBar().getTabAt(2).select();
		assertEquals(2, pager(schedule).getCurrentItem());
	}

	@Test
	public void aGymWithoutUpcomingClassesShowsNoClasses() throws Exception {
		Robolectric.buildActivity(MiGym.class).setup();
		// Flags 0 opens the database read-write, so gym 1001's classes can be deleted before the
		// screen reads them.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Utilities.getDataBasePath(RuntimeEnvironment.getApplication()) + Utilities.DATABASE_NAME, null, 0);
		db.execSQL("DELETE FROM Event WHERE gym_result_id = '1001'");
		db.close();
		SchedulesActivity schedule = Robolectric.buildActivity(SchedulesActivity.class, tapFirstGym()).setup().get();
		assertEquals(0, pager(schedule).getAdapter().getCount());
		assertEquals(View.VISIBLE, schedule.findViewById(R.id.schedule_no_classes).getVisibility());
		jumpTo(schedule, 2027, Calendar.MARCH, 30);
		// Jumping to a date with no pages shows a toast instead of moving.
		assertEquals(schedule.getString(R.string.schedule_no_classes_on_day), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGymChosenAfterGoingFromFitnessToTheScheduleOpensTheSchedule() throws Exception {
		// Builds MiGym, then the login screen, then the schedule, then taps a gym. The test passes
		// if the tap still opens the schedule after that order.
		Robolectric.buildActivity(MiGym.class).setup();
		Robolectric.buildActivity(LoginActivity.class).setup();
		Robolectric.buildActivity(SchedulesActivity.class).setup();
		tapFirstGym();
	}

	@Test
	public void openedWithoutATapTheScheduleReadsTheLastChosenGym() throws Exception {
		Robolectric.buildActivity(MiGym.class).setup();
		// Gym 1002 is written to the resultid file. The schedule, opened with no tap intent, must
		// then show that gym.
		Utilities.saveStringsToFile("1002", "resultid", RuntimeEnvironment.getApplication());
		SchedulesActivity schedule = Robolectric.buildActivity(SchedulesActivity.class).setup().get();
		assertEquals("Village Health Northside", GymManager.getInstance(schedule).getSelectedGym().getName());
		assertEquals(View.GONE, schedule.findViewById(R.id.schedule_no_classes).getVisibility());
	}

	/** Starts the app (unless started), taps the first gym and returns the screen it opens. */
	static Intent tapFirstGym() throws Exception {
		// A null current activity is taken to mean the app has not started, so MiGym is built only
		// then.
		if (Utilities.currentActivity == null) {
			Robolectric.buildActivity(MiGym.class).setup();
		}
		LocationActivity gyms = Robolectric.buildActivity(LocationActivity.class).setup().get();
		ListView list = (ListView) ((DrawerLayout) gyms.findViewById(R.id.drawer_layout)).getChildAt(0);
		// Earlier started activities are cleared, so the loop below sees only what the tap starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Clicks position 0 with a null view and id 0.
		list.performItemClick(null, 0, 0);
		// Up to 200 rounds of 50 ms, about ten seconds, for the tap's work to post the start of
		// the next screen.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				// The first screen the tap starts must be the schedule.
				assertEquals(SchedulesActivity.class.getName(), next.getComponent().getClassName());
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the gym tap opened no screen");
	}

	static void jumpTo(SchedulesActivity schedule, int year, int month, int day) {
		schedule.findViewById(R.id.schedule_jump_to_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		// Pressing the positive button fires the date-set listener, and idling runs what it posts.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ViewPager pager(SchedulesActivity schedule) {
		return (ViewPager) schedule.findViewById(R.id.schedule_pager);
	}

	static Fragment page(SchedulesActivity schedule, String day) {
		for (Fragment fragment : schedule.getSupportFragmentManager().getFragments()) {
			// Pages are matched by the DAY argument each one carries. Fragments without a view are
			// skipped, so a page not on screen is not found.
			if (fragment != null && fragment.getView() != null && day.equals(fragment.getArguments().getString(ScheduleByDateFragment.DAY))) {
				return fragment;
			}
		}
		throw new AssertionError("no page on screen for " + day);
	}

	/** The class names the page of that day lists. */
	static List<String> classesOn(SchedulesActivity schedule, String day) {
		ListView list = (ListView) page(schedule, day).getView().findViewById(R.id.schedule_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The list items are Event objects. The names keep the adapter's order after search
			// and free-only filtering.
			names.add(((Event) list.getAdapter().getItem(i)).getClassName());
		}
		return names;
	}

	/** The club database's days with upcoming classes of gym 1001. */
	static List<String> dbDays() {
		// Days are the first ten characters of start_date, which is the date part of a "yyyy-MM-dd
		// HH:mm" value. Only classes not ended by the config's current date count, matching what
		// the schedule shows.
		return query("SELECT DISTINCT substr(start_date, 1, 10) FROM Event WHERE gym_result_id = '1001' AND end_date >= ? ORDER BY start_date", GymConfig.getInstance().getDateNow());
	}

	/** The club database's upcoming classes of gym 1001 on that day. */
	static List<String> dbClasses(String day) {
		// The day with a trailing % wildcard matches every start on that day.
		return query("SELECT class_name FROM Event WHERE gym_result_id = '1001' AND end_date >= ? AND start_date LIKE ? ORDER BY start_date", GymConfig.getInstance().getDateNow(), day + "%");
	}

	private static List<String> query(String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Utilities.getDataBasePath(RuntimeEnvironment.getApplication()) + Utilities.DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery(sql, args);
		List<String> values = new ArrayList<String>();
		// Only the first column of each row is kept, in the order of the query.
		while (cursor.moveToNext()) {
			values.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return values;
	}
}
