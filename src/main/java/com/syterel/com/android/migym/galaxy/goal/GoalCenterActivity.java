/*
 * Shows the user's current goal and lets them create a new one, extend it, restart it or cancel
 * it. On creation it sends a logged-out user to login; otherwise it inflates its layout into the
 * drawer, loads the stored goal and fills the views. Each action first shows a dialog. Extend and
 * restart run a GoalServices task and, on success, fetch the active goal again, which refreshes
 * the stored copy when a goal comes back, then redraw. A successful cancel wipes the stored goal
 * and goes to the dashboard. Errors hide the progress indicator and show a message.
 */
package com.syterel.com.android.migym.galaxy.goal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.GalaxyActivity;
import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;
import com.syterel.com.android.migym.galaxy.models.Goal;
import com.syterel.com.android.migym.galaxy.proxy.GalaxyProxy;
import com.syterel.com.android.migym.galaxy.widget.GalaxyButton;
import com.syterel.com.android.migym.galaxy.widget.ProgressView;
import com.syterel.com.migym.VillageHealthClubs.R;

public class GoalCenterActivity extends GalaxyActivity {
    private static final String  TAG = GoalCenterActivity.class.getSimpleName();

    /**
     * The goal on screen: loaded from storage in onCreate and replaced after a successful refresh.
     * setupViews and every button handler read its id, state or amounts, so it must be set before
     * they run.
     */
    private Goal goal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A logged-out user never reaches the layout: the activity finishes, opens LoginActivity
        // and returns before init runs.
        if (!NetpulseAccount.getInstance().isLoggedIn()) {
        	Log.e(TAG, "User is not logged-in");
            finish();
            Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
            return;
        }
        else
		{
			secondTitle = getResources().getString(R.string.title_activity_goal);
		}

        // init is reached only for a logged-in user, after secondTitle has been set from
        // resources.
        super.init(this);
        
        // Set the list Context
        GymManager.getInstance(GoalCenterActivity.this).setRunningActivity(this);

        // The goal layout is inflated against the drawer layout and then added as its first child.
        View view = getLayoutInflater().inflate(R.layout.galaxy_goal_center, mDrawerLayout, false);
		mDrawerLayout.addView(view, 0);

        addBackButton();

        // This activity should already have a goal saved, so load it from the db
        goal = GoalProvider.loadGoal(getCurrentContext());

        // Views are filled before the listeners are attached; both depend on the goal just loaded.
        setupViews();

