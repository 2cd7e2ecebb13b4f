package com.syterel.com.android.migym.Data.DAO.DatabaseService;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Utility.CheckConnectivity;
import com.syterel.com.android.migym.Utility.StartUpManager;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.View.Views.ContactUsActivity;
import com.syterel.com.android.migym.View.Views.LocationActivity;
import com.syterel.com.android.migym.View.Views.MiGym;
import com.syterel.com.android.migym.View.Views.ScheduleByDateFragment;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.crashlytics.android.Crashlytics;

import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;

/**This AsyncDownload class extends AsyncTask and it allows to perform background operation and publish result
 * on UI thread without use of thread and handler function.AsyncTask enables proper and easy use of UI thread, it allow
 * to perform background operation and publish results.
 *
 */
public class AsyncDownload extends AsyncTask<String, Void, Boolean>{
	
	/**
	 * Stays false when the download is skipped or fails, so onPostExecute only refreshes the
	 * current screen.
	 */
	private boolean needRefresh = false;
	private DownloadandUnzipManager downloadDB;
	private Context context;
	
	/**
	 * AsyncDownload is a constructor and it passes context .
	 * @param context is use to access application resources and classes.
	 */
	public AsyncDownload(Context context) {
		
		this.context = context;
	}
	
	/**This method downloads the database from the cloud server when the initialDownloadFinished flag is set.
	 * 
	 * @return whether the downloaded data needs to be read again. 
	 */
	@Override
	public Boolean doInBackground(String... params) {
		
		try {
			// onPreExecute sets this flag true just before, so this check always passes when the
			// task runs through execute().
			if(Utilities.initialDownloadFinished)
			{
				downloadDB = new DownloadandUnzipManager(GymManager.getInstance(context).getApplicationContext());
				needRefresh = downloadDB.downloadDatabaseFromRemoteLocation();
			}
			
		} catch (IllegalStateException e) {
			// Each handled failure marks the download finished so later attempts are not blocked.
			// Other exceptions are not caught and end the task.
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
		
		return needRefresh;
	}	
	 
	/**This method updates all user defined classes and methods and refresh the internal data.
	 * 
	 */
	@Override
	public void onPostExecute(Boolean needRefresh) {
		
		try {
			// Uses the field, not the parameter; both carry the same value returned from
			// doInBackground.
			if(this.needRefresh)
			{
				Log.d("DownloadandUnzipManager", "Need to read the SQL data again.");
				
				GymManager gymManager = GymManager.getInstance(context);	
				gymManager.updateAllGyms();
				
				// Reread config file . . . 
				StartUpManager startUpManager = new StartUpManager(context);
				startUpManager.readGymConfigurationsFromPlist();
					
				// Inside this branch needRefresh is true, so this connectivity message is never
				// shown.
				if(!needRefresh)
				{
					CheckConnectivity check = new CheckConnectivity();
					check.connectivityMessage(Utilities.currentActivity);
				}
				
				// Assumes Utilities.currentActivity is set. If it is null, getClass() throws and
				// the catch below logs it.
				if(LocationActivity.class.equals(Utilities.currentActivity.getClass()))
				{
					LocationActivity locationActivity = (LocationActivity)Utilities.currentActivity;
					locationActivity.refreshScreen();
				}
				else
				{
					
					refreshSchedule();
				}
			}
			else
				refreshSchedule();

		} catch (Exception e) {
			
			Crashlytics.log(Log.ERROR, " updateAllGyms AsyncDownload", e.getMessage());
		}
		
		// Runs even after an exception, so the flag never stays false after a completed task.
		Utilities.initialDownloadFinished = true;
	}

	/**This refreshSchedule class first checks the classes with handling methods and then it refresh the schedule activities screens.
	 * 
	 */
	private void refreshSchedule() {
		
		ScheduleByDateFragment byDateFragment = new ScheduleByDateFragment();
		// Fresh instances: their refresh calls act on the schedule on screen.
		SchedulesActivity activity = new SchedulesActivity();
		if(MiGym.class.equals(Utilities.currentActivity.getClass()) || ContactUsActivity.class.equals(Utilities.currentActivity.getClass())){
			return;
		}
		else if(SchedulesActivity.class.equals(Utilities.currentActivity.getClass())){
			
			byDateFragment.refreshSchedules();
			activity.refreshActivity();
		}
		else if(LocationActivity.class.equals(Utilities.currentActivity.getClass())){
			
			LocationActivity locationScreenActivity = (LocationActivity)Utilities.currentActivity;
			locationScreenActivity.refreshScreen();
		}
		else{
			// Any screen not matched above must extend BaseSherlockActivity, or the cast throws
			// ClassCastException.
			BaseSherlockActivity base = (BaseSherlockActivity)Utilities.currentActivity;
			base.refreshScreen();
		}
	}
		
	@Override
	public void onPreExecute() {
		
		Utilities.initialDownloadFinished = true;
	}
	
	@Override
	public void onCancelled() {
		
		super.onCancelled();
	}
}
