/*
 * Runs one dashboard refresh: a single public call gets five background tasks from the service
 * classes, for goals, challenges, and weekly, daily and monthly workouts. Each fetch method
 * records its task in asyncMap under a fixed name and then calls the next method. A progress
 * dialog the user cannot dismiss stays up while the batch runs. Every callback, on success or on
 * error, checks whether its task is the last one running. That last callback marks the sync done
 * in preferences, closes the dialog and passes its own result to the Observable's observers.
 */
package com.syterel.com.android.migym.galaxy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;

import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;
import com.syterel.com.android.migym.galaxy.challenge.ChallengeServices;
import com.syterel.com.android.migym.galaxy.goal.GoalServices;
import com.syterel.com.android.migym.galaxy.workout.WorkoutServices;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class GalaxySyncData extends Observable{

	/**
	 * Tasks of the current batch, keyed by name; because the keys are fixed, calling
	 * getAcitiveGoals again on the same instance replaces each entry instead of adding new ones.
	 */
	private Map<String, BaseAsyncTask> asyncMap;
	private String loadingMessage;
	private ProgressDialog progress;
	private Context activityContext;
	/**
	 * Static, so shared by every instance: it is set to 1 when the daily fetch is requested and
	 * reset to 0 when a batch finishes, so it reads 1 while a batch is in flight.
	 */
	public static int isSyncCompleted = 0;


	public GalaxySyncData(Context context, String message)
	{
		this.activityContext = context;
		this.loadingMessage = message;
		asyncMap = new HashMap<String, BaseAsyncTask>();
		createProgressDialog();
	}


	private void createProgressDialog(){
		// At construction progress is still null, so this call does nothing; the dialog built
		// below is first shown by getDailyWorkout.
		this.showProgress();
		if(this.progress != null)
			Log.d("PPPs", "Progress Showing");
		else{
			this.progress = new ProgressDialog(this.activityContext);
			this.progress.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Consuming back and search, together with the two setters below, leaves
					// hideProgress as the only way the dialog closes.
					if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH	|| event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
			this.progress.setMessage(loadingMessage);
			this.progress.setCancelable(false);
			this.progress.setCanceledOnTouchOutside(false);
		}
	}

	private void showProgress(){
		if(this.progress != null && !this.progress.isShowing())
			this.progress.show();
	}

	private void hideProgress(){
		if(this.progress != null && this.progress.isShowing())
			this.progress.dismiss();
	}

	/**
	 * Entry point for a refresh; each fetch method calls the next, so this one call requests all
	 * five, in the order goal, challenges, weekly, daily, monthly.
	 */
	public void getAcitiveGoals()
	{
		BaseAsyncTask todoTask = (BaseAsyncTask)GoalServices.getActiveGoal(activityContext,NetpulseAccount.getInstance().uuid, new AsyncCallback(){
			@Override
			public void onCompletion(Object result) {
				if(isAsyncQueFinshed(asyncMap))
					updateDashBoard(result);
			}

			@Override
			public void onError(Integer error, Object result) {
				if(isAsyncQueFinshed(asyncMap))
					updateDashBoard(result);
			}
		});
		// The name is the map key; the five names must differ, or a later put would replace an
		// earlier task and drop it from the completion count.
		todoTask.setAsyncName("goal");
		asyncMap.put(todoTask.getAsyncName(), todoTask);
		getChallenges();
	}

	private void getChallenges()
	{
		BaseAsyncTask todoTask = (BaseAsyncTask) ChallengeServices.getChallenges(activityContext,
				NetpulseAccount.getInstance().uuid, new AsyncCallback() {
			@Override
			public void onCompletion(Object result) {
				 // Challenge data is flagged stale on both success and error, and before the
				 // last-task check, so this happens whichever task finishes last.
				 GalaxyPreferences.setChallengeDataStale(activityContext);
				if(isAsyncQueFinshed(asyncMap))
					updateDashBoard(result);
			}

			@Override
			public void onError(Integer statusCode, Object result) {
				GalaxyPreferences.setChallengeDataStale(activityContext);
				if(isAsyncQueFinshed(asyncMap))
					updateDashBoard(result);
			}
		});

		todoTask.setAsyncName("challenges");
		asyncMap.put(todoTask.getAsyncName(), todoTask);

		viewWorkouts();
	}

	private void viewWorkouts()
	{
		BaseAsyncTask todoTask = (BaseAsyncTask)WorkoutServices.getWeeklyWorkouts(activityContext,NetpulseAccount.getInstance().uuid, new AsyncCallback(){
			@Override
			public void onCompletion(Object result) {
				if(isAsyncQueFinshed(asyncMap))
					updateDashBoard(result);
			}

			@Override
			public void onError(Integer error, Object result) {
				if(isAsyncQueFinshed(asyncMap))
					updateDashBoard(result);
			}
		});
		todoTask.setAsyncName("weekly");
		asyncMap.put(todoTask.getAsyncName(), todoTask);

		getDailyWorkout();
	}

	private void getDailyWorkout()
	{
		isSyncCompleted = 1;
		// Shows the dialog built in the constructor; it stays up until updateDashBoard hides it.
		showProgress();
		BaseAsyncTask todoTask = (BaseAsyncTask) WorkoutServices.getDailyWorkouts(activityContext, 
				NetpulseAccount.getInstance().uuid, new AsyncCallback() {
			@Override
			public void onCompletion(Object result) {
				if(isAsyncQueFinshed(asyncMap))
					updateDashBoard(result);
			}

			@Override
			public void onError(Integer statusCode, Object result) {
				if(isAsyncQueFinshed(asyncMap))
					updateDashBoard(result);
			}
		});
		todoTask.setAsyncName("daily");
		asyncMap.put(todoTask.getAsyncName(), todoTask);
		requestMonthlyWorkouts();
	}

	private void requestMonthlyWorkouts()
	{
		BaseAsyncTask todoTask = (BaseAsyncTask) WorkoutServices.getMonthlyWorkouts(activityContext, 
				NetpulseAccount.getInstance().uuid, new AsyncCallback() {
			@Override
			public void onCompletion(Object result) {
				if(isAsyncQueFinshed(asyncMap))
					updateDashBoard(result);
			}

			@Override
			public void onError(Integer statusCode, Object result) {
				if(isAsyncQueFinshed(asyncMap))
					updateDashBoard(result);
			}
		});
		todoTask.setAsyncName("monthly");
		asyncMap.put(todoTask.getAsyncName(), todoTask);
	}

	// The calling task is still unfinished while its callback runs, so one left means all done
	private boolean isAsyncQueFinshed(Map<String, BaseAsyncTask> map)
	{
		// Counts tasks not yet FINISHED. With five tasks, three of them done, the first of the two
		// remaining callbacks sees 2 and returns false; the other one, running later, sees 1 and
		// triggers the update.
		int unfinished=0;
		BaseAsyncTask task = null;
		for (Map.Entry<String, BaseAsyncTask> entry : map.entrySet())
		{
			task = entry.getValue();
			AsyncTask.Status status = task.getStatus();
			if(status != AsyncTask.Status.FINISHED)
				unfinished++;
		}

		return unfinished == 1;
	}


	private void updateDashBoard(Object result)
	{
		GalaxyPreferences.setSyncStarted(activityContext, false);
        GalaxyPreferences.setSyncCompleted(activityContext, true);
        Log.d("GALAXY_SYNC","Refresh completed sync="+GalaxyPreferences.getIsSync(activityContext)+", started="+GalaxyPreferences.getIsSyncStarted(activityContext));
        isSyncCompleted = 0;
		
		hideProgress();
		// Observable delivers to observers only after setChanged; they receive the result of
		// whichever task finished last, not a merged result of all five.
		setChanged();
		notifyObservers(result);
		clearChanged();
		
		// Passes the current date-time string and the name "date" to Utilities.saveStringsToFile,
		// after the observers have been notified.
		Utilities.saveStringsToFile(GalaxyUtils.getCurrentDateAndTime(), "date", activityContext);
	}

}