        setupListeners();
    }

    /**
     * Builds a drawer toggle that uses the back-button image from Utilities. When the drawer
     * closes or opens, it swaps the action bar title between mTitle and mDrawerTitle and rebuilds
     * the options menu.
     */
    private void addBackButton() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, Utilities.backButton(), R.string.drawer_open,
                R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                supportInvalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                supportInvalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The home button goes to the dashboard and marks the event handled; every other item
            // falls through to the parent class.
            case android.R.id.home:
				toDashboard();
				result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
    
    /**
     * Copies the goal into the progress view and three boards: left holds the amount done, center
     * the days remaining, right the amount still to go. Board data is written first, then the
     * titles are chosen by goal type. A type matching none of the four checks leaves the title
     * views with whatever text they already hold.
     */
    private void setupViews() {
        ProgressView goalProgress = (ProgressView) findViewById(R.id.g_goal_progress);
        goalProgress.setProgressAsPercent(goal.percentCompleted);

        TextView goalTitle = (TextView) findViewById(R.id.g_goal_progress_title);
        goalTitle.setText(goal.name);

        TextView goalDays = (TextView) findViewById(R.id.g_goal_days_remain);
        // remainingDays fills both this label and the center board below.
        goalDays.setText(String.valueOf(goal.remainingDays));

        TextView leftBoardData = (TextView) findViewById(R.id.g_goal_board_left_data);
        // totalWorkoutUnit is a float truncated toward zero by the int cast, so 12.9 shows as 12.
        leftBoardData.setText(String.valueOf((int) goal.totalWorkoutUnit));

        TextView centerBoardData = (TextView) findViewById(R.id.g_goal_board_center_data);
        centerBoardData.setText(String.valueOf(goal.remainingDays));

        TextView rightBoardData = (TextView) findViewById(R.id.g_goal_board_right_data);
        // Amount to go is target minus done; for a target of 100 and 37.5 done, this shows (int)
        // 62.5, which is 62.
        rightBoardData.setText(String.valueOf((int) (goal.targetAmount - goal.totalWorkoutUnit)));

        // Center is always time - the only thing that watches days
        TextView centerBoardTitle = (TextView) findViewById(R.id.g_goal_board_center_title);
        centerBoardTitle.setText(R.string.g_goal_time);

        TextView leftBoardTitle = (TextView) findViewById(R.id.g_goal_board_left_title);
        TextView rightBoardTitle = (TextView) findViewById(R.id.g_goal_board_right_title);

        if (goal.type.equalsIgnoreCase(Goal.TYPE_CALORIES)) {
            leftBoardTitle.setText(R.string.g_goal_cal_burned);
            rightBoardTitle.setText(R.string.g_goal_cal_togo);
        }

        if (goal.type.equalsIgnoreCase(Goal.TYPE_WORKOUT)) {
            leftBoardTitle.setText(R.string.g_goal_workout_done);
            rightBoardTitle.setText(R.string.g_goal_workout_togo);
        }

        // Time goals overwrite both board values set above and add an m suffix. For example, a
        // target of 60 with 75 done gives 0m to go and 75m so far.
        if (goal.type.equalsIgnoreCase(Goal.TYPE_TIME)) {
            leftBoardTitle.setText(R.string.g_goal_time_sofar);
            rightBoardTitle.setText(R.string.g_goal_time_togo);

            // Fix the remaining time so it doesn't display a negative number
            int remainingTime = (int) (goal.targetAmount - goal.totalWorkoutUnit);
            if (remainingTime < 0) {
                remainingTime = 0;
            }

            rightBoardData.setText(String.valueOf(remainingTime) + 'm');
            leftBoardData.setText(String.valueOf((int) goal.totalWorkoutUnit) + 'm');
        }

        if (goal.type.equalsIgnoreCase(Goal.TYPE_DISTANCE)) {
            leftBoardTitle.setText(R.string.g_goal_dist_gone);
            rightBoardTitle.setText(R.string.g_goal_dist_togo);
        }
    }

    /**
     * Wires each of the four buttons to its handler; each handler shows a dialog before doing
     * anything.
     */
    private void setupListeners() {
        GalaxyButton createGoal = (GalaxyButton) findViewById(R.id.g_goal_button_create);
        createGoal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createGoal();
            }

        });

        GalaxyButton extendGoal = (GalaxyButton) findViewById(R.id.g_goal_button_extend);
        extendGoal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                extendGoal();
            }

        });

        GalaxyButton restartGoal = (GalaxyButton) findViewById(R.id.g_goal_button_restart);
        restartGoal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                restartGoal();
            }

        });

        GalaxyButton cancelGoal = (GalaxyButton) findViewById(R.id.g_goal_button_cancel);
        cancelGoal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelGoal();
            }

        });
    }

    /**
     * Confirming the dialog leaves this screen for CreateGoalActivity through toCreateGoal.
     */
    private void createGoal() {
        createAndShowDialog(R.string.g_goal_center, R.string.g_goal_dialog_create,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        toCreateGoal();
                    }
                });
    }

    private void extendGoal() {
        // The goal is extended by one day
        createAndShowDialog(R.string.g_goal_center, R.string.g_goal_dialog_extend,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();
                        // The goal id and the one-day extension are both sent as strings, which is
                        // the form GoalServices takes.
                        GoalServices.extendGoal(String.valueOf(goal.id), String
                                .valueOf(1), new AsyncCallback() {

                            @Override
                            public void onCompletion(Object result) {
                                // The progress indicator stays up here; updateActiveGoalAndRefresh
                                // hides it once the refreshed goal arrives or the fetch fails.
                                updateActiveGoalAndRefresh();
                            }

                            @Override
                            public void onError(Integer statusCode, Object errors) {
                                hideProgress();

                                // No connection gets its own message; any other status code shows
                                // the generic dialog.
                                switch (statusCode) {
                                    case GalaxyProxy.SC_NO_CONNECTION:
                                        displayNoConnection();
                                        break;
                                    default:
                                        createAndShowDialog(R.string.g_goal_center, R.string.g_dialog_generic, null);
                                        break;
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Asks for confirmation, then restarts the goal by its id. Like extend, it refreshes on
     * success and reports the status on error.
     */
    private void restartGoal() {
        createAndShowDialog(R.string.g_goal_center, R.string.g_goal_dialog_restart, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                showProgress();
                GoalServices.restartGoal(String.valueOf(goal.id), new AsyncCallback() {

                    @Override
                    public void onCompletion(Object result) {
                        updateActiveGoalAndRefresh();
                    }

                    @Override
                    public void onError(Integer statusCode, Object errors) {
                        hideProgress();

                        switch (statusCode) {
                            case GalaxyProxy.SC_NO_CONNECTION:
                                displayNoConnection();
                                break;
                            default:
                                createAndShowDialog(R.string.g_goal_center, R.string.g_dialog_generic, null);
                                break;
                        }
                    }
                });
            }
        });
    }

    private void cancelGoal() {
        // A completed goal cannot be cancelled
        if (goal.progressState.equalsIgnoreCase(Goal.STATE_COMPLETED)) {
            createAndShowDialog(R.string.g_goal_center, R.string.g_goal_dialog_cancel_completed, null);
        } else {
            createAndShowDialog(R.string.g_goal_center, R.string.g_goal_dialog_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    showProgress();

                    GoalServices.deleteGoal(String.valueOf(goal.id), new AsyncCallback() {

                        @Override
                        public void onCompletion(Object result) {
                            // The local copy is removed only after the server delete succeeds, so
                            // a failed request leaves the stored goal as it was.
                            GoalProvider.wipeGoals(getCurrentContext());

                            toDashboard();
                        }

                        @Override
                        public void onError(Integer statusCode, Object errors) {
                            hideProgress();

                            switch (statusCode) {
                                case GalaxyProxy.SC_NO_CONNECTION:
                                    displayNoConnection();
                                    break;
                                // A 404 from the delete gets its own not-found message, and the
                                // stored goal is not wiped in this case.
                                case 404:
                                    createAndShowDialog(R.string.g_goal_center, R.string.g_goal_dialog_cancel_not_found, null);
                                    break;
                                default:
                                    createAndShowDialog(R.string.g_goal_center, R.string.g_dialog_generic, null);
                                    break;
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Fetches the active goal for the logged-in user's uuid; the task also replaces the stored
     * copy. On success, the callback's result is cast to Goal and the views are redrawn. On
     * failure, the old goal stays on screen and a cannot-refresh dialog appears.
     */
    private void updateActiveGoalAndRefresh() {
        GoalServices.getActiveGoal(getCurrentContext(), NetpulseAccount.getInstance().uuid, new AsyncCallback() {

            @Override
            public void onCompletion(Object result) {
                hideProgress();

                goal = (Goal) result;
                // setupViews only sets text and progress, so calling it again redraws in place
                // without adding listeners.
                setupViews();
            }

            @Override
            public void onError(Integer statusCode, Object errors) {
                hideProgress();
                createAndShowDialog(R.string.g_goal_center, R.string.g_goal_dialog_cant_refresh, null);
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the dashboard; other keys are not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toDashboard(); 
        }
        // Return false here to propagate the event onward to the default 
        // implementation.
        return false;
    }

    /**
     * Finishes this screen before starting CreateGoalActivity, so it does not stay underneath. The
     * FROM extra carries this class's name, and the slide-left animation replaces the default
     * transition.
     */
    private void toCreateGoal() {
        finish();
        Intent i = new Intent(GoalCenterActivity.this, CreateGoalActivity.class);
        i.putExtra("FROM", GoalCenterActivity.class.getName());
        startActivity(i);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

}
