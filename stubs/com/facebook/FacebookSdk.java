// Stand-in for the Facebook Android SDK 4.x (not served by any registry reachable here): only the members
// the app calls (socialmedia/facebook/Migymfacebook). Nothing reaches Facebook: there is no signed-in user
// unless a test sets one with AccessToken.setCurrentAccessToken, and nothing is ever posted.
package com.facebook;

import android.content.Context;

/** SDK set-up. */
public final class FacebookSdk {
	/** Nothing to set up: the stand-in talks to no server. */
	public static void sdkInitialize(Context context) {
	}
}
