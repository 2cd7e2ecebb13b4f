/*
 * Walks the photo route for recording a workout under Robolectric, with native graphics so real
 * bitmaps can be created and decoded. The landing screen starts XCaptureActivity, a machine button
 * moves to the photo step, takePhoto() answers the camera intent the way a camera app would, and
 * the submit and result dialogs are pressed through their buttons. Which step the screen is on is
 * read from the one breadcrumb TextView that carries the highlight colour. Every wait goes through
 * LoginTest.settle(), which relies on LoginTest.start() having installed its counting AsyncTask
 * executor, so setUp() must call start() before any screen is built.
 */
package com.syterel.com.android.migym.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import com.syterel.com.android.migym.galaxy.account.AccountServices;
import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;
import com.syterel.com.android.migym.galaxy.dashboard.DashboardActivity;
import com.syterel.com.android.migym.galaxy.models.Account;
import com.syterel.com.android.migym.galaxy.recordworkout.RecordWorkoutLandingActivity;
import com.syterel.com.android.migym.galaxy.recordworkout.XCaptureActivity;
import com.syterel.com.migym.VillageHealthClubs.R;

/** Record a workout by photo: landing -> machine -> photo -> submit -> upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordWorkoutTest {

	/**
	 * Application used for string lookups and for reading the queue of started activities.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// start() also opens LocationActivity, taking its intent off the queue, so nextStarted()
		// only sees what these screens start.
		LoginTest.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void photoOfTheConsoleIsUploadedAndTheUserIsSentToTheDashboard() throws Exception {
		logIn();
		ActivityController<XCaptureActivity> capture = openCapture();
		// Choosing a machine moves the screen to the photo step, as openCapture's check on the
		// select crumb and the later capture-crumb checks show.
		click(capture.get(), R.id.g_capture_treadmill);
		AlertDialog submit = takePhoto(capture, Activity.RESULT_OK);
		// The submit dialog carries the step-three message.
		assertEquals(app.getString(R.string.g_record_xcapture_step3), shadowOf(submit).getMessage());

		AlertDialog result = submitAndAwaitResult(submit);
		assertEquals(app.getString(R.string.g_record_xcapture_upload_success), shadowOf(result).getMessage());
		// The file the server took: the thumbnail scaled to 100 px wide.
		byte[] sent = Files.readAllBytes(new File(app.getFilesDir(), XCaptureActivity.IMAGE_NAME).toPath());
		// takePhoto() returns a 160 px wide thumbnail, so a width of 100 shows the upload scaled
		// it before saving.
		assertEquals(100, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
		// OK on the result dialog must start the dashboard and finish the capture screen.
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(DashboardActivity.class.getName(), nextStarted());
		assertTrue(capture.get().isFinishing());
	}

	@Test
	public void aRotationOnThePhotoStepKeepsTheStepAndTheMachine() throws Exception {
		logIn();
		ActivityController<XCaptureActivity> capture = openCapture();
		click(capture.get(), R.id.g_capture_stepper);
		// recreate() destroys and rebuilds the activity as a rotation does; the stepper chosen
		// before it must still be in effect, since the upload afterwards succeeds.
		capture.recreate();
		idle();
		assertHighlighted(capture.get(), R.id.g_capture_crumb_capture);
		AlertDialog result = submitAndAwaitResult(takePhoto(capture, Activity.RESULT_OK));
		assertEquals(app.getString(R.string.g_record_xcapture_upload_success), shadowOf(result).getMessage());
	}

	@Test
	public void refusedUploadShowsTheFailureDialogAndEndsTheSession() throws Exception {
		// The app holds an account the server has no session for, so the upload gets a 403.
		Account gone = new Account();
		gone.uuid = "no-session-for-this-member";
		// No logIn() is called, so the app holds no session cookie for this account.
		NetpulseAccount.setAccount(gone);
		ActivityController<XCaptureActivity> capture = openCapture();
		click(capture.get(), R.id.g_capture_bike);
		AlertDialog result = submitAndAwaitResult(takePhoto(capture, Activity.RESULT_OK));
		assertEquals(app.getString(R.string.g_record_xcapture_upload_failed), shadowOf(result).getMessage());
		// A refused upload also logs the member out.
		assertFalse(NetpulseAccount.getInstance().isLoggedIn());
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(DashboardActivity.class.getName(), nextStarted());
	}

	@Test
	public void cancelledCameraKeepsTheStepAndAnotherMachineStartsAgainAtCapture() throws Exception {
		logIn();
		ActivityController<XCaptureActivity> capture = openCapture();
		XCaptureActivity activity = capture.get();
		click(activity, R.id.g_capture_elliptical);
		// Remembered so the test can show that a cancelled camera opens no new dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		takePhoto(capture, Activity.RESULT_CANCELED);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		// After a cancel the capture button stays visible, so the user can try again at the same
		// step.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.g_xcapture_button_capture).getVisibility());
		assertHighlighted(activity, R.id.g_capture_crumb_capture);

		AlertDialog submit = takePhoto(capture, Activity.RESULT_OK);
		assertHighlighted(activity, R.id.g_capture_crumb_submit);
		// Cancel in the submit dialog goes back to the machines; the next photo step must not
		// claim a photo was taken already (the flag was static, shared by every photo step).
		submit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Settles so the return to machine selection is drawn before the breadcrumbs are read.
		idle();
		assertHighlighted(activity, R.id.g_capture_crumb_select);
		click(activity, R.id.g_capture_stepper);
		// A new machine starts at the capture crumb, not submit, even though a photo was taken for
		// the elliptical.
		assertHighlighted(activity, R.id.g_capture_crumb_capture);
	}

	@Test
	public void backFromCaptureReturnsToTheLandingAndBackFromTheLandingToTheDashboard() throws Exception {
		logIn();
		XCaptureActivity capture = openCapture().get();
		// onKeyDown is called directly with a back key-down event, rather than going through
		// onBackPressed.
		capture.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(capture.isFinishing());
		assertEquals(RecordWorkoutLandingActivity.class.getName(), nextStarted());

		// The landing is built without an intent, as the back step would start it.
		RecordWorkoutLandingActivity landing = Robolectric.buildActivity(RecordWorkoutLandingActivity.class).setup().get();
		landing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(landing.isFinishing());
		assertEquals(DashboardActivity.class.getName(), nextStarted());
	}

	@Test
	public void withoutLoginBothScreensCloseAndOpenTheLogin() throws Exception {
		// setUp() logs no one in, so the landing finds no account, finishes and starts the login.
		RecordWorkoutLandingActivity landing = Robolectric.buildActivity(RecordWorkoutLandingActivity.class).setup().get();
		assertTrue(landing.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted());

		// XCapture used to open the login and stay, blank, under it.
		XCaptureActivity capture = Robolectric.buildActivity(XCaptureActivity.class).setup().get();
		assertTrue(capture.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted());
	}

	/** The landing, as the user finds it, then its photo button. */
	private ActivityController<XCaptureActivity> openCapture() throws InterruptedException {
		// The landing finishes when it moves on, which is why back from capture has to start it
		// again.
		RecordWorkoutLandingActivity landing = Robolectric.buildActivity(RecordWorkoutLandingActivity.class).setup().get();
		click(landing, R.id.g_record_landing_xcapture);
		assertTrue(landing.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(XCaptureActivity.class.getName(), next.getComponent().getClassName());
		// The controller is returned rather than the activity, so tests can pause, stop, restart
		// or recreate it.
		ActivityController<XCaptureActivity> capture = Robolectric.buildActivity(XCaptureActivity.class, next).setup();
		idle();
		assertHighlighted(capture.get(), R.id.g_capture_crumb_select);
		return capture;
	}

	/**
	 * Presses the capture button and answers the camera intent as a camera app does: the screen
	 * stops, the thumbnail comes back in the "data" extra, and the screen comes back. Returns the
	 * latest dialog.
	 */
	private AlertDialog takePhoto(ActivityController<XCaptureActivity> capture, int resultCode) throws InterruptedException {
		XCaptureActivity activity = capture.get();
		click(activity, R.id.g_xcapture_button_capture);
		// The request's intent is kept so the result can be delivered against it.
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Stopping before the result and resuming afterwards follows the real order: the camera
		// covers the screen, the result arrives while it is stopped, and then it comes back to the
		// front.
		capture.pause().stop();
		// A 160 by 120 bitmap filled dark grey, which gives the upload real pixels to scale and
		// write.
		Bitmap thumbnail = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		thumbnail.eraseColor(Color.DKGRAY);
		// A cancelled camera returns no data intent at all.
		Intent data = resultCode == Activity.RESULT_OK ? new Intent().putExtra("data", thumbnail) : null;
		shadowOf(activity).receiveResult(camera.intent, resultCode, data);
		capture.restart().resume();
		idle();
		// If the result opened no dialog, this is the dialog shown before it, which the
		// cancelled-camera test depends on.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** OK in the submit dialog, then the upload's result dialog. */
	private AlertDialog submitAndAwaitResult(AlertDialog submit) throws InterruptedException {
		submit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginTest.settle();
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		// The result has to be a new dialog, and not the upload's progress dialog, so a wait still
		// in progress is not read as the outcome.
		assertNotSame(submit, result);
		assertFalse(result instanceof ProgressDialog);
		return result;
	}

	private void assertHighlighted(Activity activity, int crumbId) {
		// The current step's crumb uses lightGrey; each of the four crumbs must have that colour
		// exactly when it is the expected one.
		int highlighted = app.getResources().getColor(R.color.lightGrey);
		for (int id : new int[] {R.id.g_capture_crumb_select, R.id.g_capture_crumb_capture, R.id.g_capture_crumb_submit, R.id.g_capture_crumb_finish}) {
			assertEquals(id == crumbId, ((TextView) activity.findViewById(id)).getCurrentTextColor() == highlighted);
		}
	}

	private String nextStarted() throws InterruptedException {
		// Settles first so starts posted to the main looper are in the queue before it is read.
		idle();
		// Throws a NullPointerException if nothing was started.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	private static void click(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void idle() throws InterruptedException {
		LoginTest.settle();
	}

	/** Logs the seeded member in through the app's login call, which keeps the session cookie. */
	private static void logIn() throws InterruptedException {
		// Goes through the app's own login call with a null callback; settling waits for the
		// request before the logged-in check.
		AccountServices.loginNetpulse("12345678", "1234", RuntimeEnvironment.getApplication(), null);
		idle();
		assertTrue(NetpulseAccount.getInstance().isLoggedIn());
	}
}
