// Stand-in for the Facebook Android SDK 4.x (not served by any registry reachable here): only the members
// the app calls (socialmedia/facebook/Migymfacebook). Nothing reaches Facebook: there is no signed-in user
// unless a test sets one with AccessToken.setCurrentAccessToken, and nothing is ever posted.
package com.facebook;

/** The signed-in user's profile. */
public final class Profile {
	/** No profile is ever loaded here, so always null. */
	public static Profile getCurrentProfile() {
		return null;
	}
}
