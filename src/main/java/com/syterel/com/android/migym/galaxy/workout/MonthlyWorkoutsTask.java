/*
 * Fetches a user's monthly workout aggregate on a background thread, using the current date and a
 * fixed count of twelve. When the proxy response carries parsed content, its intervals are stored
 * through WorkoutProvider. The response map is returned as received, for BaseAsyncTask to handle.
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

public class MonthlyWorkoutsTask extends BaseAsyncTask {
	private static final String RESULTS_COUNT = "12";
	private final Context context;
	protected static final String UUID_KEY = "uuid";
	
	public MonthlyWorkoutsTask(AsyncCallback cb, Context context) {
		super(cb);
		this.context = context;
		
	}
	@Override
	protected Map<String, Object> doInBackground(Map<String, String>...params) {
		String uuid = params[0].get(UUID_KEY);
		Calendar cal = Calendar.getInstance(Locale.US);
		// The proxy formats the current US-locale calendar, so the request date is taken when the
		// task runs.
		Map<String, Object> data = WorkoutProxy.getMonthlyWorkoutsAggregate(uuid, WorkoutProxy.getDateFormat(cal), RESULTS_COUNT);
		// Without a parsed-content key nothing is stored, and the map comes back as the proxy
		// built it.
		if(data.containsKey("parsedContent")){
			WorkoutAggregate wa = (WorkoutAggregate)data.get("parsedContent");
			WorkoutProvider.saveMonthlyWorkoutAggregates(context, wa.intervals);
		}
		return data;
	}
}
