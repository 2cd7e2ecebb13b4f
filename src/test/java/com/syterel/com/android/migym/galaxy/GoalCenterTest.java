/*
 * Tests GoalCenterActivity's extend, restart, cancel and create actions, and also holds helpers
 * that the goal and challenge tests import: newMember, nextStarted, back and goal. goal() creates
 * a goal on the server with a start date some days back and then fetches the active goal into
 * GoalProvider, settling after each request so the fetch sees the new goal. Each test stores its
 * goal before open() builds the activity. Each button is confirmed through a dialog answered with
 * ok, and the result is then checked on screen, in the provider, or in the next started intent.
 */
package com.syterel.com.android.migym.galaxy;

import static com.syterel.com.android.migym.galaxy.LoginTest.dialogMessage;
import static com.syterel.com.android.migym.galaxy.LoginTest.offline;
import static com.syterel.com.android.migym.galaxy.LoginTest.ok;
import static com.syterel.com.android.migym.galaxy.LoginTest.settle;
import static com.syterel.com.android.migym.galaxy.LoginTest.start;
import static com.syterel.com.android.migym.galaxy.LoginTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.syterel.com.android.migym.galaxy.account.AccountServices;
import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.android.migym.galaxy.account.LoginSyncData;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;
import com.syterel.com.android.migym.galaxy.challenge.ChallengesActivity;
import com.syterel.com.android.migym.galaxy.dashboard.DashboardActivity;
import com.syterel.com.android.migym.galaxy.goal.CreateGoalActivity;
import com.syterel.com.android.migym.galaxy.goal.GoalCenterActivity;
import com.syterel.com.android.migym.galaxy.goal.GoalProvider;
import com.syterel.com.android.migym.galaxy.goal.GoalServices;
import com.syterel.com.android.migym.galaxy.models.CreateGoal;
import com.syterel.com.android.migym.galaxy.models.Goal;
import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * Goal center against the stand-in server. Also holds what the goal and challenge tests share
 * beyond LoginTest's helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalCenterTest {

	/** The app started, then a new member signed up through LoginSyncData: logged in, with nothing on the server yet. */
	public static void newMember() throws Exception {
		LoginTest.signUp(start());
		// Confirms the sign-up left the member logged in, which the goal and challenge screens
		// require.
		assertTrue(NetpulseAccount.getInstance().isLoggedIn());
	}

	public static Intent nextStarted() {
		// Removes and returns the next intent started through the application, or null when none
		// is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The hardware back key, which these screens handle in onKeyDown. */
	public static void back(Activity a) {
		// Only ACTION_DOWN is sent, which is enough for screens that handle back in onKeyDown.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** A goal created on the server as the wizard does, started days ago, then synced to the device. */
	static void goal(String type, String target, int daysAgo) throws InterruptedException {
		CreateGoal g = new CreateGoal("Keep moving", type, "1", target);
		// daysAgo is multiplied by a long, so the product cannot overflow int; for example 3 gives
		// a date three days before today, formatted with Locale.US so the digits are ASCII.
		g.startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
		GoalServices.createNewGoal(NetpulseAccount.getInstance().uuid, g, null);
		settle();
		// Fetches the active goal into GoalProvider so the screens read it from the device.
		GoalServices.getActiveGoal(RuntimeEnvironment.getApplication(), NetpulseAccount.getInstance().uuid, null);
		settle();
	}

	private GoalCenterActivity center;

	@Before
	public void setUp() throws Exception {
		newMember();
	}

	private String text(int id) {
		return ((TextView) center.findViewById(id)).getText().toString();
	}

	private void open() throws InterruptedException {
		center = Robolectric.buildActivity(GoalCenterActivity.class).setup().get();
		settle();
	}

	private void press(int button) throws InterruptedException {
		center.findViewById(button).performClick();
		settle();
	}

	@Test
	public void extendRestartAndCancelTheGoal() throws Exception {
		goal("Workout", "3", 3);
		open();
		assertEquals("Keep moving", text(R.id.g_goal_progress_title));
		// Three days into a 7-day goal, 4 days remain.
		assertEquals("4", text(R.id.g_goal_days_remain));
		assertEquals(string(R.string.g_goal_workout_done), text(R.id.g_goal_board_left_title));
		assertEquals("3", text(R.id.g_goal_board_right_data));

		press(R.id.g_goal_button_extend);
		assertEquals(string(R.string.g_goal_dialog_extend), dialogMessage());
		ok();
		// Extending adds a week: 4 + 7 = 11 days remaining.
		assertEquals("11", text(R.id.g_goal_days_remain));

		press(R.id.g_goal_button_restart);
		ok();
		// Restarting counts the now 14-day goal from today, so all 14 days remain.
		assertEquals("14", text(R.id.g_goal_days_remain));

		press(R.id.g_goal_button_cancel);
		assertEquals(string(R.string.g_goal_dialog_cancel), dialogMessage());
		ok();
		assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(center.isFinishing());
		// The cancelled goal is gone from the device, and the following server fetch does not
		// bring it back.
		assertNull(GoalProvider.loadGoal(center));
		GoalServices.getActiveGoal(center, NetpulseAccount.getInstance().uuid, null);
		settle();
		assertNull(GoalProvider.loadGoal(center));
	}

	@Test
	public void aCompletedGoalIsNotCancelled() throws Exception {
		// A 7-day goal started 14 days ago has already ended.
		goal("Time", "30", 14);
		open();
		assertEquals(string(R.string.g_goal_time_sofar), text(R.id.g_goal_board_left_title));
		// With no workout time yet, the board shows 0m against the 30m target.
		assertEquals("0m", text(R.id.g_goal_board_left_data));
		assertEquals("30m", text(R.id.g_goal_board_right_data));

		press(R.id.g_goal_button_cancel);
		assertEquals(string(R.string.g_goal_dialog_cancel_completed), dialogMessage());
		ok();
		// Cancel is refused for a completed goal: no screen starts and the stored goal stays
		// COMPLETED.
		assertNull(nextStarted());
		Goal kept = GoalProvider.loadGoal(center);
		assertEquals("COMPLETED", kept.progressState);
	}

	@Test
	public void aGoalGoneFromTheServerCannotBeRestartedOrCancelled() throws Exception {
		goal("Calories", "900", 0);
		// Deletes the goal on the server only; the stored copy remains, so the screen still shows
		// it.
		GoalServices.deleteGoal(String.valueOf(GoalProvider.loadGoal(RuntimeEnvironment.getApplication()).id), null);
		settle();
		open();
		press(R.id.g_goal_button_restart);
		ok();
		// Restarting a goal the server no longer has ends in the generic error dialog.
		assertEquals(string(R.string.g_dialog_generic), dialogMessage());

		press(R.id.g_goal_button_cancel);
		ok();
		assertEquals(string(R.string.g_goal_dialog_cancel_not_found), dialogMessage());
		// The stored goal is kept and the center stays open.
		assertNotNull(GoalProvider.loadGoal(center));
		assertNull(nextStarted());
	}

	@Test
	public void extendWithoutAConnectionSaysSo() throws Exception {
		goal("Distance", "5", 0);
		open();
		// The connection is cut after the goal is shown, so only the extend request fails.
		offline();
		press(R.id.g_goal_button_extend);
		ok();
		assertEquals(string(R.string.g_dialog_no_connection), dialogMessage());
		// The goal started today, so its 7 remaining days are unchanged.
		assertEquals("7", text(R.id.g_goal_days_remain));
	}

	@Test
	public void createOpensTheWizardWhoseBackReturnsHere() throws Exception {
		goal("Workout", "2", 0);
		open();
		press(R.id.g_goal_button_create);
		// Answers the dialog that the create button shows before the wizard opens.
		ok();
		Intent wizard = nextStarted();
		assertEquals(CreateGoalActivity.class.getName(), wizard.getComponent().getClassName());
		assertTrue(center.isFinishing());

		// Built from the intent the goal center started, so the wizard's back key leads to the
		// goal center rather than the dashboard.
		CreateGoalActivity create = Robolectric.buildActivity(CreateGoalActivity.class, wizard).setup().get();
		back(create);
		assertEquals(GoalCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void loggedOutMembersAreSentToLogIn() throws Exception {
		AccountServices.logout();
		// Each screen is checked in turn, and each one's redirect removes its own intent from the
		// queue.
		for (Class<? extends Activity> screen : new Class[] { GoalCenterActivity.class, CreateGoalActivity.class, ChallengesActivity.class }) {
			Activity a = Robolectric.buildActivity(screen).setup().get();
			// A logged-out member causes the screen to finish during setup.
			assertTrue(a.isFinishing());
			assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
	}
}
