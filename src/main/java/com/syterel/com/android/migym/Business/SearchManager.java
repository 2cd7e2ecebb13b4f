/*
 * Keeps the app's chosen gym and runs address lookups. setSelectedGym records the gym on the
 * shared Singleton, then opens the database named by Utilities, loads that gym's events and closes
 * it again. getGymByAddress hands the address to a GeoCoderService. Its result reaches the inner
 * LocationHandler, which stores it and passes it on to this manager's own observers.
 */
package com.syterel.com.android.migym.Business;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.MasterDAO;
import com.syterel.com.android.migym.Data.Info.GeoLocation;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.service.GeoCoderService;

import java.util.Observable;
import java.util.Observer;

public class SearchManager extends Observable {

	private Context myContext;
	private MasterDAO masterDAO;
	private SQLiteDatabase db;

	private static SearchManager searchManager;

	private GeoLocation geoLocation;

	public SearchManager(Context context) {

		this.myContext = context;
		this.masterDAO = new MasterDAO(this.myContext);

	}

	/**
	 * Lazily creates one shared instance; once it exists, the context passed on later calls is
	 * ignored.
	 */
	public static SearchManager getInstance(Context context) {

		if (searchManager == null)
			searchManager = new SearchManager(context);

		return searchManager;
	}

	public void setSelectedGym(Gym gym) throws Exception {

		Singleton.getInstance().selectedGym = gym;

		// Swaps the DAO built in the constructor for the shared MasterDAO instance before opening;
		// the path and file name come from Utilities, so the file opened follows whatever name
		// GymConstants.setDatabaseName last set.
		this.masterDAO = MasterDAO.getInstance(myContext);
		this.db = this.masterDAO
				.openDataBase(Utilities.getDataBasePath(myContext),
						Utilities.DATABASE_NAME);

		// The finally block closes the database whether or not reading the events throws, and the
		// exception still reaches the caller.
		try {
			this.masterDAO.readEventsForGym(gym, db);
		} finally {
			this.masterDAO.closeDataBase(db);
		}
	}

	public void getGymByAddress(Context context,String address) {
		LocationHandler handler = new LocationHandler();
		GeoCoderService service = new GeoCoderService(context);
		// Clears any earlier observers before adding this call's handler, so the service reports
		// only to the new handler.
		if (service.countObservers() > 0) {
			service.deleteObservers();
		}
		service.addObserver(handler);
		service.getGeoCode(address);
	}

	public class LocationHandler implements Observer {

		@Override
		public void update(Observable observable, Object data) {

			// setChanged has to come first because Observable skips notification while its changed
			// flag is unset; observers receive the GeoLocation as the argument.
			geoLocation = (GeoLocation) data;
			setChanged();
			notifyObservers(geoLocation);
			Log.d("SerchManager RESPONSE",""+geoLocation.getLatitude());
		}
	}

}
