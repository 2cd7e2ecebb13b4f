// Stand-in for the Crashlytics SDK (not served by any registry reachable here):
// only the member the app calls, handing the message on to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
	public static void log(int priority, String tag, String msg) {
		// Logcat only; Crashlytics also keeps the message for crash reports.
		Log.println(priority, tag, String.valueOf(msg));
	}
}
