package com.syterel.com.android.migym.Data.DAO.DatabaseService;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.crashlytics.android.Crashlytics;

import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;

/**DataBaseDownloadService class extends IntentService. It downloads the database from the cloud server
 * using IntentService. Intent service is a base class for services that handles asynchronous
 * request on demand.
 *
 */
public class DataBaseDownloadService extends IntentService {
	
	private boolean needRefresh = false;
	private DownloadandUnzipManager downloadDB;
	
	/**
	 * DataBaseDownloadService is a constructor and it passes a String.
	 * @param name is ignored; the worker is always named DataBaseDownloadService.
	 */
	public DataBaseDownloadService(String name) {
		// The name argument is discarded so the worker thread name is fixed.
		super("DataBaseDownloadService");
	}
	
	public DataBaseDownloadService(){
		super("DataBaseDownloadService");
	}
	
	/**
	 * onHandleIntent is a method from IntentService, it downloads the database
	 * form the cloud server.
	 * @param intent carries the ResultReceiver that gets the result, under the "receiver" extra.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		
		if(intent != null)
		{
		
			// May be null. The download still runs, and the result is just not reported.
			ResultReceiver receiver = intent.getParcelableExtra("receiver");
			try {
			
				// Marks a download in progress. Only the handled exceptions reset it here; on
				// success DataBaseReceiver sets it true when it publishes.
				Utilities.initialDownloadFinished = false;
				downloadDB = new DownloadandUnzipManager(GymManager.getInstance(getApplicationContext()).getApplicationContext());
				needRefresh = downloadDB.downloadDatabaseFromRemoteLocation();
				
			} catch (IllegalStateException e) {
				Utilities.initialDownloadFinished = true;
				needRefresh = false;
				Crashlytics.log(Log.ERROR, "IllegalStateException DataBaseDownloadService doInBackground", e.getMessage());
				
			} catch (ClientProtocolException e) {
				Utilities.initialDownloadFinished = true;
				needRefresh = false;
				Crashlytics.log(Log.ERROR, "ClientProtocolException DataBaseDownloadService doInBackground", e.getMessage());
				
			} catch (UnknownHostException e) {
				Utilities.initialDownloadFinished = true;
				needRefresh = false;
				Crashlytics.log(Log.ERROR, "UnknownHostException DataBaseDownloadService doInBackground", e.getMessage());
				
			}
			
			if (receiver != null){
				Bundle bundle = new Bundle();
				bundle.putBoolean("refresh", needRefresh);
				// The result code must equal GymConstants.DOWNLOAD_REQUEST, or DataBaseReceiver
				// ignores the bundle.
				receiver.send(GymConstants.DOWNLOAD_REQUEST, bundle);
			}
		}
	}
	
}
