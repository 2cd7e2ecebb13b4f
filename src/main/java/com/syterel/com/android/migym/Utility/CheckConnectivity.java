package com.syterel.com.android.migym.Utility;

import android.app.Activity;
import android.content.Context;

import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * Checks for a network connection and tells the user when there is none.
 */
public class CheckConnectivity {

	/**
	 * @return true when there is a connected active network.
	 */
	public boolean checkNow(Context context) {
		return Connectivity.isConnected(context);
	}

	/**
	 * Shows the "no network" alert on the given activity when there is no connection.
	 */
	public void connectivityMessage(Activity activity) {
		// A null activity does nothing. The alert is shown without a title because "" is passed.
		if (activity != null && !checkNow(activity)) {
			DialogUtils dialogUtils = new DialogUtils(activity);
			dialogUtils.createOkAlert(activity.getResources().getString(R.string.no_network), "");
		}
	}
}
