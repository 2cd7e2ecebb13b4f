/*
 * Tests class booking through three app services against the test server: logging in, reading a
 * class's details and booking it. It also covers the refusals for a full class, a wrong password
 * and an unknown class. Each test resets shared state and takes a host activity from ServicesTest.
 * logIn, details and book each create one service, hook its reply with watch, make the call, and
 * cast what await returns. clazz reads class ids straight from the club database the app opened,
 * so the tests act on real rows rather than fixed ids.
 */
package com.syterel.com.android.migym;

import static com.syterel.com.android.migym.ServicesTest.await;
import static com.syterel.com.android.migym.ServicesTest.host;
import static com.syterel.com.android.migym.ServicesTest.watch;
import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.Preferences;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookClass;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookingDetails;
import com.syterel.com.android.migym.reservationflow.info.MindbodyUserDeatils;
import com.syterel.com.android.migym.reservationflow.service.MindbodyBookClassService;
import com.syterel.com.android.migym.reservationflow.service.MindbodyBookingDetailsService;
import com.syterel.com.android.migym.reservationflow.service.MindbodyLoginService;

/** Class booking (log in, class details, book) and its failures. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		activity = host();
	}

	@Test
	public void aMemberLogsInSeesTheClassAndBooksIt() throws Exception {
		// Gym id 1001 goes in as the third login argument. The favourite-gym assertion below
		// checks that logging in stored it.
		MindbodyUserDeatils member = logIn("member@example.com", "1234");
		assertEquals("SUCCESS", member.statusCode);
		assertEquals("Pat", member.firstName);
		assertEquals("1001", Preferences.getFavoriteGymIDFromPreference(activity));

		// Picks the latest-starting class whose name has no dollar sign. rowid breaks ties between
		// equal start times, so the same row is picked every run.
		String[] lastClass = clazz("SELECT cmsEventId, class_name FROM Event WHERE class_name NOT LIKE '%$%' ORDER BY start_date DESC, rowid LIMIT 1");
		MindbodyBookingDetails details = details(lastClass[0]);
		assertEquals(lastClass[1], details.className);
		// Before any booking the class shows 0 taken out of 20 places. After one booking, the next
		// details read must show 1.
		assertEquals("0", details.currentCapacity);
		assertEquals("20", details.maxCapacity);

		MindbodyBookClass booked = book(member.remotUserId, lastClass[0]);
		assertEquals("SUCCESS", booked.statusCode);
		assertEquals("1", details(lastClass[0]).currentCapacity);
	}

	@Test
	public void aFullClassCannotBeBooked() throws Exception {
		MindbodyUserDeatils member = logIn("member@example.com", "1234");
		// The stand-in server opens with the first class still to start (its dates run from today) full.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		// Shifts every start_date by the whole days between today and the earliest class day, then
		// takes the first shifted start not before the current minute. For example, if the
		// earliest class day is 3 days before today, every start moves forward 3 days. A class at
		// 09:00 on that earliest day then counts only while the time now is 09:00 or earlier.
		String first = clazz("SELECT cmsEventId FROM Event WHERE strftime('%Y-%m-%d %H:%M', start_date, (SELECT CAST(julianday(?) - julianday(date(MIN(start_date))) AS INTEGER) || ' days' FROM Event)) >= ? ORDER BY start_date, rowid LIMIT 1", today, now)[0];
		MindbodyBookingDetails details = details(first);
		// A class is full when its current count already equals its maximum.
		assertEquals(details.maxCapacity, details.currentCapacity);
		assertEquals("CLASS_FULL", book(member.remotUserId, first).statusCode);
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		MindbodyUserDeatils member = logIn("member@example.com", "0000");
		assertEquals("INVALID_LOGIN", member.statusCode);
		assertEquals("Wrong password", member.statusMessage);
	}

	@Test
	public void anUnknownClassIsNotFound() throws Exception {
		// A details request needs no login, so an id matching no class gives NOT_FOUND directly.
		assertEquals("NOT_FOUND", details("no-such-class").statusCode);
	}

	/**
	 * Logs in with the given credentials for gym 1001 and returns the service's answer as a
	 * user-details object.
	 */
	private MindbodyUserDeatils logIn(String user, String password) throws Exception {
		MindbodyLoginService login = new MindbodyLoginService(activity);
		AtomicReference<Object> reply = watch(login);
		login.callMindbodyLoginService(user, password, "1001");
		return (MindbodyUserDeatils) await(reply);
	}

	private MindbodyBookingDetails details(String cmsEventId) throws Exception {
		MindbodyBookingDetailsService service = new MindbodyBookingDetailsService(activity);
		AtomicReference<Object> reply = watch(service);
		service.getBookingDetails(cmsEventId);
		return (MindbodyBookingDetails) await(reply);
	}

	/**
	 * Books the class for the member's remote user id taken from the login answer.
	 */
	private MindbodyBookClass book(String cmsUserId, String cmsEventId) throws Exception {
		MindbodyBookClassService service = new MindbodyBookClassService(activity);
		AtomicReference<Object> reply = watch(service);
		service.bookClass(cmsUserId, cmsEventId);
		return (MindbodyBookClass) await(reply);
	}

	/** One row of the club database the app runs on. */
	private String[] clazz(String sql, String... args) {
		// The path is the app's database directory joined with the club database file name, opened
		// read-only.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Utilities.getDataBasePath(activity) + Utilities.DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery(sql, args);
		// moveToFirst's result is not checked, so the caller's query must match at least one row.
		cursor.moveToFirst();
		String[] row = new String[cursor.getColumnCount()];
		// Every column of that one row is read as a string, in the order of the SELECT.
		for (int i = 0; i < row.length; i++) {
			row[i] = cursor.getString(i);
		}
		cursor.close();
		db.close();
		return row;
	}
}
