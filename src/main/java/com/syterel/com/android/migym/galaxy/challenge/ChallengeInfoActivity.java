/*
 * Shows one challenge from the intent extras, with two toggle buttons that swap a description
 * fragment and a standings fragment inside a single container. onCreate builds both fragments and
 * gives each the same challenge in its arguments. It then wires the toggles and shows the
 * description first. challengeFrom, also read from the extras, decides whether the home button and
 * the back key lead to the dashboard or to the challenge list.
 */
package com.syterel.com.android.migym.galaxy.challenge;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.galaxy.GalaxyActivity;
import com.syterel.com.android.migym.galaxy.models.Challenge;
import com.syterel.com.android.migym.galaxy.widget.GalaxyToggleButton;
import com.syterel.com.migym.VillageHealthClubs.R;

public class ChallengeInfoActivity extends GalaxyActivity {

	public static final String CHALLENGE_KEY = "challenge_id_key";
	public static final String FROM_CHALENGE = "challenge_list_id";
	
	protected Challenge challenge;

	private FragmentManager fm;

	private GalaxyToggleButton toggleDescription;
	private GalaxyToggleButton toggleStandings;
	private Fragment descriptionFragment;
	private Fragment standingsFragment;
	/**
	 * The value 1 sends back navigation to the dashboard; any other value, including this default
	 * of 0, goes to the challenge list.
	 */
	private int challengeFrom = 0;

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		secondTitle = getResources().getString(R.string.title_activity_challenge);
		super.init(ChallengeInfoActivity.this);
		GymManager.getInstance(this).setRunningActivity(this);
		
		View v = getLayoutInflater().inflate(R.layout.galaxy_challenge_info, mDrawerLayout, false);
		// Index 0 makes the inflated screen the first child of the drawer layout, the position it
		// uses for main content.
		mDrawerLayout.addView(v, 0);

		addBackButton();

		fm = this.getSupportFragmentManager();
		// The fragments are created before setupExtras because that method sets their arguments.
		descriptionFragment = new ChallengeDescriptionFragment();
		standingsFragment = new ChallengeStandingsFragment();

		setupExtras();
		// setupListeners has to run before toggleDescriptionOn, since it assigns the two toggle
		// fields that method uses.
		setupListeners();
		toggleDescriptionOn(true);
	}

	private void addBackButton() {
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, Utilities.backButton(), R.string.drawer_open,
				R.string.drawer_close) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu();
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				supportInvalidateOptionsMenu();
			}
		};
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// A home press from a dashboard-opened challenge goes to the dashboard, and one from
			// anywhere else goes back to the challenge list with the current challenge.
			if (challengeFrom == 1)
				toDashboard();
			else
				toChallenges(challenge);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	
	
	
	/**
	 * Get the challenge and where it was opened from out of the intent extras.
	 * 
	 */
	private void setupExtras() {

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this.challenge = (Challenge) extras.getSerializable(CHALLENGE_KEY);
			// Whenever extras exist, the FROM_CHALENGE extra must be present, since the value is
			// unboxed into an int.
			challengeFrom = (Integer) extras.getSerializable(FROM_CHALENGE);
			
			// A single Bundle is shared by both fragments, and each reads the challenge under the
			// same key.
			Bundle args = new Bundle();
			args.putSerializable(CHALLENGE_KEY, challenge);
			descriptionFragment.setArguments(args);
			standingsFragment.setArguments(args);
		}
	}

	/**
	 * Set initial view and listeners for toggle buttons.
	 */
	private void setupListeners() {
		toggleDescription = (GalaxyToggleButton) findViewById(R.id.g_chall_toggle_desc);
		toggleDescription.setIsLeftButton(true);
		toggleDescription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleDescriptionOn(true);
			}
		});

		toggleStandings = (GalaxyToggleButton) findViewById(R.id.g_chall_toggle_stand);
		toggleStandings.setIsLeftButton(false);
		toggleStandings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleDescriptionOn(false);
			}
		});
	}

	/**
	 * Set states of toggle buttons according to active fragment, replace active
	 * toggle fragment and set animation.
	 * 
	 * @param showDescFragment
	 */
	private void toggleDescriptionOn(boolean showDescFragment) {
		// Each call checks one toggle and unchecks the other, swaps their background and text
		// colours, and replaces whatever fragment is in the container. The description slides in
		// from one side and the standings from the other.
		FragmentTransaction ft = fm.beginTransaction();

		if (showDescFragment) {
			toggleDescription.setChecked(true);
			toggleDescription.setTextColor(Color.parseColor("#FFFFFFFF"));
			toggleDescription.setBackgroundResource(R.drawable.g_togbutton_left_down);
			toggleStandings.setChecked(false);
			toggleStandings.setBackgroundResource(R.drawable.g_togbutton_right);
			toggleStandings.setTextColor(Color.parseColor("#FF333333"));
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
			ft.replace(R.id.g_chall_info_fragcontainer, descriptionFragment);
		} else {
			toggleDescription.setChecked(false);
			toggleDescription.setBackgroundResource(R.drawable.g_togbutton_left);
			toggleDescription.setTextColor(Color.parseColor("#FF333333"));
			toggleStandings.setChecked(true);
			toggleStandings.setBackgroundResource(R.drawable.g_togbutton_right_down);
			toggleStandings.setTextColor(Color.parseColor("#FFFFFFFF"));
			ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
			ft.replace(R.id.g_chall_info_fragcontainer, standingsFragment);
		}
		// The replace is applied only once this commit runs, and the same call also switches the
		// fragments when a toggle button is tapped.
		ft.commit();
	}

	@Override
	public void activityInitialzation() {
		super.activityInitialzation();
	}
	
	/**
	 * Back follows the same rule as the home button, and false is returned for every key, back
	 * included.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent e)
	{
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
        	if (challengeFrom == 1)
    			toDashboard();
    		else
    			toChallenges(challenge);
        }
		return false;
	}


}
