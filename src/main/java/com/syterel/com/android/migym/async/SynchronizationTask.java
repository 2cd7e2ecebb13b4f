/*
 * Stores the chosen gym's result id to a file and to preferences, sets it as the selected gym
 * through SearchManager off the UI thread, then starts the next screen and finishes the calling
 * activity. The next screen is the activity GymManager reports as running, if any; otherwise it is
 * the schedule or home class, chosen from the config's default screen. A progress dialog that back
 * and search cannot close covers the whole run. The context must be an Activity, because the
 * constructor casts it.
 */
package com.syterel.com.android.migym.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Business.SearchManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.Preferences;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.migym.VillageHealthClubs.R;
import com.crashlytics.android.Crashlytics;

/**
 * This class stores the chosen gym, sets it as the selected gym in a
 * background process and then opens the default or running screen.
 *
 */
public class SynchronizationTask extends AsyncTask<Void, Gym, String>
{
	private Context context;

	private Gym gym;

	private Activity activity;

	private ProgressDialog dialog;
	
	private GymManager gymManager;

	public SynchronizationTask(Gym gym,Context context)
	{
		this.gym = gym;
		this.context = context;
		// The cast throws ClassCastException for a non-Activity context; the activity is needed
		// later for the transition and finish.
		activity = (Activity) context;
		gymManager= GymManager.getInstance(context);
	}

	/**
	 * Show progress dialog
	 */
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		dialog = new ProgressDialog(this.context);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
			{
				if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				{
					return true;
				}
				return false; //do not consume;
			}
		});
		dialog.setMessage(context.getResources().getString(R.string.loading));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		// The dialog is only shown if the activity is still alive; it is still created either way,
		// and onPostExecute checks isShowing before dismissing it.
		if (activity != null && !activity.isFinishing())
			dialog.show();
		
		// These writes run on the UI thread before doInBackground starts. The preference copy is
		// trimmed, but the file copy is not.
		Utilities.saveStringsToFile(this.gym.getGymResultId(), "resultid", this.context);
		Preferences.setLastSelectedGymIDToPreference(this.context, this.gym.getGymResultId().trim());
		Utilities.saveStringsToFile("true", "favoriteUpdated", this.context);

	}

	@Override
	protected String doInBackground(Void... params)
	{

		try
		{
			// set the selected gym
			SearchManager.getInstance(this.context).setSelectedGym(this.gym);
	
		}
		catch (Exception e)
		{
			// A failure here is only logged; onPostExecute still runs and moves on to the next
			// screen.
			Crashlytics.log(Log.ERROR, "setSelectedGym SynchronizationTask", e.getMessage());
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result)
	{
		String className;
		GymConfig config = GymConfig.getInstance();
		Preferences.setSelectedGymIDInPreference(this.context, gym.getGymResultId());
		if (config != null && GymConstants.SCHEDULE_SCREEN.equalsIgnoreCase(config.getDefault_screen()))
		{
			className = GymConstants.SCHEDULE_CLASS_NAME;
		}
		else
		{
			className = GymConstants.HOME_CLASS_NAME;
		}
		// A running activity takes precedence over the default. For example, with a default screen
		// of schedule and an activity running, that activity's local class name is used instead.
		Activity runningActivity=gymManager.getRunningActivity();
		if(runningActivity!=null)
		{
			className=runningActivity.getLocalClassName();
		}
		try
		{
			// The dialog is dismissed before the new activity starts, so it is not left attached
			// to the activity finished below.
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
				dialog = null;
			}
			Intent intent = new Intent(this.context, Class.forName(className));
			context.startActivity(intent);
			this.activity.overridePendingTransition(R.anim.hold, R.anim.slide_left_out);
			this.activity.finish();

		}
		catch (ClassNotFoundException e)
		{
			// If the class lookup fails, the exception is only logged; no activity is started and
			// the current one stays open.
			Log.d("ClassNotFoundException SynchronizationTask onPostExecute", e +"");
		}
		catch (IllegalArgumentException e)
		{
			Log.d("IllegalArgumentException SynchronizationTask onPostExecute", e +"");
		}
	}
}
