/*
 * Builds the dashboard only for a logged-in member; anyone else is sent to LoginActivity and the
 * method stops. After init it fills the layout in a fixed sequence: the goal card, the challenge
 * rows, the seven-day line graph, the weekly and monthly bar fragments, then the buttons. All data
 * comes from the local providers, so only a stale challenge logo touches the network. Every way
 * out starts the next screen and finishes this one, so a later visit builds a new instance that
 * reads the data again.
 */
package com.syterel.com.android.migym.galaxy.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.galaxy.GalaxyActivity;
import com.syterel.com.android.migym.galaxy.GalaxyPreferences;
import com.syterel.com.android.migym.galaxy.GalaxyUtils;
import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;
import com.syterel.com.android.migym.galaxy.challenge.ChallengeProvider;
import com.syterel.com.android.migym.galaxy.challenge.ChallengeServices;
import com.syterel.com.android.migym.galaxy.challenge.ChallengesActivity;
import com.syterel.com.android.migym.galaxy.goal.CreateGoalActivity;
import com.syterel.com.android.migym.galaxy.goal.GoalProvider;
import com.syterel.com.android.migym.galaxy.models.Challenge;
import com.syterel.com.android.migym.galaxy.models.Goal;
import com.syterel.com.android.migym.galaxy.models.WorkoutSummary;
import com.syterel.com.android.migym.galaxy.recordworkout.RecordWorkoutLandingActivity;
import com.syterel.com.android.migym.galaxy.widget.DashChallengeItem;
import com.syterel.com.android.migym.galaxy.widget.DashGoalItem;
import com.syterel.com.android.migym.galaxy.widget.LineGraphView;
import com.syterel.com.android.migym.galaxy.workout.GraphFragment;
import com.syterel.com.android.migym.galaxy.workout.WorkoutProvider;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fitness home, drawn from the local copy the login or resume sync wrote: the goal (opens the
 * goal center, or the goal wizard when there is none), the joined challenges, the workouts of the
 * last seven days, and the ways to the challenges and to record a workout.
 */
public class DashboardActivity extends GalaxyActivity {
	private static final String TAG = DashboardActivity.class.getSimpleName();
	/**
	 * How many of the newest daily totals the line graph keeps.
	 */
	private static final int DAYS_IN_GRAPH = 7;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This check runs before init and before any view is built, so the early return leaves the
		// activity to finish with no layout.
		if (!NetpulseAccount.getInstance().isLoggedIn()) {
			Log.e(TAG, "User is not logged-in");
			finish();
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			return;
		}
		secondTitle = getResources().getString(R.string.title_activity_dashboard);
		super.init(this);
		GymManager.getInstance(this).setRunningActivity(this);

		View view = getLayoutInflater().inflate(R.layout.galaxy_dashboard, mDrawerLayout, false);
		// Index 0 puts the dashboard in the DrawerLayout's main content slot.
		mDrawerLayout.addView(view, 0);

