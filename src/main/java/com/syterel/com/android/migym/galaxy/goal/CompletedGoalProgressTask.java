/*
 * Fetches, in the background, the completed-goal progress for the user whose uuid is passed in the
 * parameter map, and hands back the proxy's result map as is.
 */
package com.syterel.com.android.migym.galaxy.goal;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.GoalProxy;

import java.util.Map;

public class CompletedGoalProgressTask extends BaseAsyncTask {
    protected static final String UUID_KEY = "uuid";

    public CompletedGoalProgressTask(AsyncCallback cb) {
        super(cb);
    }

    @Override
    protected Map<String, Object> doInBackground(Map<String, String>... params) {
        return GoalProxy.getCompletedGoalProgress(params[0].get(UUID_KEY));
    }

}
