package com.syterel.com.android.migym;

/**
 * Implemented by activities to set up their views in one call.
 */
public interface ActivityOnStart {
	// Method to Initialze Views of the activity
	public void activityInitialzation();

}
