package com.syterel.com.android.migym.Data.DAO.DatabaseService;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.StartUpManager;
import com.crashlytics.android.Crashlytics;

import java.util.Observable;
import java.util.Observer;

/** 
 *  This class reads the gym configuration and the gym database,
 *  then notifies its observers and the observer passed to the constructor.
 */
public class DatabaseReadService extends Observable {
	
	private Context context;
	private Observer observer;
	
	/**
	 * DatabaseReadService Constructor.
	 */
	public DatabaseReadService(Context context, Observer observer){
		
		this.context = context;
		this.observer = observer;
		// Reading happens synchronously inside the constructor, before any caller can call
		// addObserver. Only the observer passed here is notified in practice.
		readConfigFile();
		readDataBase();
	}
	
	/**
	 * reading the gym configuration plist.
	 */
	private void readConfigFile(){
		
		try {
			
			StartUpManager startUpManager = new StartUpManager(context);
			startUpManager.readGymConfigurationsFromPlist();
			
		} catch (Exception e) {
			
			Crashlytics.log(Log.ERROR, "DatabaseReadService readConfigFile ", e.getMessage());
		}
	}
	
	/**
	 * reading the migym database file which is source of data for all the required activities.
	 */
	private void readDataBase(){
		
		try {
			
			// If reading throws, triggerObservers is skipped and the observer is never called.
			GymManager.getInstance(context).setAllGyms(GymManager.getInstance(context).readAllGyms());
			triggerObservers();
			
		} catch (Exception e) {
			
			Crashlytics.log(Log.ERROR, "DatabaseReadService readDataBase ", e.getMessage());
		}
	}
	
	/**
	 * Notifies the registered observers and the observer passed to the constructor.
	 */
	private void triggerObservers(){
		setChanged();
		notifyObservers();
		// Passes 0 as the data argument. Observer must not be null, or this throws inside
		// readDataBase's try, which only logs it.
		observer.update(this, 0);
	}

}
