/*
 * Builds one scrolling text view from the selected gym's name, address, hours, email, website and
 * phone numbers, then lets Linkify turn addresses, numbers and links into tappable spans.
 */
package com.syterel.com.android.migym.View.Views;

import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.Data.Info.Phone;
import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * How to reach the selected gym: address, hours, email, website and its phone numbers.
 */
public class ContactUsActivity extends BaseSherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		secondTitle = getString(R.string.title_activity_contact_us);
		super.init(this);
		TextView contact = new TextView(this);
		contact.setPadding(24, 24, 24, 24);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(contact);
		// Index 0 keeps the content as the DrawerLayout's first child, under the drawer list.
		mDrawerLayout.addView(scroll, 0);
		GymManager gymManager = GymManager.getInstance(this);
		// Clears the running activity, as SchedulesActivity also does when it opens.
		gymManager.setRunningActivity(null);
		Gym gym = gymManager.getSelectedGym();
		// With no selected gym, or one without a name, the screen stays blank.
		if (gym == null || gym.getName() == null) {
			return;
		}
		StringBuilder text = new StringBuilder(gym.getName()).append("\n\n").append(gym.getFullAddress(true))
				.append("\n\n").append(gym.getHours()).append("\n\n").append(gym.getEmail()).append("\n").append(gym.getWebsiteUrl());
		// If reading the phones throws, the details are still shown, only without numbers.
		try {
			gymManager.readPhonesForGym(gym);
			for (Phone phone : gym.getPhones()) {
				text.append("\n\n").append(phone.getDepartmentName()).append(": ").append(phone.getPhoneNumber());
				// An extension "12" appends " x12"; a null or empty one appends nothing.
				if (phone.getExtension() != null && phone.getExtension().length() > 0) {
					text.append(" x").append(phone.getExtension());
				}
			}
		} catch (Exception e) {
			Log.d("ContactUsActivity", "No phone numbers: " + e);
		}
		contact.setText(text);
		Linkify.addLinks(contact, Linkify.ALL);
	}
}
