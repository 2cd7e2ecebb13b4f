/*
 * Fetches one challenge off the UI thread. doInBackground reads the id under the challengeId key
 * from the first parameter map and returns the proxy's result map unchanged.
 */
package com.syterel.com.android.migym.galaxy.challenge;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.ChallengeProxy;

import java.util.Map;

public class ChallengeTask extends BaseAsyncTask {

    protected static final String CHALLENGEID_KEY = "challengeId";

    public ChallengeTask(AsyncCallback cb) {
        super(cb);
    }

    @Override
    protected Map<String, Object> doInBackground(Map<String, String>... params) {
        String id = params[0].get(CHALLENGEID_KEY);
        return ChallengeProxy.getChallenge(id);
    }
}
