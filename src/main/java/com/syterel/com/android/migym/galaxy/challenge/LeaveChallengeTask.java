/*
 * Leaves a challenge in the background. It reads the challengeId parameter and returns the proxy's
 * result map unchanged, with no local storage.
 */
package com.syterel.com.android.migym.galaxy.challenge;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.ChallengeProxy;

import java.util.Map;

public class LeaveChallengeTask extends BaseAsyncTask {
	
	protected static final String CHALLENGEID_KEY = "challengeId";
	
	public LeaveChallengeTask(AsyncCallback cb) {
		super(cb);
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {
		String id = params[0].get(CHALLENGEID_KEY);
		return ChallengeProxy.leaveChallenge(id);
	}
}
