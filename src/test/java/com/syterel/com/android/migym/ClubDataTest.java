/*
 * Tests GymManager's reads and writes over the club database, the user-config database and the
 * admin notification data. Each test resets shared state, builds MiGym so the databases are in
 * place, and loads gym 1001. Several tests first rewrite tables directly with SQLiteDatabase to
 * reach edge cases: a missing Event table, description rows without a language code, or a selected
 * gym the database no longer has. classAt searches the events already loaded on the gym, so
 * readEventsForGym must run before it.
 */
package com.syterel.com.android.migym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.MasterDAO;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.Preferences;
import com.syterel.com.android.migym.Data.DAO.SQL.EventSqlDAO;
import com.syterel.com.android.migym.Data.Info.Event;
import com.syterel.com.android.migym.Data.Info.FreeTrialPass;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.Data.Info.Promotion;
import com.syterel.com.android.migym.View.Views.MiGym;

/** GymManager's queries on the club, user-config and admin-notification databases. */
@RunWith(RobolectricTestRunner.class)
public class ClubDataTest {

	private Application app;
	private GymManager gymManager;
	private Gym gym;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		app = RuntimeEnvironment.getApplication();
		// MiGym is built before GymManager is first used, so the app's databases are set up for
		// every test.
		Robolectric.buildActivity(MiGym.class).setup();
		gymManager = GymManager.getInstance(app);
		gym = gymManager.readSelectedGym("1001");
	}

	@Test
	public void clubQueriesReadTheClubDatabases() throws Exception {
		// The read methods fill lists on the gym object rather than returning them, so each getter
		// is called after its read.
		gymManager.readPromotionsForGym(gym);
		assertEquals("Bring a friend for free every Friday.", gym.getPromotions().get(1).getPromoText());
		gymManager.readPhonesForGym(gym);
		assertEquals("217-555-0101", gym.getPhones().get(1).getPhoneNumber());
		assertEquals("Book a Massage", gymManager.readBookitByLocation(gym).get(0).getName());
		assertEquals("Swim all winter", gymManager.readHomeScreenImages().get(1).getCaption());
		assertEquals("schedules", gymManager.readGymConfiguration().get("default_screen"));
		List<String> instructors = gymManager.readInstructorNamesForGyms(Arrays.asList(gym));
		// Names carrying SUB must be left out of the instructor list.
		assertTrue(instructors.contains("Anna Reyes") && !instructors.toString().contains("SUB"));
		List<String> classes = gymManager.readClassNamesForGyms(Arrays.asList(gym));
		// Likewise, canceled classes must be left out of the class names.
		assertTrue(classes.contains("Spin Express") && !classes.toString().contains("Canceled"));
		gymManager.readNextEventForGym(gym);
		assertEquals("1001", gym.getNextEvent().getGymResultId());

		// The card is absent before it is inserted and found afterwards. The null argument is
		// passed in the third position.
		assertFalse(gymManager.isBarcodeAlreadyExist("40001234", gym));
		gymManager.insertMembershipCard(gym, "40001234", null, "Pat");
		assertTrue(gymManager.isBarcodeAlreadyExist("40001234", gym));
		FreeTrialPass pass = new FreeTrialPass();
		pass.setGymResultId("1001");
		pass.setNameOfUser("Pat Member");
		gymManager.insertFreePassData(pass);
		// The free-pass read fills the gym's pass list, including the row just inserted for gym
		// 1001.
		gymManager.readtFreeTrialPasses(gym);
		assertEquals("Pat Member", gym.getFreeTrialPasses().get(0).getNameOfUser());

		assertEquals("The Downtown pool reopens on Monday after maintenance.", gymManager.readNotificationData().get(0).getAdminMessage());
	}

	@Test
	public void aPromotionWithAShareImageCanBeSaved() throws Exception {
		gymManager.readPromotionsForGym(gym);
		Promotion promotion = gym.getPromotions().get(0);
		assertNotNull(promotion.getPromoShareImage());
		// ObjectOutputStream throws NotSerializableException if any field reached from the
		// promotion, share image included, cannot be serialized. The test passes when nothing is
		// thrown.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(promotion);
	}

	@Test
	public void aShareCountUpdateChangesTheGymsRowOnly() {
		gymManager.createShareCountTable();
		MasterDAO masterDAO = MasterDAO.getInstance(app);
		SQLiteDatabase db = masterDAO.openDataBase(Utilities.getDataBasePath(app), GymConstants.CONFIGDB_NAME);
		// Two inserts for the same gym must leave a single row holding the latest count, 2.
		masterDAO.insertShareData(db, "1001", 1);
		masterDAO.insertShareData(db, "1001", 2);
		assertEquals(2, masterDAO.getShareCount(db, "1001"));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "ShareConunt"));
		masterDAO.closeDataBase(db);
	}

	@Test
	public void notificationsOlderThanTheCutoffAreDeleted() {
		// The count afterwards shows that only the newer shipped notification is kept.
		gymManager.deleteTwoDaysBeforeNotification(1797000000000L); // 2026-12-11, between the two shipped notifications
		assertEquals(1, gymManager.countOfNotificationData());
	}

	@Test
	public void withoutLanguageCodesAClassGetsItsDescriptionText() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Utilities.getDataBasePath(app) + Utilities.DATABASE_NAME, null, 0);
		// The table is rebuilt from a select of only id and desc, over rows not marked es, and
		// then renamed back. The result is a description table with no language_code column at
		// all.
		db.execSQL("CREATE TABLE d AS SELECT id, \"desc\" FROM Event_Descriptions WHERE language_code <> 'es'");
		db.execSQL("DROP TABLE Event_Descriptions");
		db.execSQL("ALTER TABLE d RENAME TO Event_Descriptions");
		db.close();
		gymManager.readEventsForGym(gym);
		// The lookup compares the start text exactly as stored, to the minute.
		Event spin = classAt("2027-03-30 12:15");
		assertEquals("Forty-five minutes of climbs, sprints and intervals on the bike.", spin.getClassDescription());
	}

	@Test
	public void aClassAtNoonStartsAtNoon() throws Exception {
		gymManager.readEventsForGym(gym);
		Calendar start = Calendar.getInstance();
		start.setTime(classAt("2027-03-30 12:15").getStartingDate());
		// HOUR_OF_DAY counts from 0 to 23, so a 12:15 start must come back as 12.
		assertEquals(12, start.get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void myScheduleReadsTheChosenClassesWholly() {
		// Chooses only gym 1001 and one class name, passing null and false for the remaining two
		// settings.
		Preferences.setMyScheduleObjects(app, Arrays.asList("1001"), null, Arrays.asList("Morning Flow Yoga"), false);
		Event first = gymManager.readEventsForMySchedule().get(0);
		assertEquals("Vinyasa", first.getSubcategoryName());
		assertEquals("Village Health Downtown", first.getClubName());
		gymManager.readNextMyScheduleEventForGym(gym);
		assertEquals("Vinyasa", gym.getNextMyScheduleEvent().getSubcategoryName());
		// Start texts are compared as strings. This orders them by time because they begin with
		// the year. The next my-schedule event must come after the first one listed.
		assertTrue(gym.getNextMyScheduleEvent().getStartDateInDb().compareTo(first.getStartDateInDb()) > 0);
	}

	@Test
	public void withNoGymInMemoryTheStoredGymIsReadBesideTheOpenDatabase() throws Exception {
		gymManager.insertMembershipCard(gym, "40001234", null, "Pat");
		assertEquals(1, gymManager.countOfMembershipCards());
		Preferences.setSelectedGymIDInPreference(app, "1099"); // a gym the new database no longer has
		// The last chosen gym id is also written to the resultid file. The test passes if
		// updateAllGyms finishes without throwing.
		Utilities.saveStringsToFile("1001", "resultid", app);
		gymManager.updateAllGyms();
	}

	@Test
	public void aGymsUpcomingCategoriesAreListed() {
		SQLiteDatabase db = MasterDAO.getInstance(app).openDataBase(Utilities.getDataBasePath(app), Utilities.DATABASE_NAME);
		// Categories are listed for one gym id. containsAll is a subset check, so extra categories
		// do not fail it.
		List<String> categories = new EventSqlDAO(app).listOfUniqueEventCategories(db, "1001");
		db.close();
		assertTrue(categories.containsAll(Arrays.asList("Yoga", "Cycling", "Aquatics", "Pilates")));
	}

	@Test
	public void aClubDatabaseWithoutClassesHasNoNextClassNorClassNames() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Utilities.getDataBasePath(app) + Utilities.DATABASE_NAME, null, 0);
		// With the Event table dropped, the next event must stay null and the class-name list must
		// come back empty, without throwing.
		db.execSQL("DROP TABLE Event");
		db.close();
		gymManager.readNextEventForGym(gym);
		assertNull(gym.getNextEvent());
		assertTrue(gymManager.readClassNamesForGyms(Arrays.asList(gym)).isEmpty());
	}

	/**
	 * Linear search of the gym's loaded events. It fails the test when no start text matches.
	 */
	private Event classAt(String start) {
		for (Event event : gym.getEvents()) {
			if (start.equals(event.getStartDateInDb())) {
				return event;
			}
		}
		throw new AssertionError("no class at " + start);
	}
}
