/*
 * Tests the dashboard, goal center and challenges screens for a logged-in member, using LoginTest
 * helpers to start the app and load member data. The resume tests pause and resume a screen, wait
 * for its refresh, check that the screen finished itself, then open a fresh copy and check it
 * shows the synced data. Other tests follow each row and button to the intent it starts, and add
 * two checks: the line graph's points for an empty week, and a numeric range query on the
 * aggregate workout table. Reflection reads LineGraphView's private plotPoints and Plot.y fields.
 */
package com.syterel.com.android.migym.galaxy;

import static com.syterel.com.android.migym.galaxy.LoginTest.challengeRows;
import static com.syterel.com.android.migym.galaxy.LoginTest.goalRow;
import static com.syterel.com.android.migym.galaxy.LoginTest.open;
import static com.syterel.com.android.migym.galaxy.LoginTest.press;
import static com.syterel.com.android.migym.galaxy.LoginTest.row;
import static com.syterel.com.android.migym.galaxy.LoginTest.settle;
import static com.syterel.com.android.migym.galaxy.LoginTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.syterel.com.android.migym.View.Views.LocationActivity;
import com.syterel.com.android.migym.galaxy.GalaxyProviderMetaData.AggregateWorkoutTableMetaData;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;
import com.syterel.com.android.migym.galaxy.challenge.ChallengeProvider;
import com.syterel.com.android.migym.galaxy.challenge.ChallengesActivity;
import com.syterel.com.android.migym.galaxy.dashboard.DashboardActivity;
import com.syterel.com.android.migym.galaxy.goal.CreateGoalActivity;
import com.syterel.com.android.migym.galaxy.goal.GoalCenterActivity;
import com.syterel.com.android.migym.galaxy.goal.GoalProvider;
import com.syterel.com.android.migym.galaxy.models.Challenge;
import com.syterel.com.android.migym.galaxy.models.CreateWorkout;
import com.syterel.com.android.migym.galaxy.models.Goal;
import com.syterel.com.android.migym.galaxy.recordworkout.RecordWorkoutLandingActivity;
import com.syterel.com.android.migym.galaxy.widget.DashGoalItem;
import com.syterel.com.android.migym.galaxy.widget.LineGraphView;
import com.syterel.com.android.migym.galaxy.workout.WorkoutProvider;
import com.syterel.com.android.migym.galaxy.workout.WorkoutServices;
import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * The dashboard's rows and buttons, and the sync on returning to the dashboard, goal and
 * challenge screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/**
	 * The application, used to read started intents and to reach the content resolver.
	 */
	private Application app;
	/**
	 * The screen returned by LoginTest.start, used as the context for sign-up and sync calls.
	 */
	private LocationActivity gyms;

	@Before
	public void setUp() throws Exception {
		gyms = LoginTest.start();
		app = RuntimeEnvironment.getApplication();
	}

	private Intent next() {
		// Each call removes one started intent and returns null once none are left, so the calls
		// must follow the order in which screens were started.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void returningToTheDashboardSyncsAndShowsTheNewData() throws Exception {
		LoginTest.memberWithData(gyms);
		ActivityController<DashboardActivity> dash = Robolectric.buildActivity(DashboardActivity.class).setup();
		// Before any resume sync, the goal row shows the no-goal text followed by an empty second
		// part; the expected value joins the row's texts with '|'.
		assertEquals(string(R.string.g_dash_no_goal) + "|", row(goalRow(dash.get())));

		// Pausing and then resuming starts the refresh, shown as a progress dialog with the
		// refresh message.
		dash.pause().resume();
		assertEquals(string(R.string.g_dialog_refresh), shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		settle();

		// After the refresh the screen finishes itself, so a newly opened dashboard is checked for
		// the synced rows.
		assertTrue(dash.get().isFinishing());
		DashboardActivity again = open(DashboardActivity.class);
		assertEquals("Keep moving|1 workout", row(goalRow(again)));
		// The first challenge row shows the challenge title and 5% progress.
		assertEquals("30-Day Workout Streak|5%", row(challengeRows(again).getChildAt(0)));
	}

	@Test
	public void returningToTheGoalCenterSyncsTheGoal() throws Exception {
		LoginTest.memberWithData(gyms);
		// Syncing the active goal first gives the goal center a goal to show.
		new GalaxySyncData(gyms, "").getAcitiveGoals();
		settle();
		ActivityController<GoalCenterActivity> center = Robolectric.buildActivity(GoalCenterActivity.class).setup();
		// Posts a workout straight to the server for this member while the goal center is open, so
		// the server's goal progress differs from the stored copy.
		WorkoutServices.postWorkout(new CreateWorkout(Calendar.getInstance(), 2, "600", null), NetpulseAccount.getInstance().uuid, null);
		settle();

		center.pause().resume();
		settle();

		assertTrue(center.get().isFinishing());
		open(GoalCenterActivity.class);
		// After the resume sync, the stored goal counts the posted workout too, two in all.
		assertEquals(2, (int) GoalProvider.loadGoal(app).totalWorkoutUnit);
	}

	@Test
	public void returningToTheChallengesSyncsAndReopensThem() throws Exception {
		LoginTest.memberWithData(gyms);
		ActivityController<ChallengesActivity> challenges = Robolectric.buildActivity(ChallengesActivity.class).setup();
		settle();

		challenges.pause().resume();
		settle();

		assertTrue(challenges.get().isFinishing());
		open(ChallengesActivity.class);
		// After the resume sync, the member's stats for challenge 1 are stored.
		assertNotNull(ChallengeProvider.loadChallenge(app, 1).myStats);
	}

	@Test
	public void rowsAndButtonsOpenTheirScreens() throws Exception {
		LoginTest.memberWithData(gyms);
		new GalaxySyncData(gyms, "").getAcitiveGoals();
		settle();
		DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();

		goalRow(dash).performClick();
		// With a goal stored, the goal row opens the goal center.
		assertEquals(GoalCenterActivity.class.getName(), next().getComponent().getClassName());
		challengeRows(dash).getChildAt(0).performClick();
		Intent challenge = next();
		assertEquals(ChallengesActivity.class.getName(), challenge.getComponent().getClassName());
		// A challenge row passes both the Challenge object and its list id to the challenges
		// screen.
		assertEquals(1, ((Challenge) challenge.getSerializableExtra("challenge_id_key")).id);
		assertEquals(1, challenge.getIntExtra("challenge_list_id", 0));
		press(dash, R.id.g_dash_button_challenges);
		// The Challenges button opens the full list with no extras.
		assertEquals(null, next().getExtras());
		press(dash, R.id.g_dash_button_record);
		assertEquals(RecordWorkoutLandingActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void withoutAGoalOrChallengeTheRowsOpenTheGoalWizardAndTheChallenges() throws Exception {
		LoginTest.memberWithData(gyms);
		DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();

		goalRow(dash).performClick();
		// With no goal stored, the goal row opens the goal wizard instead.
		assertEquals(CreateGoalActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("Touch \"Challenges\" to join a challenge!|", row(challengeRows(dash).getChildAt(0)));
		challengeRows(dash).getChildAt(0).performClick();
		Intent list = next();
		assertEquals(ChallengesActivity.class.getName(), list.getComponent().getClassName());
		// The placeholder challenge row opens the list with no extras, as the Challenges button
		// does.
		assertEquals(null, list.getExtras());
	}

	/** Mended: the goal row dropped the listener it was built with, so a tap did nothing. */
	@Test
	public void theGoalRowCallsTheListenerItIsBuiltWith() {
		boolean[] tapped = { false };
		Goal none = new Goal();
		none.type = Goal.TYPE_NO_GOAL;
		// The listener only records the tap, so the flag shows whether the row passed its click
		// on.
		new DashGoalItem(gyms, null, none, v -> tapped[0] = true).performClick();
		assertTrue(tapped[0]);
	}

	/** Mended: a week without workouts divided 0 by 0, so every point of the line graph was NaN. */
	@Test
	public void aWeekWithoutWorkoutsDrawsAFlatLine() throws Exception {
		// The member only signs up, so the week on the graph has no workouts.
		LoginTest.signUp(gyms);
		DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		Field plots = LineGraphView.class.getDeclaredField("plotPoints");
		Field y = LineGraphView.Plot.class.getDeclaredField("y");
		// Both fields are private, so they must be made accessible before reflection can read
		// them.
		plots.setAccessible(true);
		y.setAccessible(true);
		List<?> points = (List<?>) plots.get(dash.findViewById(R.id.g_dash_graph));
		// One point for each day of the week.
		assertEquals(7, points.size());
		for (Object p : points) {
			assertFalse(Float.isNaN(y.getFloat(p)));
			// Every point must equal the first, which makes a flat line.
			assertEquals(y.getFloat(points.get(0)), y.getFloat(p), 0f);
		}
	}

	@Test
	public void rangeQueriesCompareTheStoredTimesAsNumbers() {
		// Three daily aggregate rows stored with times 900, 1000 and 5000.
		for (long start : new long[] { 900L, 1000L, 5000L }) {
			ContentValues day = new ContentValues();
			day.put(AggregateWorkoutTableMetaData.GRANULARITY, AggregateWorkoutTableMetaData.GRAN_DAY);
			day.put(AggregateWorkoutTableMetaData.DATE_UTC, start);
			app.getContentResolver().insert(AggregateWorkoutTableMetaData.CONTENT_URI, day);
		}
		// Numerically, 1000 and 5000 fall within 950 to 10000 and 900 does not, giving 2. Compared
		// as text, "1000" and "5000" would sort before "950" and no row would match.
		assertEquals(2, WorkoutProvider.loadDailyWorkoutAggregatesForRange(app, 950L, 10000L, false).size());
	}
}
