// Stand-in for the Facebook Android SDK 4.x (not served by any registry reachable here): only the members
// the app calls (socialmedia/facebook/Migymfacebook). Nothing reaches Facebook: there is no signed-in user
// unless a test sets one with AccessToken.setCurrentAccessToken, and nothing is ever posted.
package com.facebook.login;

/** The result of a successful login; never made here, since no login can succeed. */
public class LoginResult {
	/**
	 * Private here; the SDK's constructor is public.
	 */
	private LoginResult() {
	}
}
