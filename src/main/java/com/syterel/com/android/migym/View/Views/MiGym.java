/*
 * Runs start-up in two steps. onCreate records the activity and the screen width, hands the admin
 * notification database name and path to GymManager, and creates a DatabaseReadService given this
 * activity. update, the Observer callback, then starts DataBaseDownloadService with a result
 * receiver, opens LocationActivity and finishes.
 */
package com.syterel.com.android.migym.View.Views;

import java.util.Observable;
import java.util.Observer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.DataBaseDownloadService;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.DataBaseReceiver;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.DatabaseReadService;
import com.syterel.com.android.migym.Utility.ScreenDisplayMetrics;

/**
 * Launcher: takes the screen width, puts the admin notifications in place, reads the plist and the
 * club databases, starts the cloud database update and leads on to the gym list.
 */
public class MiGym extends Activity implements Observer {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here directly because this launcher is not a BaseSherlockActivity, whose onResume
		// would set it.
		Utilities.currentActivity = this;
		ScreenDisplayMetrics.setScreenWidth(getResources().getDisplayMetrics().widthPixels);
		GymManager.getInstance(this).copyNotificationDB(Utilities.getDataBasePath(this), GymConstants.ADMIN_NOTIFICATION_DB);
		new DatabaseReadService(this, this);
	}

	@Override
	public void update(Observable observable, Object data) {
		DataBaseReceiver receiver = new DataBaseReceiver(new Handler());
		receiver.setParentContext(getApplicationContext());
		Intent download = new Intent(this, DataBaseDownloadService.class);
		// The receiver goes in the intent under the key "receiver", where the service can take it
		// to report back.
		download.putExtra("receiver", receiver);
		startService(download);
		startActivity(new Intent(this, LocationActivity.class));
		// Finishing leaves the gym list as the bottom screen, so Back from it does not return
		// here.
		finish();
	}
}
