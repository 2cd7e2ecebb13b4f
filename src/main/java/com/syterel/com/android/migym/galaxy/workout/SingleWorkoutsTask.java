/*
 * Fetches a user's single-workout aggregate for the current date and saves its intervals through
 * WorkoutProvider. On request, it also starts one WorkoutTask per listed workout to load that
 * workout's details. Those detail tasks get a null callback, so their results reach no caller.
 * This task returns the proxy response map in every case.
 */
package com.syterel.com.android.migym.galaxy.workout;

import android.content.Context;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.models.WorkoutAggregate;
import com.syterel.com.android.migym.galaxy.models.WorkoutSummary;
import com.syterel.com.android.migym.galaxy.proxy.WorkoutProxy;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SingleWorkoutsTask extends BaseAsyncTask {
	private static final String RESULTS_COUNT = "30";
	private final Context context;
	protected static final String UUID_KEY = "uuid";
	protected static final String GET_DETAILS_FOR_EACH_WORKOUT_KEY = "getDetails";
	
	public SingleWorkoutsTask(AsyncCallback cb, Context context) {
		super(cb);
		this.context = context;
		
	}
	@Override
	protected Map<String, Object> doInBackground(Map<String, String>...params) {
		String uuid = params[0].get(UUID_KEY);
		Calendar cal = Calendar.getInstance(Locale.US);
		boolean getDetails = false;
		// "t" or "true", in any letter case, turns on detail loading; any other value leaves it
		// off.
		if(params[0].get(GET_DETAILS_FOR_EACH_WORKOUT_KEY).equalsIgnoreCase("t") 
				|| params[0].get(GET_DETAILS_FOR_EACH_WORKOUT_KEY).equalsIgnoreCase("true"))
			getDetails = true;
		Map<String, Object> data = WorkoutProxy.getSingleWorkoutsAggregate(uuid, WorkoutProxy.getDateFormat(cal), RESULTS_COUNT);
		if(data.containsKey("parsedContent")){
			WorkoutAggregate wa = (WorkoutAggregate)data.get("parsedContent");
			// A parsed-content key holding null skips both the save and the detail loading.
			if(wa!=null){
				WorkoutProvider.saveSingleWorkoutAggregates(context, wa.intervals);
				if(getDetails){
					// Each summary's id is sent as a string workout id, together with the same
					// uuid.
					for(WorkoutSummary ws : wa.intervals){
						Map<String, String> p = new HashMap<String, String>();
						p.put(WorkoutTask.UUID_KEY, uuid);
						p.put(WorkoutTask.WORKOUTID_KEY, String.valueOf(ws.id));
						new WorkoutTask(null, context).execute(p);
					}
				}
			}
		}
		return data;
	}
}
