/*
 * Background task that fetches one workout for a user through WorkoutProxy. When the response
 * carries a parsed Workout, it saves that workout through WorkoutProvider using the stored
 * Context, then returns the whole response map.
 */
package com.syterel.com.android.migym.galaxy.workout;

import android.content.Context;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.models.Workout;
import com.syterel.com.android.migym.galaxy.proxy.WorkoutProxy;

import java.util.Map;

public class WorkoutTask extends BaseAsyncTask {

	protected static final String UUID_KEY = "uuid";
	protected static final String WORKOUTID_KEY = "workoutid";
	
	private Context context;
	
	public WorkoutTask(AsyncCallback cb, Context context) {
		super(cb);
		this.context = context;
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {
		/*
		 * params[0] holds the user uuid and the workout id; a parsed workout is stored locally.
		 */	
		Map<String, Object> data = WorkoutProxy.getWorkout(params[0].get(UUID_KEY), params[0].get(WORKOUTID_KEY));
		// A present key can still map to null, so both the key check and the null check guard the
		// save; the raw map is returned either way.
		if (data.containsKey("parsedContent")) {
			 Workout w = (Workout) data.get("parsedContent");
			 if (w != null) {
				 WorkoutProvider.saveWorkout(this.context, w);
			 }
		 }
		
		return data;
	}
	
}
