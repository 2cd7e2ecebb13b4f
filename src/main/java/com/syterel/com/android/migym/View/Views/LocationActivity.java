/*
 * Builds gyms and the adapter's names from the same list in the same order, so a tapped position
 * indexes straight into gyms.
 */
package com.syterel.com.android.migym.View.Views;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.async.SynchronizationTask;
import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * The gym list: a tap selects the gym and opens its screen through SynchronizationTask.
 */
public class LocationActivity extends BaseSherlockActivity {

	private ListView gymList;
	private List<Gym> gyms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		secondTitle = getString(R.string.title_activity_location);
		super.init(this);
		gymList = new ListView(this);
		// Added at index 0 so the gym list sits under the drawer.
		mDrawerLayout.addView(gymList, 0);
		gymList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new task is made for each tap; tapping twice starts two.
				new SynchronizationTask(gyms.get(position), LocationActivity.this).execute();
			}
		});
		refreshScreen();
	}

	@Override
	public void refreshScreen() {
		// Rereads every gym and replaces the adapter, so gyms and the shown names stay in step;
		// onCreate calls it only after gymList exists.
		gyms = GymManager.getInstance(this).getAllGyms();
		List<String> names = new ArrayList<String>();
		for (Gym gym : gyms) {
			names.add(gym.getName());
		}
		gymList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
