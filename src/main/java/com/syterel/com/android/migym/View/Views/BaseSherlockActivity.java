/*
 * Gives each subclass the same drawer and action bar behaviour once it calls init. init reads
 * secondTitle, so a subclass sets it first. It then fills the drawer from drawerRows, wires an
 * ActionBarDrawerToggle that swaps the title between mTitle and mDrawerTitle, and ends by calling
 * the activityInitialzation hook. onResume stores the activity in the static
 * Utilities.currentActivity, which getCurrentActivity returns. Back can start a configured home
 * screen before the usual finish.
 */
package com.syterel.com.android.migym.View.Views;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syterel.com.android.migym.ActivityOnStart;
import com.syterel.com.android.migym.RefreshInterface;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.Info.DrawerRow;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.galaxy.dashboard.DashboardActivity;
import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * Base of every screen: the navigation drawer, the action bar titles and the drawer toggle.
 * Screens call init(this) after onCreate and add their content to mDrawerLayout at index 0.
 */
public class BaseSherlockActivity extends SherlockFragmentActivity implements ActivityOnStart, RefreshInterface {

	protected DrawerLayout mDrawerLayout;
	protected ActionBarDrawerToggle mDrawerToggle;
	protected CharSequence mTitle;
	protected CharSequence mDrawerTitle;
	/**
	 * Read only inside init: set it before calling init, or the activity's own title is shown
	 * instead.
	 */
	protected String secondTitle;
	private ListView mDrawerList;

	/**
	 * The rows of the navigation drawer, one for each screen it opens.
	 */
	protected List<DrawerRow> drawerRows() {
		List<DrawerRow> rows = new ArrayList<DrawerRow>();
		// A row's list position is the index both the adapter and the click listener use, so this
		// order is the drawer order.
		rows.add(new DrawerRow(getString(R.string.drawer_locations), R.drawable.ic_launcher, LocationActivity.class));
		rows.add(new DrawerRow(getString(R.string.title_activity_schedules), android.R.drawable.ic_menu_my_calendar, SchedulesActivity.class));
		rows.add(new DrawerRow(getString(R.string.title_activity_contact_us), android.R.drawable.ic_menu_call, ContactUsActivity.class));
		rows.add(new DrawerRow(getString(R.string.drawer_fitness), R.drawable.number_of_workouts_icon, DashboardActivity.class));
		return rows;
	}

	public void init(Activity a) {
		setContentView(R.layout.base_drawer);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		final List<DrawerRow> rows = drawerRows();
		// simple_list_item_1 would show each DrawerRow's toString; getView overwrites the text
		// with the row's name and puts its icon on the left.
		mDrawerList.setAdapter(new ArrayAdapter<DrawerRow>(this, android.R.layout.simple_list_item_1, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(rows.get(position).name);
				row.setCompoundDrawablesWithIntrinsicBounds(rows.get(position).icon, 0, 0, 0);
				return row;
			}
		});
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDrawerLayout.closeDrawer(mDrawerList);
				// Tapping the row of the screen already on display only closes the drawer, so no
				// second copy starts; the check is an exact class match.
				if (!rows.get(position).clss.equals(BaseSherlockActivity.this.getClass())) {
					startActivity(new Intent(BaseSherlockActivity.this, rows.get(position).clss));
				}
			}
		});
		// Example: SchedulesActivity sets secondTitle to its title string before init, so that
		// string is used rather than getTitle().
		mTitle = secondTitle != null ? secondTitle : getTitle();
		mDrawerTitle = getString(R.string.app_name);
		getSupportActionBar().setTitle(mTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// While the drawer is open the action bar shows the app name, and after it closes the
		// screen title; each switch asks for the options menu to be rebuilt.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer,
				R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Runs last, once the drawer and action bar exist; the base version does nothing.
		activityInitialzation();
	}

	@Override
	public void activityInitialzation() {
	}

	@Override
	public void refreshScreen() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Holds the activity that resumed most recently; getCurrentActivity returns it.
		Utilities.currentActivity = this;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Screens that never call init have no toggle, hence this check and the one in
		// onConfigurationChanged; syncState runs after restore so the indicator matches the drawer
		// state.
		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mDrawerToggle != null) {
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button opens or closes the drawer and consumes the event; other items, or any
		// item before init has set mDrawerLayout, go to the superclass.
		if (item.getItemId() == android.R.id.home && mDrawerLayout != null) {
			if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
				mDrawerLayout.closeDrawer(GravityCompat.START);
			} else {
				mDrawerLayout.openDrawer(GravityCompat.START);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Screens that return true go to the configured home screen on Back instead of the previous one.
	 */
	protected boolean shouldGoHomeOnBackPress() {
		return false;
	}

	@Override
	public void onBackPressed() {
		if (shouldGoHomeOnBackPress()) {
			GymConfig config = GymConfig.getInstance();
			// Picks SCHEDULE_CLASS_NAME only when the configured default screen equals
			// SCHEDULE_SCREEN in any letter case; a null config or any other value picks
			// HOME_CLASS_NAME.
			String className = config != null && GymConstants.SCHEDULE_SCREEN.equalsIgnoreCase(config.getDefault_screen())
					? GymConstants.SCHEDULE_CLASS_NAME : GymConstants.HOME_CLASS_NAME;
			try {
				startActivity(new Intent(this, Class.forName(className)));
			} catch (ClassNotFoundException e) {
				// A missing class is only logged, and Back then proceeds as usual.
				Log.d("ClassNotFoundException BaseSherlockActivity onBackPressed", e + "");
			}
		}
		// Runs in both cases, so this screen finishes even after the home screen was started.
		super.onBackPressed();
	}

	public Context getCurrentContext() {
		return this;
	}

	public static Activity getCurrentActivity() {
		return Utilities.currentActivity;
	}
}
