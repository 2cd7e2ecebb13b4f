// Stand-in for the Facebook Android SDK 4.x (not served by any registry reachable here): only the members
// the app calls (socialmedia/facebook/Migymfacebook). Nothing reaches Facebook: there is no signed-in user
// unless a test sets one with AccessToken.setCurrentAccessToken, and nothing is ever posted.
package com.facebook;

/** Passed to registerCallback calls; the stand-in keeps the callbacks on the login manager and share dialog. */
public interface CallbackManager {
	class Factory {
		public static CallbackManager create() {
			// No onActivityResult here, unlike the SDK.
			return new CallbackManager() {
			};
		}
	}
}
