/*
 * Tests the cloud database update, in which a new club database is fetched from the test server.
 * It checks that screens already open pick up the new rows. Each test first builds MiGym, which
 * queues the update service. The first test keeps that intent and runs it by hand, so the schedule
 * can be read both before and after the update. The last test points the download URL at a server
 * that is already stopped, so the download fails and the shipped data must remain.
 */
package com.syterel.com.android.migym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.AsyncDownload;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.DataBaseDownloadService;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.DownloadandUnzipManager;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.View.Views.LocationActivity;
import com.syterel.com.android.migym.View.Views.MiGym;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.syterel.com.migym.VillageHealthClubs.R;
import com.syterel.stubserver.StubServer;

/** The cloud database update, served by the stand-in server with classes dated from today. */
@RunWith(RobolectricTestRunner.class)
public class CloudUpdateTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void updateWithChangedClassesReachesTheScheduleShown() throws Exception {
		Robolectric.buildActivity(MiGym.class).setup();
		// MiGym's setup only queues the update service. The intent is held until the schedule has
		// been read in its old state.
		Intent update = shadowOf(app).getNextStartedService();
		SchedulesActivity schedule = Robolectric.buildActivity(SchedulesActivity.class, ScheduleTest.tapFirstGym()).setup().get();
		// The page count and today's classes are read before the update, so the asserts below can
		// show that they changed.
		int daysBefore = ScheduleTest.pager(schedule).getAdapter().getCount();
		String today = ScheduleTest.dbDays().get(0);
		List<String> classesBefore = ScheduleTest.classesOn(schedule, today);

		// The service runs here, and the main looper is then idled so that anything it posted to
		// the open schedule takes effect before the asserts.
		Robolectric.buildIntentService(DataBaseDownloadService.class, update).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();

		List<String> days = ScheduleTest.dbDays();
		// The served database has a different set of class days. The pager must change its count
		// and match the new rows exactly.
		assertNotEquals(daysBefore, days.size());
		assertEquals(days.size(), ScheduleTest.pager(schedule).getAdapter().getCount());
		assertNotEquals(classesBefore, ScheduleTest.classesOn(schedule, today));
		assertEquals(ScheduleTest.dbClasses(today), ScheduleTest.classesOn(schedule, today));
		// The update also raises the static flag marking the first download as done.
		assertTrue(Utilities.initialDownloadFinished);
	}

	@Test
	public void asyncDownloadRefreshesTheGymList() throws Exception {
		Robolectric.buildActivity(MiGym.class).setup();
		LocationActivity gyms = Robolectric.buildActivity(LocationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The gym list is the first child of the drawer layout.
		ListView list = (ListView) ((DrawerLayout) gyms.findViewById(R.id.drawer_layout)).getChildAt(0);
		ListAdapter before = list.getAdapter();
		AsyncDownload download = new AsyncDownload(gyms);
		download.execute();
		// get() blocks until the task's background work ends and returns its result. The idle then
		// runs onPostExecute on the main looper, which is where the adapter swap can happen.
		assertTrue(download.get());
		shadowOf(Looper.getMainLooper()).idle();
		// A new adapter object holding three gyms shows the list was rebuilt, not just refreshed
		// in place.
		assertNotSame(before, list.getAdapter());
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void theSameDatabaseTwiceNeedsNoRefresh() throws Exception {
		Robolectric.buildActivity(MiGym.class).setup();
		// The first download finds a new database and returns true. The second gets the same
		// database back and returns false, meaning nothing needs refreshing.
		assertTrue(new DownloadandUnzipManager(app).downloadDatabaseFromRemoteLocation());
		assertFalse(new DownloadandUnzipManager(app).downloadDatabaseFromRemoteLocation());
	}

	@Test
	public void anUnreachableServerKeepsTheShippedClubs() throws Exception {
		Robolectric.buildActivity(MiGym.class).setup();
		// A server that is started and stopped at once leaves a URL that nothing answers.
		StubServer gone = StubServer.start(0);
		gone.stop();
		GymConfig config = GymConfig.getInstance();
		// Only the server part of the database URL is replaced; the rest of the path is kept.
		config.setDburlPath(config.getDburlPath().replace(TestState.server().url(), gone.url()));
		assertFalse(new DownloadandUnzipManager(app).downloadDatabaseFromRemoteLocation());
		// After the failed download, the three gyms from the shipped database are still read.
		assertEquals(3, GymManager.getInstance(app).readAllGyms().size());
	}
}
