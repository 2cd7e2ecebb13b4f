/*
 * Shows the record workout landing to a logged-in member; anyone else is sent to LoginActivity
 * before any layout is built. The landing's one action replaces this screen with XCaptureActivity.
 * Back, caught as a key press, and the action bar home arrow both go to the dashboard through
 * toDashboard.
 */
package com.syterel.com.android.migym.galaxy.recordworkout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.galaxy.GalaxyActivity;
import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;
import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * The record workout screen: opens the photo capture (XCaptureActivity), which comes back here on
 * Back. Back and Home from here go to the dashboard.
 */
public class RecordWorkoutLandingActivity extends GalaxyActivity {
	private static final String TAG = RecordWorkoutLandingActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The login check comes first, so a logged-out member never gets the drawer or the layout.
		if (!NetpulseAccount.getInstance().isLoggedIn()) {
			Log.e(TAG, "User is not logged-in");
			finish();
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			return;
		}

		secondTitle = getResources().getString(R.string.title_activity_record);
		super.init(this);
		GymManager.getInstance(this).setRunningActivity(this);
		View view = getLayoutInflater().inflate(R.layout.galaxy_record_landing, mDrawerLayout, false);
		mDrawerLayout.addView(view, 0);
		addBackButton();

		findViewById(R.id.g_record_landing_xcapture).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// XCapture starts a new landing on Back, so this one closes.
				finish();
				startActivity(new Intent(RecordWorkoutLandingActivity.this, XCaptureActivity.class));
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}

	private void addBackButton() {
		// Only the back arrow: home taps are handled in onOptionsItemSelected.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, Utilities.backButton(), R.string.drawer_open,
				R.string.drawer_close);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is consumed by returning true, so super is not called for it.
		if (item.getItemId() == android.R.id.home) {
			toDashboard();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled at key-down and consumed by returning true, so the default Back
		// handling, which would finish the activity, does not run. Any other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toDashboard();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