		setupGoal();
		setupChallenges();
		setupWorkouts();
		setupGraphs();
		setupListeners();
	}

	private void setupGoal() {
		Goal goal = GoalProvider.loadGoal(getCurrentContext());
		View.OnClickListener listener;
		if (goal != null) {
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toGoalCenter();
				}
			};
		} else {
			// With no stored goal, a placeholder goal of TYPE_NO_GOAL carrying the no-goal text is
			// drawn, and tapping it starts CreateGoalActivity and closes the dashboard.
			goal = new Goal();
			goal.type = Goal.TYPE_NO_GOAL;
			goal.name = getResources().getString(R.string.g_dash_no_goal);
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(DashboardActivity.this, CreateGoalActivity.class));
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			};
		}
		DashGoalItem item = new DashGoalItem(this, null, goal, listener);
		// The same listener goes to the item and is also set on the item view itself, so taps on
		// the card reach it too.
		item.setOnClickListener(listener);
		((ViewGroup) findViewById(R.id.g_dash_goal_container)).addView(item);
	}

	/**
	 * One row per joined challenge, which opens the challenges on it; with none, the row asking to
	 * join opens the challenges. A stale generic challenge logo, which the challenge pages show until
	 * a challenge's own logo is stored, is downloaded again.
	 */
	private void setupChallenges() {
		if (GalaxyPreferences.isGenericChallengeImageStale(this)) {
			ChallengeServices.downloadGenericChallengeImage(this);
		}
		ViewGroup list = (ViewGroup) findViewById(R.id.g_dash_challenges);
		for (final Challenge c : ChallengeProvider.loadChallenges(getCurrentContext())) {
			// Only challenges with personal stats that are not hidden get a row. For example,
			// three loaded challenges, one hidden and one without myStats, give one row.
			if (c.myStats != null && !c.hidden) {
				DashChallengeItem item = new DashChallengeItem(this, null, c);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toChallenges(c);
					}
				});
				list.addView(item);
			}
		}
		// The child count shows whether any row was added; at zero, one item built with a null
		// challenge serves as the join prompt.
		if (list.getChildCount() == 0) {
			DashChallengeItem item = new DashChallengeItem(this, null, null);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toChallengeList();
				}
			});
			list.addView(item);
		}
	}

	/**
	 * The daily totals run up to today, oldest first; the graph shows the last seven.
	 */
	private void setupWorkouts() {
		List<WorkoutSummary> days = WorkoutProvider.loadDailyWorkoutAggregates(getCurrentContext(), false);
		LineGraphView graph = (LineGraphView) findViewById(R.id.g_dash_graph);
		// Keeps at most the last seven entries. With 10 days, subList(3, 10) keeps indices 3 to 9;
		// with 4 days, max(0, -3) is 0 and all four are kept; an empty list gives an empty
		// sublist.
		graph.setDataUsingWorkoutSummary(days.subList(Math.max(0, days.size() - DAYS_IN_GRAPH), days.size()));
	}

	/**
	 * The week's days as bars with the week's total, and the month's weeks as bars with the month's
	 * total, from the latest synced aggregates; before any sync there is nothing to draw.
	 */
	private void setupGraphs() {
		List<WorkoutSummary> weeks = WorkoutProvider.loadWeeklyWorkoutAggregates(getCurrentContext(), true);
		List<WorkoutSummary> months = WorkoutProvider.loadMonthlyWorkoutAggregates(getCurrentContext(), true);
		// If either list is empty, nothing is drawn and both graph containers stay as laid out.
		if (weeks.isEmpty() || months.isEmpty()) {
			return;
		}
		// Only the first entry of each list is drawn. Its start date bounds the bars: from that
		// midnight to seven days on for the week, and to a month on for the month.
		WorkoutSummary week = weeks.get(0);
		WorkoutSummary month = months.get(0);
		ArrayList<WorkoutSummary> days = WorkoutProvider.loadDailyWorkoutAggregatesForRange(getCurrentContext(),
				week.startDateUtc, GalaxyUtils.getEpochMillisFromMidnightSevenDaysAhead(week.startDateUtc), false);
		ArrayList<WorkoutSummary> weeksOfMonth = WorkoutProvider.loadWeeklyWorkoutAggregatesForRange(getCurrentContext(),
				month.startDateUtc, GalaxyUtils.getEpochMillisFromMidnightMonthAhead(month.startDateUtc), false);
		// Both fragments go in one transaction so they appear together, and replace swaps out any
		// fragment already in each container.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.g_dash_graph_container, graph(GraphFragment.GRAN_WEEKLY, week, days))
				.replace(R.id.g_dash_graph_month_container, graph(GraphFragment.GRAN_MONTHLY, month, weeksOfMonth))
				.commit();
	}

	/**
	 * Both graphs plot calories. The aggregate and the bar list travel as Serializable arguments,
	 * which is why the bars are an ArrayList.
	 */
	private static GraphFragment graph(int granularity, WorkoutSummary aggregate, ArrayList<WorkoutSummary> bars) {
		Bundle args = new Bundle();
		args.putInt(GraphFragment.ARG_GRANULARITY, granularity);
		args.putInt(GraphFragment.ARG_DATA_TYPE, GraphFragment.TYPE_CALORIES);
		args.putSerializable(GraphFragment.ARG_WORKOUT_AGGR, aggregate);
		args.putSerializable(GraphFragment.ARG_WORKOUTS, bars);
		GraphFragment fragment = new GraphFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void setupListeners() {
		findViewById(R.id.g_dash_button_challenges).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toChallengeList();
			}
		});
		findViewById(R.id.g_dash_button_record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DashboardActivity.this, RecordWorkoutLandingActivity.class));
				// The dashboard finishes on this and every other exit, so it is never left
				// underneath the next screen.
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	}

	private void toChallengeList() {
		startActivity(new Intent(this, ChallengesActivity.class));
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
