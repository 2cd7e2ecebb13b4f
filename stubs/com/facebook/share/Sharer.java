// Stand-in for the Facebook Android SDK 4.x (not served by any registry reachable here): only the members
// the app calls (socialmedia/facebook/Migymfacebook). Nothing reaches Facebook: there is no signed-in user
// unless a test sets one with AccessToken.setCurrentAccessToken, and nothing is ever posted.
package com.facebook.share;

/** Holds the type of a share result. */
public interface Sharer {
	/** The result of a successful share; never made here, since nothing is posted. */
	final class Result {
		/**
		 * No post id, unlike the SDK's Result.
		 */
		private Result() {
		}
	}
}
