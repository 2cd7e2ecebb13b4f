/*
 * Runs a goal update in the background: reads the goal id and an optional addition from the first
 * parameter map, then returns the map that GoalProxy.updateGoal produces so the base task can hand
 * it on.
 */
package com.syterel.com.android.migym.galaxy.goal;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.GoalProxy;

import java.util.Map;

public class UpdateGoalTask extends BaseAsyncTask {

	protected static final String GOALID_KEY = "goalid";
	protected static final String ADD_ITERATION_KEY = "addition";

	public UpdateGoalTask(AsyncCallback callback) {
		super(callback);
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {
	    String addition = null;
	    Map<String, String> p = params[0];
	    // An absent key leaves addition null, and null is passed on. Only params[0] is read.
	    if (p.containsKey(ADD_ITERATION_KEY)){
	        addition = p.get(ADD_ITERATION_KEY);
	    }
		return GoalProxy.updateGoal(p.get(GOALID_KEY), addition);
	}

}
