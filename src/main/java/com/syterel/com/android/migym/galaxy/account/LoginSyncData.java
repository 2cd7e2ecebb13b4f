/*
 * Runs a login or sign-up request under a blocking progress dialog, then fetches the user's goals,
 * challenges and weekly, daily and monthly workouts as five background tasks, and notifies its
 * observers when the last of them ends. A caller creates it, which builds the dialog, adds its
 * observers, then calls loginUser or registerNetPulseData. A failed account request hides the
 * dialog and shows an OK alert without notifying anyone. Each fetch task is kept in asyncMap by
 * name, and every task callback, success or error alike, checks that map to tell whether it is the
 * last one running before calling updateDashBoard.
 */
package com.syterel.com.android.migym.galaxy.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;

import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Utility.DialogUtils;
import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.GalaxyPreferences;
import com.syterel.com.android.migym.galaxy.GalaxyUtils;
import com.syterel.com.android.migym.galaxy.challenge.ChallengeProvider;
import com.syterel.com.android.migym.galaxy.challenge.ChallengeServices;
import com.syterel.com.android.migym.galaxy.goal.GoalProvider;
import com.syterel.com.android.migym.galaxy.goal.GoalServices;
import com.syterel.com.android.migym.galaxy.models.Account;
import com.syterel.com.android.migym.galaxy.models.AccountErrors;
import com.syterel.com.android.migym.galaxy.models.UserCredentials;
import com.syterel.com.android.migym.galaxy.proxy.GalaxyProxy;
import com.syterel.com.android.migym.galaxy.workout.WorkoutProvider;
import com.syterel.com.android.migym.galaxy.workout.WorkoutServices;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Helper file that contains generic methods to call Netpulse server
 */
public class LoginSyncData extends Observable {
    private Context activityContext;
    /**
     * Holds the fetch tasks under fixed names (goal, challenges, weekly, daily, monthly), so it
     * has at most five entries and a later run on the same object replaces the earlier tasks.
     */
    private Map<String, BaseAsyncTask> asyncMap;
    private String loadingMessage;
    private ProgressDialog progress;
    /**
     * Static, so shared by all instances: set to 1 when the daily-workout fetch is requested and
     * back to 0 in updateDashBoard.
     */
    public static int isSyncCompleted=0;

    public LoginSyncData(Context activityContext, String loadingString) {
        this.activityContext = activityContext;
        loadingMessage = loadingString;
        asyncMap = new HashMap<String, BaseAsyncTask>();
        // The dialog is built here so it exists before any show or hide call; progress is still
        // null at this point, so a new dialog is made.
        createProgressDialog();
    }

    //Request based AsyncTasks
    public void registerNetPulseData(final UserCredentials account) {
        showProgress();
        // A 400 response carries an AccountErrors object that handleErrors turns into a specific
        // message; any other failure gets the no-connection or generic alert.
        AccountServices.registerUserForSignUp(account, null, new AsyncCallback() {
            @Override
            public void onError(Integer error, Object callbackObject) {
                hideProgress();
                switch (error) {
                    case GalaxyProxy.SC_NO_CONNECTION:
                        createDialog(activityContext.getResources().getString(R.string.g_dialog_sorry), activityContext.getResources().getString(R.string.g_dialog_no_connection));
                        break;
                    case 400:
                        AccountErrors errors = (AccountErrors) callbackObject;
                        handleErrors(errors);
                        break;
                    default:
                        createDialog(activityContext.getResources().getString(R.string.g_login), activityContext.getResources().getString(R.string.g_dialog_generic));
                }
            }

            @Override
            public void onCompletion(Object callbackObject) {
                // After a successful sign-up the local goal, challenge and workout data is wiped
                // every time, unlike login, which wipes it only for a new uuid.
                saveCredentials(account.getUserName(), account.getPassword());
                GoalProvider.wipeGoals(activityContext);
                ChallengeProvider.wipeAll(activityContext);
                WorkoutProvider.wipeAll(activityContext);
                collectNetPuseData();
            }
        });
    }

