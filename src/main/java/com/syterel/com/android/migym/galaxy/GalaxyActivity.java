/*
 * Base activity for the galaxy screens, giving them dialogs, a progress dialog that cannot be
 * dismissed by the user, keyboard helpers, fade animations and slide transitions between screens.
 * activityInitialzation stores the activity and its launch intent in static fields, and
 * SyncHandler later uses them to relaunch that screen. On resume, when
 * GalaxySyncData.isSyncCompleted is 0 and the screen is Dashboard, Goal Center or Challenges, the
 * first resume only marks the screen loaded. Each later resume starts a server sync, unless it is
 * a return from the mail chooser. When the sync notifies its observer, the saved screen is
 * finished and restarted without animation.
 */
package com.syterel.com.android.migym.galaxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.View.Views.BaseSherlockActivity;
import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.android.migym.galaxy.challenge.ChallengesActivity;
import com.syterel.com.android.migym.galaxy.dashboard.DashboardActivity;
import com.syterel.com.android.migym.galaxy.goal.GoalCenterActivity;
import com.syterel.com.android.migym.galaxy.models.Challenge;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public class GalaxyActivity extends BaseSherlockActivity {

	/**
	 * Holds the most recently built dialog; each createAndShow call replaces it.
	 */
	private AlertDialog alert;
	/**
	 * Simple names of the screens that take part in resume-time sync; static, so each
	 * initialisation replaces it for all instances, and it is null until the first one.
	 */
	private static ArrayList<String> activityList;
	private SyncHandler syncHandler;
	/**
	 * The last initialised activity's launch intent; cleared after one relaunch by SyncHandler.
	 */
	private static Intent intent;
	/**
	 * The last initialised activity, shared across instances so SyncHandler can finish and restart
	 * it.
	 */
	private static Activity context;
	private String activityName;
	/**
	 * Set once the mail chooser opens, so the next qualifying resume skips one sync.
	 */
	private boolean isLoadingExternalApplication;
	/**
	 * Flag to check the activity is loaded .
	 */
	private boolean isActivityLoaded = false;
	/**
	 * Created in activityInitialzation, so showProgress and hideProgress do nothing before then.
	 */
	private ProgressDialog progress;

	protected void displayNoConnection() {
		createAndShowDialog(R.string.g_dialog_sorry,
				R.string.g_dialog_no_connection, null);
	}

	/**
	 * The positive button calls listener; with a null listener the button just closes the dialog.
	 */
	protected void createAndShowDialog(int titleId, int msgId,
			final DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleId);
		builder.setMessage(msgId);
		builder.setPositiveButton(R.string.g_dialog_positive, listener);
		alert = builder.create();
		alert.show();
	}
	
	protected void createAndShowTwoButtonDialog(int titleId, int msgId,
			final DialogInterface.OnClickListener postiveListener, DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleId);
		builder.setMessage(msgId);
		builder.setPositiveButton(R.string.g_dialog_positive, postiveListener);
		builder.setNegativeButton(R.string.g_dialog_negative, negativeListener);
		alert = builder.create();
		alert.show();
	}

	/**
	 * String overload: the parameters carry the title and message text, not resource ids.
	 */
	protected void createAndShowDialog(String titleId, String msgId,
			final DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleId);
		builder.setMessage(msgId);
		builder.setPositiveButton(R.string.g_dialog_positive, listener);
		alert = builder.create();
		alert.show();
	}

	/**
	 * Until this runs, activityList is null, isActivityFound returns false and onResume never
	 * syncs.
	 */
	@Override
	public void activityInitialzation() {
		Utilities.currentActivity = this;
		context = this;
		intent = getIntent();
		activityList = new ArrayList<String>();
		activityList.add("DashboardActivity");
		activityList.add("GoalCenterActivity");
		activityList.add("ChallengesActivity");
		activityName = getClass().getSimpleName();
		progress = new ProgressDialog(this);
		// Consumes search and back key events so they cannot close the progress dialog; the cancel
		// flags below cover touches and other cancel paths.
		progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent keyEvent) {
				if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH
						|| keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}

		});
		progress.setMessage(getString(R.string.g_dialog_please_wait));
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
	}

	@Override
	public void refreshScreen() {
	}

	protected void toChallenges(Challenge challenge) {
		Intent i = new Intent(this, ChallengesActivity.class);
		// The list index extra is always 1 here.
		i.putExtra("challenge_id_key", challenge);
		i.putExtra("challenge_list_id", 1);
		startActivity(i);
		// Each navigation helper finishes this screen after starting the next, so it does not stay
		// in the back stack.
		finish();
		// Set after startActivity and finish so the slide animation replaces the default
		// transition.
		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

	protected void toLogin() {
		Intent i = new Intent(this, LoginActivity.class);
		startActivity(i);
		finish();
		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

	protected void toDashboard() {
		Intent i = new Intent(this, DashboardActivity.class);
		startActivity(i);
		finish();
		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}
	
	protected void toDashBoardFromLogin() {
		Intent intent = new Intent(this, DashboardActivity.class);
		startActivity(intent);
		finish();
		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

	protected void toGoalCenter() {
		Intent i = new Intent(this, GoalCenterActivity.class);
		startActivity(i);
		finish();
		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

	@Override
	protected void onPause() {
		// Dismisses the progress dialog before pausing so it does not stay up over a screen that
		// is no longer shown.
		hideProgress();
		super.onPause();
	}

	protected void showProgress() {
		if (progress != null) {
			progress.show();
		}
	}

	protected void hideProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	/**
	 * Hide the soft keyboard for the given field.
	 * 
	 * @param editText
	 */
	protected void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Focus the given field and show the soft keyboard.
	 * 
	 * @param editText
	 */
	protected void showKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		editText.requestFocus();
		// toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
		// showing hides it.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void showKeyboardForDialog(final EditText editText,
			final Dialog dialog) {
		// Only arranges the keyboard for later: once the field gains focus, the dialog's window is
		// set to show it. Any earlier focus listener on the field is replaced.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, boolean hasFocus) {
				if (hasFocus) {
					dialog.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
	}

	/**
	 * Relaunches this screen with its own intent. Transitions are suppressed before and after
	 * finish, and the intent carries FLAG_ACTIVITY_NO_ANIMATION, so the restart looks in place.
	 */
	public void restartActivity() {
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	public void fadeOut(final View view) {
		Animation fade = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		fade.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The view becomes INVISIBLE only when the fade ends, and it keeps its layout
				// space.
				view.setVisibility(View.INVISIBLE);
			}
		});
		view.setAnimation(fade);
		view.startAnimation(fade);
	}

	public void fadeIn(final View view) {
		Animation fade = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fade.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// VISIBLE is set only when the animation ends.
				view.setVisibility(View.VISIBLE);
			}
		});
		view.setAnimation(fade);
		view.startAnimation(fade);
	}

	public void sendMail(String body, String recipient) {
		final Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { recipient });
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, "IOException");
		i.putExtra(android.content.Intent.EXTRA_TEXT, body);

		try {
			startActivity(Intent.createChooser(i, "Send mail..."));
			// Reached only when the chooser started, so the next resume skips its sync.
			isLoadingExternalApplication = true;
		} catch (ActivityNotFoundException ex) {
			// No handler was found: a toast is shown and the flag stays unset, so the next resume
			// may sync.
			Toast.makeText(this, "There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		// Example: on DashboardActivity with isSyncCompleted 0, the first resume only sets
		// isActivityLoaded, the second calls syncDataFromServer, and a resume after sendMail just
		// clears the flag. Any other isSyncCompleted value, or an unlisted screen, skips all of
		// this.
		if (GalaxySyncData.isSyncCompleted == 0) {
			if (isActivityFound(activityList)) {
				if (isActivityLoaded) {
					// Check if external app was loaded before sync
					if (isLoadingExternalApplication) {
						isLoadingExternalApplication = false;
					} else {
						syncDataFromServer();
					}
				} else {
					isActivityLoaded = true;
					isLoadingExternalApplication = false;
				}
			}
		}
		super.onResume();
	}

	/**
	 * To load the all views and refresh the UI.
	 * 
	 */
	public void syncDataFromServer() {
		// Each call builds a fresh GalaxySyncData, makes a new SyncHandler its only observer, then
		// starts the fetch with getAcitiveGoals.
		String message = getResources().getString(R.string.g_dialog_refresh);
		GalaxySyncData galaxySyncData = new GalaxySyncData(
				getCurrentContext(), message);
		syncHandler = new SyncHandler();
		// Removes any observers the new instance already holds, so only this handler reacts to its
		// notification.
		if (galaxySyncData.countObservers() > 0) {
			galaxySyncData.deleteObservers();
		}
		galaxySyncData.addObserver(syncHandler);
		galaxySyncData.getAcitiveGoals();
	}

	/**
	 * SyncHandler to notify the Activity after reloaded the UI.
	 * 
	 */
	public class SyncHandler implements Observer {
		/**
		 * Relaunches only when the saved context and intent are still set, the current activity's
		 * direct superclass is GalaxyActivity, and this screen is in the list.
		 */
		@Override
		public void update(Observable observable, Object data) {
			// When sync completed reload the view to show active and deactive items
			if (context != null && intent != null && Utilities.currentActivity.getClass().getSuperclass().equals(GalaxyActivity.class) && isActivityFound(activityList)) {
				context.finish();
				context.startActivity(intent);
				context.overridePendingTransition(0, 0);
				// Clearing both makes the relaunch happen at most once per initialisation.
				context = null;
				intent = null;
			}
		}
	}

	/**
	 * Matches this screen's simple name case-insensitively against trimmed entries, so "
	 * dashboardactivity" matches DashboardActivity. Returns false when either the name or the list
	 * is null.
	 */
	private boolean isActivityFound(ArrayList<String> listOfActivities) {
		boolean found = false;
		if (activityName != null && listOfActivities != null) {
			Iterator<String> iterator = listOfActivities.iterator();
			while (iterator.hasNext()) {
				String activity = iterator.next();
				if (activity.trim()
						.equalsIgnoreCase(activityName)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	@Override
	protected boolean shouldGoHomeOnBackPress() {
		// Returns true for every galaxy screen; the base class decides what a back press then
		// does.
		return true;
	}
}
