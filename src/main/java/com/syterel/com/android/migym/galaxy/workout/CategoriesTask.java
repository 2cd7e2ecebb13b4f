/*
 * Fetches workout categories through WorkoutProxy and, when the response map carries a parsed list
 * under "parsedContent", saves that list through WorkoutProvider before returning the same map.
 */
package com.syterel.com.android.migym.galaxy.workout;

import android.content.Context;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.models.WorkoutCategory;
import com.syterel.com.android.migym.galaxy.proxy.WorkoutProxy;

import java.util.List;
import java.util.Map;

/**
 * Get the workout categories and store them in the database.
 * 
 */
public class CategoriesTask extends BaseAsyncTask {
	/**
	 * Used only to hand WorkoutProvider a Context for the save.
	 */
	private Context context;

	public CategoriesTask(AsyncCallback cb, Context ctx) {
		super(cb);
		context = ctx;
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {
		Map<String, Object> data = WorkoutProxy.getWorkoutCategories();

		if (data.containsKey("parsedContent")) {
			@SuppressWarnings("unchecked")
			List<WorkoutCategory> wc = (List<WorkoutCategory>) data.get("parsedContent");
			WorkoutProvider.saveWorkoutCategory(context, wc);
		}

		return data;
	}
}