    public void loginUser(final String username, final String password) {
        showProgress();
        // A 401 response gets the authentication-failure alert; other codes fall to the
        // no-connection or generic alert.
        AccountServices.loginNetpulse(username, password, activityContext, new AsyncCallback() {
            @Override
            public void onError(Integer error, Object callbackObject) {
                hideProgress();
                switch (error) {
                    case GalaxyProxy.SC_NO_CONNECTION:
                        createDialog(activityContext.getResources().getString(R.string.g_dialog_sorry), activityContext.getResources().getString(R.string.g_dialog_no_connection));
                        break;
                    case 401:
                        createDialog(activityContext.getResources().getString(R.string.g_login), activityContext.getResources().getString(R.string.g_login_dialog_authfail));
                        break;
                    default:
                        createDialog(activityContext.getResources().getString(R.string.g_login), activityContext.getResources().getString(R.string.g_dialog_generic));
                }
            }

            @Override
            public void onCompletion(Object callbackObject) {
                // Credentials are saved before the fetches start. When isNewUUID reports the
                // returned uuid as new, it is stored and the local goals, challenges and workouts
                // are wiped before fetching; otherwise the fetches run over the existing local
                // data.
                saveCredentials(username, password);
                if (GalaxyPreferences.isNewUUID(activityContext, ((Account) callbackObject).uuid)) {
                    GalaxyPreferences.setUUID(activityContext, ((Account) callbackObject).uuid);
                    GoalProvider.wipeGoals(activityContext);
                    ChallengeProvider.wipeAll(activityContext);
                    WorkoutProvider.wipeAll(activityContext);
                    collectNetPuseData();
                } else {
                    collectNetPuseData();
                }
            }
        });
    }

    private void createDialog(String title, String body) {
        DialogUtils dialogUtils = new DialogUtils(activityContext);
        dialogUtils.createOkAlert(body, title);
    }

    private void saveCredentials(String username, String password) {
        UserCredentials userCredentials = new UserCredentials();
        userCredentials.setPassword(password);
        userCredentials.setUserName(username);
        GalaxyPreferences.setAccount(activityContext, userCredentials);
    }

    private void createProgressDialog() {
        if (progress != null) {
            Log.d("PPPs", "Progress Showing");
        } else {
            progress = new ProgressDialog(activityContext);
            // The key listener swallows the search and back keys, and together with the two cancel
            // flags below it keeps the dialog up until hideProgress dismisses it.
            progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });

