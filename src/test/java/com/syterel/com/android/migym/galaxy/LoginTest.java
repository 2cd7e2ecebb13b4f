/*
 * Drives the login and forgot-passcode screens under Robolectric, reaching them through the
 * drawer's Fitness row, and holds static helpers that the sign-up, graph and record-workout tests
 * call. start() builds the app and hands each Robolectric AsyncTask to one background thread while
 * counting the tasks still pending. settle() alternates main-looper idling with checks of that
 * count, so press(), open() and ok() return only after the network work they set off and its UI
 * callbacks have run. open() takes intents off the application's started-activity queue one at a
 * time, so screens must be opened in the order the app started them.
 */
package com.syterel.com.android.migym.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.syterel.com.android.migym.TestState;
import com.syterel.com.android.migym.Data.Info.DrawerRow;
import com.syterel.com.android.migym.View.Views.LocationActivity;
import com.syterel.com.android.migym.View.Views.MiGym;
import com.syterel.com.android.migym.galaxy.account.AccountServices;
import com.syterel.com.android.migym.galaxy.account.ForgotPasswordActivity;
import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.android.migym.galaxy.account.LoginSyncData;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;
import com.syterel.com.android.migym.galaxy.challenge.ChallengeServices;
import com.syterel.com.android.migym.galaxy.dashboard.DashboardActivity;
import com.syterel.com.android.migym.galaxy.goal.GoalServices;
import com.syterel.com.android.migym.galaxy.models.CreateGoal;
import com.syterel.com.android.migym.galaxy.models.CreateWorkout;
import com.syterel.com.android.migym.galaxy.models.UserCredentials;
import com.syterel.com.android.migym.galaxy.models.WorkoutSummary;
import com.syterel.com.android.migym.galaxy.widget.LineGraphView;
import com.syterel.com.android.migym.galaxy.workout.WorkoutServices;
import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * Log in and forgot passcode, from the drawer's Fitness row, against the stand-in server. Also
 * holds what the sign-up and dashboard tests share.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Number of AsyncTasks handed to WORKER that have not finished yet. It is static and start()
	 * never resets it, so it reads zero only when every task submitted in the process has ended.
	 */
	private static final AtomicInteger PENDING = new AtomicInteger();
	/**
	 * A single thread runs the tasks one after another in submission order, so a request and any
	 * task queued behind it never overlap.
	 */
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

	/** A new process: the app started, with AsyncTasks counted so that settle() can wait for them. */
	public static LocationActivity start() throws Exception {
		TestState.reset();
		// The count goes up before the task is queued, so settle() cannot see zero in the gap
		// between hand-off and the task starting.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			PENDING.incrementAndGet();
			WORKER.execute(() -> {
				try {
					task.run();
				} finally {
					// Decremented in finally so that a task that throws still lets settle() return
					// instead of timing out.
					PENDING.decrementAndGet();
				}
			});
		});
		// The launcher screen is set up first; open() then takes the LocationActivity it started
		// and fails if the next start is anything else.
		Robolectric.buildActivity(MiGym.class).setup();
		return open(LocationActivity.class);
	}

	/** Runs the main looper until no background task is left. */
	public static void settle() throws InterruptedException {
		// 2000 rounds with a 5 ms sleep each allow roughly 10 seconds of background work before
		// the test fails.
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (PENDING.get() == 0) {
				// A callback run by the first idle() can queue a new task. Idling a second time
				// and checking again means both the looper and the worker are empty before
				// returning.
				shadowOf(Looper.getMainLooper()).idle();
				if (PENDING.get() == 0) {
					return;
				}
			}
			Thread.sleep(5);
		}
		fail("background tasks did not finish");
	}

	/** The next screen the app started, which must be of the given class, set up. */
	public static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
		// getNextStartedActivity removes the intent from the queue, so each call uses up one
		// start. If nothing was started it returns null, and the next line throws a
		// NullPointerException rather than a readable assertion.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// The captured intent is passed in so the screen sees its extras; setup() runs create,
		// start and resume.
		T activity = Robolectric.buildActivity(screen, next).setup().get();
		// Lets work begun in onCreate or onResume finish before the caller asserts on the screen.
		settle();
		return activity;
	}

	public static String dialogMessage() {
		// Reads only the most recently shown AlertDialog, so an earlier dialog's message is not
		// checked.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Presses OK on the dialog on top. */
	public static void ok() throws InterruptedException {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Typing does not settle, because only setting text starts no work; the screen reacts when
	 * press() is called.
	 */
	public static void type(Activity a, int field, String text) {
		((EditText) a.findViewById(field)).setText(text);
	}

	public static void press(Activity a, int button) throws InterruptedException {
		// Settles after the click so the request and the dialog or screen it leads to are in place
		// before the caller's assertions.
		a.findViewById(button).performClick();
		settle();
	}

	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the tests expect the no-connection dialog instead of a
		// server call.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Title and description of a dashboard row (DashGoalItem or DashChallengeItem). */
	public static String row(View item) {
		// Both texts are joined with "|" so one assertEquals checks a whole row, e.g. "Keep
		// moving|1 workout".
		return ((TextView) item.findViewById(R.id.goal_item_title)).getText() + "|"
				+ ((TextView) item.findViewById(R.id.goal_item_desc)).getText();
	}

	public static View goalRow(Activity dash) {
		return ((ViewGroup) dash.findViewById(R.id.g_dash_goal_container)).getChildAt(0);
	}

	public static ViewGroup challengeRows(Activity dash) {
		return (ViewGroup) dash.findViewById(R.id.g_dash_challenges);
	}

	/** A new member signed up through LoginSyncData, now logged in; returns the member's X-ID. */
	public static String signUp(Activity screen) throws InterruptedException {
		// The clock modulo 10^12 gives an X-ID of up to 12 digits that changes from run to run, so
		// repeated sign-ups are unlikely to hit one the server already holds.
		String xid = String.valueOf(System.nanoTime() % 1000000000000L);
		UserCredentials member = new UserCredentials();
		member.setUserName(xid);
		member.setEmail("m" + xid + "@example.com");
		member.setFirstName("Robin");
		member.setLastName("New");
		member.setPassword("1234");
		// Registers through the app's own sign-up path; settle() waits for it, after which callers
		// treat the member as logged in.
		new LoginSyncData(screen, "").registerNetPulseData(member);
		settle();
		return xid;
	}

	/**
	 * A member signed up on the server through LoginSyncData, now logged in: with a workout goal of
	 * 3, the first challenge joined and a workout logged now, none of it synced to the device yet.
	 */
	public static String memberWithData(Activity screen) throws InterruptedException {
		String xid = signUp(screen);
		// Read only after signUp() has settled, so the account and its uuid are already set.
		String uuid = NetpulseAccount.getInstance().uuid;
		// The three calls pass null callbacks and are only queued here; the single settle() below
		// waits for all of them.
		GoalServices.createNewGoal(uuid, new CreateGoal("Keep moving", "Workout", "1", "3"), null);
		ChallengeServices.joinChallenge("1", null);
		// The workout is stamped with the current time, so it falls in today's slot of the
		// dashboard graph.
		WorkoutServices.postWorkout(new CreateWorkout(Calendar.getInstance(), 1, "1800", null), uuid, null);
		settle();
		return xid;
	}

	private LocationActivity gyms;

	@Before
	public void setUp() throws Exception {
		// Each test starts a fresh app and keeps its LocationActivity for the drawer taps.
		gyms = start();
	}

	/** The drawer's Fitness row: the dashboard sends a logged-out user to the login screen. */
	private LoginActivity toLogin() throws InterruptedException {
		fitnessRow(gyms);
		// With no one logged in, the dashboard opened by the Fitness row must finish itself and
		// start LoginActivity, which the next open() takes.
		assertTrue(open(DashboardActivity.class).isFinishing());
		return open(LoginActivity.class);
	}

	/** Taps the drawer's Fitness row. */
	static void fitnessRow(Activity screen) {
		ListView drawer = (ListView) screen.findViewById(R.id.left_drawer);
		for (int row = 0; row < drawer.getCount(); row++) {
			// The row is found by its label rather than its position, so the drawer's order can
			// change without breaking the tests.
			if (string(R.string.drawer_fitness).equals(((DrawerRow) drawer.getAdapter().getItem(row)).name)) {
				drawer.performItemClick(null, row, row);
				return;
			}
		}
		// Reached only if no row carries the Fitness label.
		throw new AssertionError("no Fitness row in the drawer");
	}

	private void logIn(LoginActivity login, String xid, String passcode) throws InterruptedException {
		type(login, R.id.g_login_username, xid);
		type(login, R.id.g_login_password, passcode);
		press(login, R.id.g_login_button);
	}

	@Test
	public void logInOpensTheDashboardWithTheSyncedData() throws Exception {
		String xid = memberWithData(gyms);
		// memberWithData leaves the member logged in; logging out forces the login screen and its
		// sync to bring the data down.
		AccountServices.logout();
		LoginActivity login = toLogin();

		logIn(login, xid, "1234");

		DashboardActivity dash = open(DashboardActivity.class);
		// "1 workout" reflects the single workout posted in memberWithData against its goal.
		assertEquals("Keep moving|1 workout", row(goalRow(dash)));
		assertEquals(1, challengeRows(dash).getChildCount());
		assertEquals("30-Day Workout Streak|5%", row(challengeRows(dash).getChildAt(0)));
		// The graph keeps its days in the private field "wos", so it is read by reflection.
		Field data = LineGraphView.class.getDeclaredField("wos");
		data.setAccessible(true);
		List<?> days = (List<?>) data.get(dash.findViewById(R.id.g_dash_graph));
		// Seven slots, one per day, with today last at index 6 holding the one workout logged now.
		assertEquals(7, days.size());
		assertEquals(1, ((WorkoutSummary) days.get(6)).totalWorkout);
	}

	@Test
	public void wrongPasscodeGivesTheAuthFailDialogAndNoDashboard() throws Exception {
		LoginActivity login = toLogin();
		// A passcode the server refuses for this X-ID, so the auth-fail dialog shows and the
		// member stays logged out.
		logIn(login, "12345678", "9999");
		assertEquals(string(R.string.g_login_dialog_authfail), dialogMessage());
		assertFalse(NetpulseAccount.getInstance().isLoggedIn());
		// A null next start means no dashboard was opened.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void inputIsCheckedBeforeAnyCall() throws Exception {
		LoginActivity login = toLogin();
		// An empty passcode with a numeric X-ID gets the no-passcode message.
		logIn(login, "12345678", "");
		assertEquals(string(R.string.g_login_dialog_nopw), dialogMessage());
		// A non-numeric X-ID gets the no-user message even when a passcode is given.
		logIn(login, "12a", "1234");
		assertEquals(string(R.string.g_login_dialog_nouser), dialogMessage());
	}

	/** Mended: LoginActivity set its title after init had read it, so the screen showed the app name. */
	@Test
	public void theLoginScreenIsTitledLogIn() throws Exception {
		assertEquals(string(R.string.title_activity_login), toLogin().getSupportActionBar().getTitle());
	}

	@Test
	public void offlineLogInSaysNoConnection() throws Exception {
		LoginActivity login = toLogin();
		// Going offline only after reaching the login screen keeps the earlier screens' requests
		// unaffected.
		offline();
		logIn(login, "12345678", "1234");
		assertEquals(string(R.string.g_dialog_no_connection), dialogMessage());
	}

	@Test
	public void forgotPasscodeSendsTheResetAndReturnsToLogin() throws Exception {
		press(toLogin(), R.id.forgot_pw_layout);
		ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
		type(forgot, R.id.ed_enter_email, "member@example.com");
		press(forgot, R.id.btnRestPasscrd);
		assertEquals(string(R.string.g_forgot_password), dialogMessage());
		// OK on the confirmation dialog must start LoginActivity, which open() asserts.
		ok();
		open(LoginActivity.class);
	}

	@Test
	public void forgotPasscodeForAnUnknownMemberSaysNotFound() throws Exception {
		press(toLogin(), R.id.forgot_pw_layout);
		ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
		type(forgot, R.id.ed_enter_email, "nobody@example.com");
		press(forgot, R.id.btnRestPasscrd);
		assertEquals(string(R.string.g_forgot_password_not_found_email), dialogMessage());
	}
}
