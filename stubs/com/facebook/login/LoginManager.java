// Stand-in for the Facebook Android SDK 4.x (not served by any registry reachable here): only the members
// the app calls (socialmedia/facebook/Migymfacebook). Nothing reaches Facebook: there is no signed-in user
// unless a test sets one with AccessToken.setCurrentAccessToken, and nothing is ever posted.
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/** Starts logins. With no Facebook to log in to, every login ends as cancelled. */
public class LoginManager {
	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		// The manager is ignored; the SDK hooks the callback onto it.
		this.callback = callback;
	}

	/** No login screen can be shown, so the registered callback is told the login was cancelled. */
	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		if (callback != null) {
			callback.onCancel();
		}
	}
}
