/*
 * Runs the app the way a device would, under Robolectric. It starts from the launch intent the
 * package manager reports and builds each activity the previous one started. Before each screen is
 * shown, it drains queued main-looper work and runs any services that were started. It then prints
 * the screen's visible text and saves a PNG of it. run drives this loop, settle does the draining
 * and service runs between screens, and show and print render one screen. TestState.server() comes
 * first, so the app's requests have a server to answer them.
 */
package com.syterel.com.android.migym;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host: launches the manifest's launcher activity as Android would, then runs each
 * service and activity the app starts, printing what every screen shows and writing a PNG of it
 * under target/, with the stand-in server (stubs/) answering for the app's servers.
 * Run it with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void run() throws Exception {
		TestState.server();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Stops after ten screens, or as soon as a screen starts nothing. An activity that keeps
		// starting others therefore cannot loop forever.
		for (int screen = 1; intent != null && screen <= 10; screen++) {
			// The class is looked up from the intent's component name. setup() creates, starts and
			// resumes the activity before settle runs.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			settle(app);
			show(activity, screen);
			// Takes the next started intent from the queue. Any further activities it started stay
			// queued for the next rounds.
			intent = shadowOf(app).getNextStartedActivity();
		}
	}

	/** Runs what the app posted and the services it started, as the system would. */
	private void settle(Application app) throws Exception {
		// Fifty rounds with a 100 ms sleep give background work about five seconds to post its
		// results back to the main looper.
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null) {
				Class<?> type = Class.forName(service.getComponent().getClassName());
				// An IntentService needs handleIntent to run its work. Any other service gets
				// startCommand with flags 0 and start id 1.
				if (IntentService.class.isAssignableFrom(type)) {
					Robolectric.buildIntentService(type.asSubclass(IntentService.class), service).create().handleIntent();
				} else {
					Robolectric.buildService(type.asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
				}
			}
			Thread.sleep(100);
		}
	}

	private void show(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== Screen " + screen + ": " + activity.getClass().getSimpleName()
				+ (activity.isFinishing() ? " (finished)" : ""));
		// A finishing activity is only named, never printed or drawn.
		if (activity.isFinishing()) {
			return;
		}
		print(root);
		// A view that was never laid out has zero size, and Bitmap.createBitmap rejects zero
		// dimensions. Such screens get their text only.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// For example, screen 3 showing an activity named Foo is saved as
			// target/screen-3-Foo.png.
			File png = new File("target", "screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("   (picture: " + png.getPath() + ")");
		}
	}

	private void print(View view) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
