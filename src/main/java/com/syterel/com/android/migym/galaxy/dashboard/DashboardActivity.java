package com.syterel.com.android.migym.galaxy.dashboard;

import android.content.Intent;
import android.os.Bundle;

import com.syterel.com.android.migym.galaxy.GalaxyActivity;
import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;

/**
 * The fitness home: the synced goal, challenges and weekly workouts.
 */
public class DashboardActivity extends GalaxyActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!NetpulseAccount.getInstance().isLoggedIn()) {
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		super.init(this);
	}
}
