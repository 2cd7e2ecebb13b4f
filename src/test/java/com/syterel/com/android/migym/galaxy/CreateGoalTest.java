/*
 * Robolectric tests walk CreateGoalActivity's wizard one fragment step at a time: setup, goal
 * type, target (a preset or a custom dialog), period in weeks, then name and create. Helpers find
 * the current step in the fragment container, click numbered choice rows through CHOICES, and
 * settle after each click so the next step is in place. finish() completes the period and name
 * steps and returns the goal synced into GoalProvider, and check() compares that goal with the
 * expected type, target, days and name. Other tests cover rotation, refused input, a non-Latin
 * name, a lost connection and the back key.
 */
package com.syterel.com.android.migym.galaxy;

import static com.syterel.com.android.migym.galaxy.GoalCenterTest.back;
import static com.syterel.com.android.migym.galaxy.GoalCenterTest.nextStarted;
import static com.syterel.com.android.migym.galaxy.LoginTest.dialogMessage;
import static com.syterel.com.android.migym.galaxy.LoginTest.offline;
import static com.syterel.com.android.migym.galaxy.LoginTest.ok;
import static com.syterel.com.android.migym.galaxy.LoginTest.settle;
import static com.syterel.com.android.migym.galaxy.LoginTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.syterel.com.android.migym.galaxy.dashboard.DashboardActivity;
import com.syterel.com.android.migym.galaxy.goal.CreateGoalActivity;
import com.syterel.com.android.migym.galaxy.goal.GoalProvider;
import com.syterel.com.android.migym.galaxy.models.Goal;
import com.syterel.com.migym.VillageHealthClubs.R;

