/*
 * Fetches a user's weekly workout aggregate for the current date with a fixed count of eight. When
 * parsed content exists, its intervals are stored through WorkoutProvider. The proxy response map
 * is returned for BaseAsyncTask to deliver.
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

public class WeeklyWorkoutsTask extends BaseAsyncTask {
	private static final String RESULTS_COUNT = "8";
	private final Context context;
	protected static final String UUID_KEY = "uuid";
	
	public WeeklyWorkoutsTask(AsyncCallback cb, Context context) {
		super(cb);
		this.context = context;
		
	}
	@Override
	protected Map<String, Object> doInBackground(Map<String, String>...params) {
		// Only the first parameter map is read, and its uuid value goes to the proxy unchanged.
		String uuid = params[0].get(UUID_KEY);
		Calendar cal = Calendar.getInstance(Locale.US);
		Map<String, Object> data = WorkoutProxy.getWeeklyWorkoutsAggregate(uuid, WorkoutProxy.getDateFormat(cal), RESULTS_COUNT);
		
		if(data.containsKey("parsedContent")){
			WorkoutAggregate wa = (WorkoutAggregate)data.get("parsedContent");
			WorkoutProvider.saveWeeklyWorkoutAggregates(context, wa.intervals);
		}
		return data;
	}
}
