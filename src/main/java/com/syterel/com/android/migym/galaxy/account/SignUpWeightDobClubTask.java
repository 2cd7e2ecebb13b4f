/*
 * Sends weight, date of birth, home club and a uuid to AccountProxy.updateWeightAndDobAndClub,
 * taking each value from the first parameter map, and returns the proxy's result map.
 */
package com.syterel.com.android.migym.galaxy.account;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.AccountProxy;

import java.util.Map;

public class SignUpWeightDobClubTask extends BaseAsyncTask {

	protected static final String UUID_KEY = "uuid";

	protected static final String WEIGHT_KEY = "weight";
	protected static final String DOB_KEY = "dob";
	protected static final String CLUB_KEY = "club";

	public SignUpWeightDobClubTask(AsyncCallback cb) {
		super(cb);
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {

		// The proxy's argument order is weight, dob, uuid, club, which differs from the order the
		// keys are declared in.
		return AccountProxy.updateWeightAndDobAndClub(params[0].get(WEIGHT_KEY), params[0].get(DOB_KEY),
				params[0].get(UUID_KEY), params[0].get(CLUB_KEY));
	}
}
