package com.syterel.com.android.migym.galaxy.workout;

import android.content.Context;
import android.os.AsyncTask;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.models.CreateWorkout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WorkoutServices {
	
	/**
	 * Keys come from WorkoutTask's constants, so the spelling of "workoutid" must match what that
	 * task reads back.
	 */
	public static void getWorkout(Context context, String uuid, String workoutId, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(WorkoutTask.UUID_KEY, uuid);
		params.put(WorkoutTask.WORKOUTID_KEY, workoutId);

		new WorkoutTask(cb, context).execute(params);
	}

	/**
	 * Returns the started task so the caller can cancel it or check its state; it runs the same
	 * request as getSingleWorkouts.
	 */
	public static AsyncTask<Map<String, String>, Integer, Map<String, Object>> getDetailedWorkouts(Context context, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", uuid);
		params.put("getDetails", "t");

		return new SingleWorkoutsTask(cb, context).execute(params);
		
	}

	/**
	 * Sends the same parameters as getDetailedWorkouts but drops the task handle, so this request
	 * cannot be cancelled by the caller.
	 */
	public static void getSingleWorkouts(Context context, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", uuid);
		params.put("getDetails", "t");
		
		new SingleWorkoutsTask(cb, context).execute(params);
	}
	
	public static AsyncTask<Map<String, String>, Integer, Map<String, Object>> getDailyWorkouts(Context context, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", uuid);
		
		return new DailyWorkoutsTask(cb, context).execute(params);
	}
	
	public static AsyncTask<Map<String, String>, Integer, Map<String, Object>> getWeeklyWorkouts(Context context, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", uuid);
		
		return new WeeklyWorkoutsTask(cb, context).execute(params);
	}
	
	public static AsyncTask<Map<String, String>, Integer, Map<String, Object>> getMonthlyWorkouts(Context context, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", uuid);
		
		return new MonthlyWorkoutsTask(cb, context).execute(params);
	}
	
	/**
	 * Takes no parameters, so execute is called with an empty params array.
	 */
	public static void getWorkoutCategories(Context context, AsyncCallback cb) {
		new CategoriesTask(cb, context).execute();
	}
	
	/**
	 * Unlike the fetch methods, this task is built without a Context. Every field of the workout
	 * is sent as a string; a null workout throws before any task starts.
	 */
	public static AsyncTask<Map<String, String>, Integer, Map<String, Object>> postWorkout(CreateWorkout workout, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", uuid);
		params.put("workoutDateTimeNoTz", workout.workoutDateTimeNoTz);
		params.put("timezone", workout.timezone);
		params.put("category", workout.category);
		params.put("duration", workout.duration);
		params.put("calories", workout.calories);
		
		return new CreateWorkoutTask(cb).execute(params);
	}
	
	/**
	 * Only the file's path string is passed on, not its contents, so the file must still exist
	 * when the background task reads it. A null image throws here.
	 */
	public static void postXCaptureWorkout(File image, String machineType, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("file", image.toString());
		params.put("machineType", machineType);
		params.put("uuid", uuid);
		
		new CreateXCaptureTask(cb).execute(params);
	}
	
}
