package com.syterel.com.android.migym;

import java.lang.reflect.Field;

import com.syterel.stubserver.StubServer;

/**
 * Robolectric gives every test a new application and data folder, while the app keeps its
 * singletons in statics: each test starts by dropping them, as a new process would, with the
 * stand-in server running.
 */
public class TestState {

	/**
	 * Entries are "class#field", relative to com.syterel.com.android.migym. If a class or field is
	 * missing, reset throws in every test. A static final field cannot be set this way.
	 */
	private static final String[] STATICS = {
			"Business.GymManager#gymManager", "Business.GymManager#myContext", "Business.GymManager#masterDAO",
			"Business.SearchManager#searchManager", "Business.Singleton#instance",
			"Data.DAO.MasterDAO#masterDAO", "Data.DAO.SQL.AbstractSqlDAO#gymConfig",
			"Data.Info.GymConfig#instance", "Utility.StartUpManager#masterDAO",
			"Data.DAO.DatabaseService.DownloadandUnzipManager#masterDAO",
			"Config.Utilities#DATABASE_NAME", "Config.Utilities#DOWNLOADEDDB_NAME", "Config.Utilities#currentActivity",
			"galaxy.account.NetpulseAccount#instance", "galaxy.account.LoginSyncData#isSyncCompleted",
			"galaxy.GalaxySyncData#isSyncCompleted", "galaxy.GalaxyActivity#context", "galaxy.GalaxyActivity#intent",
			"galaxy.GalaxyActivity#activityList", "View.Views.SchedulesActivity#shown" };

	private static StubServer server;

	/**
	 * One stand-in server for the whole run: the app reads migym.server once, when its URL
	 * constants load, so it is set before any app class is touched.
	 */
	public static synchronized StubServer server() throws java.io.IOException {
		if (server == null) {
			// Port 0 lets the system pick a free port, so the URL is read back from the server.
			server = StubServer.start(0);
			System.setProperty("migym.server", server.url());
		}
		return server;
	}

	public static void reset() throws Exception {
		// Runs before any app class is loaded, since the URL constants read migym.server only
		// once.
		server();
		for (String entry : STATICS) {
			String[] parts = entry.split("#");
			Field field = Class.forName("com.syterel.com.android.migym." + parts[0]).getDeclaredField(parts[1]);
			field.setAccessible(true);
			// int statics go to 0 and all others to null; a static of another primitive type would
			// make set(null, null) throw.
			if (field.getType() == int.class) {
				field.setInt(null, 0);
			} else {
				field.set(null, null);
			}
		}
	}
}
