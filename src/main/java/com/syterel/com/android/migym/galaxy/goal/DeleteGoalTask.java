/*
 * Deletes, in the background, the active goal whose id is passed under the goalid key, and returns
 * GoalProxy's result map.
 */
package com.syterel.com.android.migym.galaxy.goal;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.GoalProxy;

import java.util.Map;

public class DeleteGoalTask extends BaseAsyncTask {
    protected static final String GOALID_KEY = "goalid";

    /**
     * The constructor is protected, so it can be reached from this package or from subclasses;
     * GoalServices.deleteGoal is the caller shown.
     */
    protected DeleteGoalTask(AsyncCallback cb) {
        super(cb);
    }

    @Override
    protected Map<String, Object> doInBackground(Map<String, String>... params) {
        // The key here is "goalid", the same value as UpdateGoalTask.GOALID_KEY.
        return GoalProxy.deleteActiveGoal(params[0].get(GOALID_KEY));
    }

}
