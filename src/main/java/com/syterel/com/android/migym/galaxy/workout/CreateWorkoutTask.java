/*
 * Posts a manually entered workout by reading six string values from the first parameter map and
 * passing them to WorkoutProxy.postManualWorkout, returning the proxy's result map as it is.
 */
package com.syterel.com.android.migym.galaxy.workout;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.WorkoutProxy;

import java.util.Map;

/**
 * Create manual workout.
 * 
 */
public class CreateWorkoutTask extends BaseAsyncTask {
	protected static final String CALORIES_KEY = "calories";
	protected static final String DURATION_KEY = "duration";
	protected static final String CATEGORY_KEY = "category";
	protected static final String TIMEZONE_KEY = "timezone";
	protected static final String WORKOUT_DATE_TIME_KEY = "workoutDateTimeNoTz";
	protected static final String UUID_KEY = "uuid";

	public CreateWorkoutTask(AsyncCallback cb) {
		super(cb);
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {
		// Only the first map is read, so it must be present; a key missing from it reaches the
		// proxy as null, since Map.get gives null for an absent key.
		Map<String, String> p = params[0];
		return WorkoutProxy.postManualWorkout(p.get(UUID_KEY), p.get(WORKOUT_DATE_TIME_KEY), p.get(TIMEZONE_KEY),
				p.get(CATEGORY_KEY), p.get(DURATION_KEY), p.get(CALORIES_KEY));
	}
}