/** The goal wizard (type, target, period, name) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CreateGoalTest {

	/**
	 * Index 0 is unused so that choice numbers 1 to 5 index the array directly; choice 5 is the
	 * custom row that opens the target dialog.
	 */
	private static final int[] CHOICES = { 0, R.id.g_goal_create_choice1, R.id.g_goal_create_choice2,
			R.id.g_goal_create_choice3, R.id.g_goal_create_choice4, R.id.g_goal_create_choice5 };

	/**
	 * Kept so a test can recreate the activity as a rotation would.
	 */
	private ActivityController<CreateGoalActivity> controller;
	private CreateGoalActivity wizard;

	@Before
	public void setUp() throws Exception {
		GoalCenterTest.newMember();
	}

	private Fragment step() {
		// The wizard shows one step at a time in this container, so this returns whichever step is
		// current.
		return wizard.getSupportFragmentManager().findFragmentById(R.id.g_goal_create_fragcontainer);
	}

	private void choose(int choice) throws InterruptedException {
		// Numbering depends on the step: on the type step 1 to 4 give Workout, Calories, Time and
		// Distance, and on the period step choice n gives n weeks.
		step().getView().findViewById(CHOICES[choice]).performClick();
		settle();
	}

	private void start(int type) throws InterruptedException {
		controller = Robolectric.buildActivity(CreateGoalActivity.class).setup();
		wizard = controller.get();
		// The setup button leaves the intro screen and shows the type step.
		wizard.findViewById(R.id.g_goal_button_create_setup).performClick();
		settle();
		choose(type);
	}

	/** Types the values into the custom-target dialog (hours then minutes for time) and presses OK. */
	private void custom(String... values) throws InterruptedException {
		choose(5);
		// One value fills the single target field; two values fill the hour and minute fields of a
		// time target, so custom("1", "15") means 75 minutes.
		int[] fields = values.length == 1 ? new int[] { R.id.g_goal_create_target }
				: new int[] { R.id.g_goal_create_target_hour, R.id.g_goal_create_target_min };
		for (int i = 0; i < values.length; i++) {
			((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(fields[i])).setText(values[i]);
		}
		// Presses the positive button of the custom target dialog.
		ok();
	}

	private void name(String name) throws InterruptedException {
		View view = step().getView();
		((EditText) view.findViewById(R.id.g_goal_create_name)).setText(name);
		view.findViewById(R.id.g_goal_create_button_create).performClick();
		settle();
	}

	/** Period and name steps, then the goal the app synced after going to the dashboard. */
	private Goal finish(int weeks) throws InterruptedException {
		choose(weeks);
		// Naming the goal after its weeks lets check() confirm the period through the name as
		// well.
		name("Goal " + weeks);
		// A successful create starts the dashboard and finishes the wizard.
		assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(wizard.isFinishing());
		return GoalProvider.loadGoal(wizard);
	}

	private void check(String type, float target, int weeks, Goal g) {
		assertEquals(type, g.type);
		// Targets are compared exactly, with a delta of zero.
		assertEquals(target, g.targetAmount, 0f);
		// The period is stored in days, so 3 weeks must give 21.
		assertEquals(7 * weeks, g.totalDays);
		assertEquals("Goal " + weeks, g.name);
		assertEquals("ACTIVE", g.progressState);
	}

	@Test
	public void eachTypeWithAPresetAndACustomTarget() throws Exception {
		start(1);
		// For Workout, preset 2 gives a target of 2 workouts.
		choose(2);
		check("Workout", 2f, 1, finish(1));
		// Each start() builds a new wizard, because the previous one finished after its goal was
		// created.
		start(1);
		custom("5");
		check("Workout", 5f, 2, finish(2));

		start(2);
		choose(3);
		// For Calories, preset 3 gives 900.
		check("Calories", 900f, 3, finish(3));
		start(2);
		custom("2500");
		check("Calories", 2500f, 4, finish(4));

		start(3);
		choose(1);
		// For Time, preset 1 gives 30 minutes.
		check("Time", 30f, 1, finish(1));
		start(3);
		custom("1", "15");
		// 1 hour and 15 minutes are stored as 60 + 15 = 75 minutes.
		check("Time", 75f, 2, finish(2));

		start(4);
		choose(4);
		// For Distance, preset 4 gives 20.
		check("Distance", 20f, 3, finish(3));
		start(4);
		custom("42");
		check("Distance", 42f, 4, finish(4));
	}

	/** A key-pad user has the custom row focused when it opens the dialog (Robolectric reports focus only when told). */
	@Test
	public void theCustomTargetDialogOpensFromAFocusedRow() throws Exception {
		start(4);
		View row = step().getView().findViewById(CHOICES[5]);
		// requestFocus must succeed, which requires the row to be focusable.
		assertTrue(row.requestFocus());
		shadowOf(wizard).setCurrentFocus(row);
		custom("42");
		// Accepting the custom target moves the wizard on to the period step.
		assertTrue(step() instanceof CreateGoalActivity.GoalPeriodFragment);
	}

	@Test
	public void rotationsKeepTheChoicesMadeSoFar() throws Exception {
		start(3);
		// recreate() destroys and rebuilds the activity as a configuration change does, so the
		// wizard must restore its current step and its earlier choices from saved state.
		wizard = controller.recreate().get();
		custom("1", "15");
		choose(2);
		wizard = controller.recreate().get();
		name("Goal 2");
		// Read straight from the provider: after two rebuilds the created goal still has the Time
		// type, the 75-minute target and two weeks.
		check("Time", 75f, 2, GoalProvider.loadGoal(wizard));
	}

	@Test
	public void anEmptyNameIsRefused() throws Exception {
		start(1);
		choose(1);
		// The first choose(1) picks a target and the second picks a one-week period, which brings
		// up the name step.
		choose(1);
		// A name made only of spaces counts as empty, and the wizard stays on the name step.
		name("   ");
		assertEquals(string(R.string.g_goal_create_no_name), dialogMessage());
		assertNull(nextStarted());
		assertTrue(step() instanceof CreateGoalActivity.GoalNameFragment);
		assertNull(GoalProvider.loadGoal(wizard));
	}

	@Test
	public void customTargetsOutOfRangeAreRefused() throws Exception {
		start(1);
		// A workout target of 8 is refused: the workout message shows and the wizard stays on the
		// target step.
		custom("8");
		assertEquals(string(R.string.g_goal_create_type_workout), dialogMessage());
		assertTrue(step() instanceof CreateGoalActivity.GoalTargetFragment);

		start(3);
		// 0 hours and 10 minutes, that is 10 minutes, is refused for a time target.
		custom("0", "10");
		assertEquals(string(R.string.g_goal_create_type_time), dialogMessage());
		assertTrue(step() instanceof CreateGoalActivity.GoalTargetFragment);
	}

	/** Mended: an empty or non-numeric custom target threw NumberFormatException instead of being refused. */
	@Test
	public void emptyOrNonNumericTargetsAreRefused() throws Exception {
		// Indexed by type minus one, one message for each goal type.
		int[] messages = { R.string.g_goal_create_type_workout, R.string.g_goal_create_type_calory,
				R.string.g_goal_create_type_time, R.string.g_goal_create_type_distance };
		for (int type = 1; type <= 4; type++) {
			start(type);
			if (type == 3) {
				// The time type gets an empty hour field and a non-numeric minute field.
				custom("", "x");
			} else {
				// Calories gets a non-numeric value, and Workout and Distance get an empty one.
				custom(type == 2 ? "abc" : "");
			}
			assertEquals(string(messages[type - 1]), dialogMessage());
			assertTrue(step() instanceof CreateGoalActivity.GoalTargetFragment);
		}
		// The time validator also rejects an empty string when called directly.
		assertFalse(GalaxyUtils.isValiedTime(""));
	}

	/** Mended: the form went out in ISO-8859-1, so letters outside it reached the server as '?'. */
	@Test
	public void aNameOutsideLatin1IsKept() throws Exception {
		start(1);
		choose(1);
		choose(1);
		// A Cyrillic name must come back unchanged after the submit and the sync.
		name("Бег по утрам");
		assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("Бег по утрам", GoalProvider.loadGoal(wizard).name);
	}

	@Test
	public void submitWithoutAConnectionSaysSo() throws Exception {
		start(2);
		choose(1);
		choose(1);
		// The connection is cut only before the create request, since the earlier steps make no
		// network call.
		offline();
		name("Offline");
		assertEquals(string(R.string.g_dialog_no_connection), dialogMessage());
		assertNull(nextStarted());
	}

	@Test
	public void backReturnsAStepThenLeadsToTheDashboardWhenNotOpenedFromTheGoalCenter() throws Exception {
		start(1);
		// From the target step, back returns to the type step without closing the wizard.
		back(wizard);
		settle();
		assertTrue(step() instanceof CreateGoalActivity.GoalTypeFragment);
		assertFalse(wizard.isFinishing());
		// From the first step, back leaves the wizard; because it was not opened from the goal
		// center, the dashboard starts.
		back(wizard);
		assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(wizard.isFinishing());
	}
}
