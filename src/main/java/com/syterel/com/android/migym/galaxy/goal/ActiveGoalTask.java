/*
 * Fetches the user's active goal in the background. When the response carries a parsed Goal, it
 * overwrites the locally stored goal with it before returning the result map.
 */
package com.syterel.com.android.migym.galaxy.goal;

import android.content.Context;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.models.Goal;
import com.syterel.com.android.migym.galaxy.proxy.GoalProxy;

import java.util.Map;

class ActiveGoalTask extends BaseAsyncTask {
    protected static final String UUID_KEY = "uuid";
    private Context context;

    protected ActiveGoalTask(AsyncCallback cb, Context context) {
        super(cb);
        this.context = context;
    }

    @Override
    protected Map<String, Object> doInBackground(Map<String, String>... params) {
        Map<String, Object> data = GoalProxy.getActiveGoal(params[0].get(UUID_KEY));

        // Only a response with parsed content replaces the stored copy, so a failed fetch leaves
        // the old goal in place.
        if (data.containsKey("parsedContent")) {
            Goal g = (Goal) data.get("parsedContent");
            GoalProvider.replaceGoal(context, g);
        }

        return data;
    }

}
