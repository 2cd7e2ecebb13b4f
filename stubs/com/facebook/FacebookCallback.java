// Stand-in for the Facebook Android SDK 4.x (not served by any registry reachable here): only the members
// the app calls (socialmedia/facebook/Migymfacebook). Nothing reaches Facebook: there is no signed-in user
// unless a test sets one with AccessToken.setCurrentAccessToken, and nothing is ever posted.
package com.facebook;

/** Told how a login or share ended. */
public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
