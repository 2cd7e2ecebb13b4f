/*
 * Shows the sign-up form for an X-ID passed in the intent and fills a club spinner from
 * AccountServices. On submit it copies the trimmed fields into a UserCredentials and checks them
 * in a fixed order. When every check passes it hands them to LoginSyncData, whose notification
 * opens the dashboard. Both Back and the home arrow return to SignUpIdActivity and close this
 * screen.
 */
package com.syterel.com.android.migym.galaxy.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.GalaxyActivity;
import com.syterel.com.android.migym.galaxy.GalaxyUtils;
import com.syterel.com.android.migym.galaxy.models.Club;
import com.syterel.com.android.migym.galaxy.models.UserCredentials;
import com.syterel.com.android.migym.galaxy.proxy.GalaxyProxy;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Second sign-up step: the account form for the X-ID chosen on SignUpIdActivity (extra
 * "clientLoginId"). LoginSyncData registers the member, syncs, and the dashboard opens; the
 * server's 400 errors are shown by LoginSyncData.
 */
public class SignUpActivity extends GalaxyActivity {
	public static final String CLIENT_LOGIN_ID = "clientLoginId";

	private String clientLoginId;
	private Spinner clubSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		secondTitle = getResources().getString(R.string.title_activity_signup);
		super.init(this);
		GymManager.getInstance(this).setRunningActivity(this);

		View v = getLayoutInflater().inflate(R.layout.galaxy_signup, mDrawerLayout, false);
		// Index 0 makes the form the first child, which is the slot DrawerLayout keeps for the
		// main content.
		mDrawerLayout.addView(v, 0);

		addBackButton();
		clientLoginId = getIntent().getStringExtra(CLIENT_LOGIN_ID);
		((TextView) findViewById(R.id.g_signup_xid)).setText(getResources().getString(R.string.g_signup_xid, clientLoginId));
		clubSpinner = (Spinner) findViewById(R.id.g_signup_club);
		findViewById(R.id.g_signup_button_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				signUp();
			}
		});
		loadClubs();
	}

	private void addBackButton() {
		// Only the back arrow: home taps are handled in onOptionsItemSelected.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, Utilities.backButton(), R.string.drawer_open,
				R.string.drawer_close);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			toSignUpId();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default finish, so Back always leads to SignUpIdActivity.
		toSignUpId();
	}

	/**
	 * Back to choosing the X-ID, which SignUpIdActivity fills in again from the prefs.
	 */
	private void toSignUpId() {
		// A fresh SignUpIdActivity is started and this one is finished, so the typed form is
		// dropped; the transition call must follow startActivity or finish to take effect.
		startActivity(new Intent(this, SignUpIdActivity.class));
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	private void loadClubs() {
		showProgress();
		AccountServices.getListOfClubs(new AsyncCallback() {
			@Override
			@SuppressWarnings("unchecked")
			public void onCompletion(Object data) {
				hideProgress();
				// The cast assumes the reply is an ArrayList of Club, and the spinner lists each
				// club by its toString.
				ArrayAdapter<Club> adapter = new ArrayAdapter<Club>(SignUpActivity.this,
						android.R.layout.simple_spinner_item, (ArrayList<Club>) data);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				clubSpinner.setAdapter(adapter);
			}

			@Override
			public void onError(Integer statusCode, Object data) {
				hideProgress();
				// A missing connection gets its own notice; every other status gets the generic
				// sign-up dialog.
				if (statusCode == GalaxyProxy.SC_NO_CONNECTION) {
					displayNoConnection();
				} else {
					createAndShowDialog(R.string.g_signup, R.string.g_dialog_generic, null);
				}
			}
		});
	}

	private String text(int id) {
		// Outer whitespace is removed: ' Ann ' gives 'Ann', and '   ' gives '', which fails the
		// empty checks. The passcode and its confirmation are trimmed the same way.
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	private void signUp() {
		UserCredentials account = new UserCredentials();
		account.setUserName(clientLoginId);
		account.setEmail(text(R.id.g_signup_email));
		account.setFirstName(text(R.id.g_signup_firstname));
		account.setLastName(text(R.id.g_signup_lastname));
		account.setPassword(text(R.id.g_signup_passcode));
		account.setWeight(text(R.id.g_signup_weight));
		account.setBirthday(text(R.id.g_signup_birthday));
		// getSelectedItem is null while the clubs are still loading or after loading failed, so
		// the home club is then null.
		Club club = (Club) clubSpinner.getSelectedItem();
		account.setHomeClub(club == null ? null : club.uuid);

		if (validateInput(account, text(R.id.g_signup_confirm))) {
			hideKeyboard((EditText) findViewById(R.id.g_signup_birthday));
			LoginSyncData signUpSync = new LoginSyncData(getCurrentContext(),
					getResources().getString(R.string.g_dialog_please_wait));
			// The observer is attached before registration starts, so its notification leads to
			// the dashboard.
			signUpSync.addObserver(new Observer() {
				@Override
				public void update(Observable observable, Object data) {
					toDashBoardFromLogin();
				}
			});
			signUpSync.registerNetPulseData(account);
		}
	}

	/**
	 * Only the first failing check is reported, so a bad email with a blank first name shows just
	 * the email message. isValidPassword gets the passcode length, and the confirmation must then
	 * match the passcode exactly.
	 */
	private boolean validateInput(UserCredentials account, String confirm) {
		int message;
		if (!GalaxyUtils.isValidEmail(account.getEmail())) {
			message = R.string.g_signup_dialog_format_email;
		} else if (TextUtils.isEmpty(account.getFirstName()) || TextUtils.isEmpty(account.getLastName())) {
			message = R.string.g_signup_dialog_format_name;
		} else if (!GalaxyUtils.isValidPassword(account.getPassword().length())) {
			message = R.string.g_signup_dialog_format_passcode;
		} else if (!account.getPassword().equals(confirm)) {
			message = R.string.g_signup_dialog_passcode_mismatch;
		} else if (!GalaxyUtils.isValidWeight(account.getWeight())) {
			message = R.string.g_signup_dialog_format_weight;
		} else if (TextUtils.isEmpty(account.getBirthday())) {
			message = R.string.g_signup_dialog_format_dob;
		} else {
			return true;
		}
		createAndShowDialog(R.string.g_signup, message, null);
		return false;
	}
}
