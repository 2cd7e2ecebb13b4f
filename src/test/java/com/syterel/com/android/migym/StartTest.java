/*
 * Checks app start-up: the launcher reads the plist config, starts the database download service
 * with a result receiver and opens the gym list with three clubs. Further tests cover the drawer
 * row of the screen already shown, typed plist values, file-backed strings and the fallback rules
 * of Utilities.getString and getBoolean. Each test starts from TestState.reset.
 */
package com.syterel.com.android.migym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.DataBaseDownloadService;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.View.Views.LocationActivity;
import com.syterel.com.android.migym.View.Views.MiGym;
import com.syterel.com.android.migym.plist.XMLPropertyListConfiguration;
import com.syterel.com.migym.VillageHealthClubs.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		// Robolectric gives each test a new application, read here after the statics are dropped.
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void launcherReadsConfigStartsUpdateAndShowsGyms() {
		Robolectric.buildActivity(MiGym.class).setup();
		assertEquals("villagehealth", GymConfig.getInstance().getCloud_db_directory());
		// The app name is read through a library's R class, which resolves to the app's merged
		// string resources.
		assertEquals("Village Health Clubs", app.getString(com.dm.zbar.android.scanner.R.string.app_name));

		ShadowApplication shadow = shadowOf(app);
		Intent update = shadow.getNextStartedService();
		assertEquals(DataBaseDownloadService.class.getName(), update.getComponent().getClassName());
		// The download service is given a result receiver in its extras.
		assertTrue(update.hasExtra("receiver"));

		Intent next = shadow.getNextStartedActivity();
		LocationActivity gyms = Robolectric.buildActivity(LocationActivity.class, next).setup().get();
		// The gym list is the first child of the drawer layout.
		ListView list = (ListView) ((DrawerLayout) gyms.findViewById(R.id.drawer_layout)).getChildAt(0);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Village Health Downtown", list.getAdapter().getItem(0));
	}

	@Test
	public void theDrawerRowOfTheScreenOnShowOpensNoOther() {
		Robolectric.buildActivity(MiGym.class).setup();
		LocationActivity gyms = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// Clears earlier starts so that only a start caused by the click would be seen; row 0 is
		// the gym list itself.
		shadowOf(app).clearNextStartedActivities();
		((ListView) gyms.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void plistValuesKeepTheirTypes() throws Exception {
		XMLPropertyListConfiguration.readPlist(app);
		GymConfig config = GymConfig.getInstance();
		// Numeric plist values arrive as ints and booleans as booleans, not as strings.
		assertEquals(137, config.getBrand_color_green());
		assertFalse(config.isFitfriends_enabled());
		assertTrue(config.isPromotion_enabled());
	}

	@Test
	public void filesReadBackAndMissingOnesAreEmpty() {
		// A file that was never written reads back as an empty string, not null.
		assertEquals("", Utilities.getStringFromFile(app, "resultid"));
		Utilities.saveStringsToFile("1002", "resultid", app);
		assertEquals("1002", Utilities.getStringFromFile(app, "resultid"));
	}

	@Test
	public void chainFeaturesFallBackToThePlistValue() throws Exception {
		XMLPropertyListConfiguration.readPlist(app);
		GymConfig config = GymConfig.getInstance();
		// A null override falls back to the plist value, a non-null override wins, and an unknown
		// key yields an empty string.
		assertEquals("villagehealth", Utilities.getString(null, "netpulse_brand_name", config));
		assertEquals("other", Utilities.getString("other", "netpulse_brand_name", config));
		assertEquals("", Utilities.getString(null, "no_such_key", config));
		assertTrue(Utilities.getBoolean(null, "promotion_enabled", config));
		// The string "false" overrides a plist value of true.
		assertFalse(Utilities.getBoolean("false", "promotion_enabled", config));
	}
}
