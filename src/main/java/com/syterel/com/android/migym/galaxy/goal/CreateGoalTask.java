/*
 * Creates a goal on the server with two proxy calls. It first fetches the user's active goal to
 * learn whether one exists and is still open. It then posts the new goal with a flag that asks for
 * that open goal to be removed. The optional start date is forwarded only when the caller supplied
 * it, otherwise null.
 */
package com.syterel.com.android.migym.galaxy.goal;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.models.Goal;
import com.syterel.com.android.migym.galaxy.proxy.GoalProxy;

import java.util.Map;

public class CreateGoalTask extends BaseAsyncTask {
    protected static final String UUID_KEY = "uuid";
    protected static final String NAME_KEY = "name";
    protected static final String TYPE_KEY = "goalType";
    protected static final String ITER_COUNT_KEY = "iterationCount";
    protected static final String TARGET_AMT_KEY = "targetAmount";
    protected static final String DATE_KEY = "startDate";

    protected CreateGoalTask(AsyncCallback cb) {
        super(cb);
    }

    @Override
    protected Map<String, Object> doInBackground(Map<String, String>... params) {
        Map<String, String> p = params[0];
        Map<String, Object> dataMap;

        String date = null;
        if (p.containsKey(DATE_KEY)) {
            date = p.get(DATE_KEY);
        }

        // An existing goal is deleted only when it has not been completed
        boolean deleteExisting = false;
        boolean foundGoal = false;
        boolean completed = false;

        dataMap = GoalProxy.getActiveGoal(p.get(UUID_KEY));

        // Only a status of 200 marks a goal as found. A 404, or any other code, leaves foundGoal
        // false, so the post goes ahead with deleteExisting false.
        int status = (Integer) dataMap.get("httpStatus");
        if (status != 404 && status == 200) {
            foundGoal = true;
            Goal g = (Goal) dataMap.get("parsedContent");
            if (g.progressState.equalsIgnoreCase(Goal.STATE_COMPLETED)) {
                completed = true;
            }
        }

        if (foundGoal && !completed) {
            deleteExisting = true;
        }

        // The post's response replaces the earlier lookup result, so the caller sees only the
        // create outcome.
        dataMap = GoalProxy.postNewGoal(p.get(UUID_KEY), p.get(NAME_KEY), p.get(TYPE_KEY), p.get(ITER_COUNT_KEY),
                p.get(TARGET_AMT_KEY), date, deleteExisting);

        return dataMap;
    }

}
