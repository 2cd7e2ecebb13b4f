/*
 * Requests aggregated daily workouts for one user from WorkoutProxy, using the current date and a
 * fixed result count. When the response holds a parsed WorkoutAggregate under "parsedContent", its
 * intervals are saved through WorkoutProvider; the map is returned either way.
 */
package com.syterel.com.android.migym.galaxy.workout;

import android.content.Context;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.models.WorkoutAggregate;
import com.syterel.com.android.migym.galaxy.proxy.WorkoutProxy;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Get the users recent daily workouts and store them in the database.
 * 
 */
public class DailyWorkoutsTask extends BaseAsyncTask {
	/**
	 * Sent to the proxy as a string, not as a number.
	 */
	private static final String RESULTS_COUNT = "62";
	protected static final String UUID_KEY = "uuid";

	private final Context context;

	public DailyWorkoutsTask(AsyncCallback cb, Context context) {
		super(cb);
		this.context = context;
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {
		String uuid = params[0].get(UUID_KEY);

		// Current date and time, turned into the request's date string by
		// WorkoutProxy.getDateFormat.
		Calendar cal = Calendar.getInstance(Locale.US);

		Map<String, Object> data = WorkoutProxy.getDailyWorkoutsAggregate(uuid, WorkoutProxy.getDateFormat(cal), RESULTS_COUNT);

		if (data.containsKey("parsedContent")) {
			WorkoutAggregate wa = (WorkoutAggregate) data.get("parsedContent");
			WorkoutProvider.saveDailyWorkoutAggregates(context, wa.intervals);
		}

		return data;
	}

}
