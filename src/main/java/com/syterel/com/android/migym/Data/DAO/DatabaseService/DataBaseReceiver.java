package com.syterel.com.android.migym.Data.DAO.DatabaseService;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Utility.StartUpManager;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.View.Views.ContactUsActivity;
import com.syterel.com.android.migym.View.Views.LocationActivity;
import com.syterel.com.android.migym.View.Views.MiGym;
import com.syterel.com.android.migym.View.Views.ScheduleByDateFragment;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.crashlytics.android.Crashlytics;

/**DataBaseReceiver class extends ResultReceiver and checks and update data whether it can be use in DataBaseDownloadService class.
 * DataBaseReceiver is Result Receiver object, we can send to DataBaseDownloadService, to allow data 
 * to be sent back to it.
 *
 */
public class DataBaseReceiver extends ResultReceiver {
	
	/**
	 * Static, so the last context set by any receiver instance is the one every receiver uses. It
	 * must be set before a result arrives, or GymManager gets null.
	 */
	private static Context activityContext = null;
	private Boolean needRefresh;

	/**
	 * DataBaseReceiver is a constructor and it passes Handler
	 * @param handler use to send back on the message queue on which it is attached. 
	 */
	public DataBaseReceiver(Handler handler) {
		super(handler);
	}
	
	/**
	 * setParentContext is a public method and it passes context
	 * @param context is use to access the application specific resources and classes.
	 */
	public void setParentContext(Context context){
		activityContext = context;
	}

	/**
	 * onReceiveResult is a method from ResultReceiver. It is called when a result is received.
	 */
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		super.onReceiveResult(resultCode, resultData);
		
		if(resultCode == GymConstants.DOWNLOAD_REQUEST){
			
			// Defaults to false if the "refresh" key is absent.
			needRefresh = resultData.getBoolean("refresh");
			publishResults();
		}
	}
	
	/**
	 * publishResults is private method of DataBaseReceiver class. It update all the service and it handle classes
	 * and methods and update all service.
	 */
	private void publishResults() {
			
			try {
				if(needRefresh)
				{
					Log.d("DownloadandUnzipManager", "Need to read the SQL data again.");
					
					GymManager gymManager = GymManager.getInstance(activityContext);	
					
					gymManager.updateAllGyms();
					
					// Reread config file . . . 
					StartUpManager startUpManager = new StartUpManager(activityContext);
					startUpManager.readGymConfigurationsFromPlist();
					
					// Assumes Utilities.currentActivity is set; a null throws, and the catch below
					// only logs it.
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
				
				Crashlytics.log(Log.ERROR, " updateAllGyms DataBaseReceiver", e.getMessage());
			}
			
			// Set even when refreshing fails, ending the in-progress state that
			// DataBaseDownloadService started.
			Utilities.initialDownloadFinished = true;
	}

	/**
	 * refreshSchedule is a private void method. It check the Schedule screen with different schedule activity 
	 * and perform appropriate operation to refresh the Screen with new content.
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
			BaseSherlockActivity base = (BaseSherlockActivity)Utilities.currentActivity;
			base.refreshScreen();
		}
	}
}