            progress.setMessage(loadingMessage);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
        }
    }

    private void showProgress() {
        // The isShowing checks make a second show or hide call do nothing.
        if (progress != null && !progress.isShowing()) {
            progress.show();
        }
    }

    private void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    private void collectNetPuseData() {
        // All five fetches are requested one after another; none waits for the previous one, so
        // their callbacks can come back in any order.
        getAcitiveGoals();
        getChallenges();
        getWeeklyWorkouts();
        getDailyWorkout();
        getMonthlyWorkouts();
    }

    private void getAcitiveGoals() {
        // The uuid comes from the NetpulseAccount singleton, which LoginTask fills in when the
        // login response is parsed. The task goes into asyncMap only after the service call has
        // returned it.
        BaseAsyncTask getActiveGoalsAsync = (BaseAsyncTask) GoalServices.getActiveGoal(activityContext, NetpulseAccount.getInstance().uuid, new AsyncCallback() {
            @Override
            public void onError(Integer error, Object callbackObject) {
                if (isAsyncQueFinshed(asyncMap)) {
                    updateDashBoard(callbackObject);
                }
            }

            @Override
            public void onCompletion(Object callbackObject) {
                if (isAsyncQueFinshed(asyncMap)) {
                    updateDashBoard(callbackObject);
                }
            }
        });
        getActiveGoalsAsync.setAsyncName("goal");
        asyncMap.put(getActiveGoalsAsync.getAsyncName(), getActiveGoalsAsync);
    }

    private void getChallenges() {
        BaseAsyncTask getChallengeAsyncTask = (BaseAsyncTask) ChallengeServices.getChallenges(activityContext, NetpulseAccount.getInstance().uuid, new AsyncCallback() {
            @Override
            public void onError(Integer error, Object callbackObject) {
                // Challenge data is marked stale whether the fetch succeeds or fails.
                GalaxyPreferences.setChallengeDataStale(activityContext);
                if (isAsyncQueFinshed(asyncMap)) {
                    updateDashBoard(callbackObject);
                }
            }

            @Override
            public void onCompletion(Object callbackObject) {
                GalaxyPreferences.setChallengeDataStale(activityContext);
                if (isAsyncQueFinshed(asyncMap)) {
                    updateDashBoard(callbackObject);
                }
            }
        });
        getChallengeAsyncTask.setAsyncName("challenges");
        asyncMap.put(getChallengeAsyncTask.getAsyncName(), getChallengeAsyncTask);
    }

    private void getWeeklyWorkouts() {
        BaseAsyncTask getWeeklyWorkoutsAsync = (BaseAsyncTask) WorkoutServices.getWeeklyWorkouts(activityContext, NetpulseAccount.getInstance().uuid, new AsyncCallback() {
            @Override
            public void onError(Integer error, Object callbackObject) {
                if (isAsyncQueFinshed(asyncMap)) {
                    updateDashBoard(callbackObject);
                }
            }

            @Override
            public void onCompletion(Object callbackObject) {
                if (isAsyncQueFinshed(asyncMap)) {
                    updateDashBoard(callbackObject);
                }
            }
        });
        getWeeklyWorkoutsAsync.setAsyncName("weekly");
        asyncMap.put(getWeeklyWorkoutsAsync.getAsyncName(), getWeeklyWorkoutsAsync);
    }

    private void getDailyWorkout() {
        isSyncCompleted=1;
        BaseAsyncTask getDailyWorkoutsAsync = (BaseAsyncTask) WorkoutServices.getDailyWorkouts(activityContext, NetpulseAccount.getInstance().uuid, new AsyncCallback() {
            @Override
            public void onError(Integer error, Object callbackObject) {
                if (isAsyncQueFinshed(asyncMap)) {
                    updateDashBoard(callbackObject);
                }
            }

            @Override
            public void onCompletion(Object callbackObject) {
                if (isAsyncQueFinshed(asyncMap)) {
                    updateDashBoard(callbackObject);
                }
            }
        });
        getDailyWorkoutsAsync.setAsyncName("daily");
        asyncMap.put(getDailyWorkoutsAsync.getAsyncName(), getDailyWorkoutsAsync);
    }

    private void getMonthlyWorkouts() {
        BaseAsyncTask getMonthlyWorkoutsAsync = (BaseAsyncTask) WorkoutServices.getMonthlyWorkouts(activityContext, NetpulseAccount.getInstance().uuid, new AsyncCallback() {
            @Override
            public void onError(Integer error, Object callbackObject) {
                if (isAsyncQueFinshed(asyncMap)) {
                    updateDashBoard(callbackObject);
                }
            }

            @Override
            public void onCompletion(Object callbackObject) {
                if (isAsyncQueFinshed(asyncMap)) {
                    updateDashBoard(callbackObject);
                }
            }
        });
        getMonthlyWorkoutsAsync.setAsyncName("monthly");
        asyncMap.put(getMonthlyWorkoutsAsync.getAsyncName(), getMonthlyWorkoutsAsync);
    }

    // The calling task is still running when its callback fires, so one unfinished task means all others are done
    private boolean isAsyncQueFinshed(Map<String, BaseAsyncTask> asyncMap) {
        int unfinished = 0;
        for (Map.Entry<String, BaseAsyncTask> currEntry : asyncMap.entrySet()) {
            if (currEntry.getValue().getStatus() != AsyncTask.Status.FINISHED) {
                unfinished++;
            }
        }
        // With five tasks, a callback that fires while four are FINISHED and its own task is still
        // running counts 1 and returns true; if two are still running it counts 2 and returns
        // false.
        return unfinished == 1;
    }

    private void updateDashBoard(Object callbackObject) {
        // Marks the sync as ended in preferences and hides the dialog before the observers run, so
        // they run with the dialog already gone.
        GalaxyPreferences.setSyncStarted(activityContext, false);
        GalaxyPreferences.setSyncCompleted(activityContext, true);
        Log.d("GALAXY_SYNC", "login completed sync=" + GalaxyPreferences.getIsSync(activityContext) + ", started=" + GalaxyPreferences.getIsSyncStarted(activityContext));
        isSyncCompleted=0;
        hideProgress();
        // java.util.Observable delivers notifyObservers only after setChanged, so without it no
        // observer would be told. Observers receive the callback object of the task whose callback
        // found itself last.
        setChanged();
        notifyObservers(callbackObject);
        clearChanged();
        // The current date and time is written to a file named date after the observers have run.
        Utilities.saveStringsToFile(GalaxyUtils.getCurrentDateAndTime(),"date",activityContext);
    }

    /*
        ALERTS
     */
    private void handleErrors(AccountErrors errors) {
        // Only the first matching error is shown: a weight format error wins over an underage
        // birthday, and anything else gets the generic message.
        AccountSpecificErrors accountSpecificErrors = errors.errors;
        if (accountSpecificErrors.weight != null && accountSpecificErrors.weight.equalsIgnoreCase(AccountSpecificErrors.ERROR_FORMAT)) {
            createDialog(activityContext.getResources().getString(R.string.g_signup), activityContext.getResources().getString(R.string.g_signup_dialog_format_weight));
        } else if (accountSpecificErrors.birthday != null && accountSpecificErrors.birthday.equalsIgnoreCase(AccountSpecificErrors.ERROR_UNDERAGE)) {
            createDialog(activityContext.getResources().getString(R.string.g_signup), activityContext.getResources().getString(R.string.g_signup_dialog_format_dob));
        } else {
            createDialog(activityContext.getResources().getString(R.string.g_signup), activityContext.getResources().getString(R.string.g_dialog_generic));
        }
    }

}
