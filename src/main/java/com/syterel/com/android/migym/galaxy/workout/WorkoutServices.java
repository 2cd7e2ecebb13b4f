/*
 * Static entry points that pack workout request arguments into a string map and start an AsyncTask
 * subclass on it, passing along the caller's callback. Map keys are the constants of the task that
 * reads them, so caller and task must agree on those names. Methods that return the task hand back
 * what execute returns, which lets the caller cancel it or check its status; the void variants
 * discard that handle.
 */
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
	 * Fetches one workout by user uuid and workout id. This task needs the Context as well as the
	 * callback, and nothing is returned, so the request can't be cancelled from here.
	 */
	public static void getWorkout(Context context, String uuid, String workoutId, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(WorkoutTask.UUID_KEY, uuid);
		params.put(WorkoutTask.WORKOUTID_KEY, workoutId);

		new WorkoutTask(cb, context).execute(params);
	}

	/**
	 * This and getSingleWorkouts set the same details flag to "t", so they start identical
	 * requests; only this one returns the running task.
	 */
	public static AsyncTask<Map<String, String>, Integer, Map<String, Object>> getDetailedWorkouts(Context context, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(SingleWorkoutsTask.UUID_KEY, uuid);
		params.put(SingleWorkoutsTask.GET_DETAILS_FOR_EACH_WORKOUT_KEY, "t");

		return new SingleWorkoutsTask(cb, context).execute(params);
		
	}

	public static void getSingleWorkouts(Context context, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(SingleWorkoutsTask.UUID_KEY, uuid);
		params.put(SingleWorkoutsTask.GET_DETAILS_FOR_EACH_WORKOUT_KEY, "t");
		
		new SingleWorkoutsTask(cb, context).execute(params);
	}
	
	public static AsyncTask<Map<String, String>, Integer, Map<String, Object>> getDailyWorkouts(Context context, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(DailyWorkoutsTask.UUID_KEY, uuid);
		
		return new DailyWorkoutsTask(cb, context).execute(params);
	}
	
	public static AsyncTask<Map<String, String>, Integer, Map<String, Object>> getWeeklyWorkouts(Context context, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(WeeklyWorkoutsTask.UUID_KEY, uuid);
		
		return new WeeklyWorkoutsTask(cb, context).execute(params);
	}
	
	public static AsyncTask<Map<String, String>, Integer, Map<String, Object>> getMonthlyWorkouts(Context context, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(MonthlyWorkoutsTask.UUID_KEY, uuid);
		
		return new MonthlyWorkoutsTask(cb, context).execute(params);
	}
	
	/**
	 * No parameter map is built here; the categories task is executed with an empty varargs array.
	 */
	public static void getWorkoutCategories(Context context, AsyncCallback cb) {
		new CategoriesTask(cb, context).execute();
	}
	
	/**
	 * Copies five string fields of the workout plus the uuid into the map. No Context is passed,
	 * so this task is built with the callback alone.
	 */
	public static AsyncTask<Map<String, String>, Integer, Map<String, Object>> postWorkout(CreateWorkout workout, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(CreateWorkoutTask.UUID_KEY, uuid);
		params.put(CreateWorkoutTask.WORKOUT_DATE_TIME_KEY, workout.workoutDateTimeNoTz);
		params.put(CreateWorkoutTask.TIMEZONE_KEY, workout.timezone);
		params.put(CreateWorkoutTask.CATEGORY_KEY, workout.category);
		params.put(CreateWorkoutTask.DURATION_KEY, workout.duration);
		params.put(CreateWorkoutTask.CALORIES_KEY, workout.calories);
		
		return new CreateWorkoutTask(cb).execute(params);
	}
	
	public static void postXCaptureWorkout(File image, String machineType, String uuid, AsyncCallback cb) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the file's path string travels in the map (File.toString gives getPath), so the
		// task receives a path, not the file contents.
		params.put(CreateXCaptureTask.FILE_KEY, image.toString());
		params.put(CreateXCaptureTask.MACHINE_TYPE_KEY, machineType);
		params.put(CreateXCaptureTask.UUID_KEY, uuid);
		
		new CreateXCaptureTask(cb).execute(params);
	}
	
}
