package com.syterel.com.android.migym.galaxy.account;

import android.os.Bundle;

import com.syterel.com.android.migym.galaxy.GalaxyActivity;

/**
 * Sign-up form for the X-ID chosen on SignUpIdActivity.
 */
public class SignUpActivity extends GalaxyActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(this);
	}
}
