/*
 * Fetches, in the background, the progress of the active goal for the user whose uuid is passed in
 * the parameter map, and returns the proxy's result map unchanged.
 */
package com.syterel.com.android.migym.galaxy.goal;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.GoalProxy;

import java.util.Map;

public class ActiveGoalProgressTask extends BaseAsyncTask {
    protected static final String UUID_KEY = "uuid";

    public ActiveGoalProgressTask(AsyncCallback cb) {
        super(cb);
    }

    @Override
    protected Map<String, Object> doInBackground(Map<String, String>... params) {
        return GoalProxy.getActiveGoalProgress(params[0].get(UUID_KEY));
    }

}
