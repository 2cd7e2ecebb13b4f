// Stand-in for the Facebook Android SDK 4.x (not served by any registry reachable here): only the members
// the app calls (socialmedia/facebook/Migymfacebook). Nothing reaches Facebook: there is no signed-in user
// unless a test sets one with AccessToken.setCurrentAccessToken, and nothing is ever posted.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * The share dialog. It can always be asked to show, but it shows nothing and posts nothing: the
 * registered callback is told the share was cancelled, as when a user closes the dialog. The
 * content last asked to show is kept in lastShown for tests.
 */
public final class ShareDialog {
	public static ShareContent lastShown;
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<? extends ShareContent> contentType) {
		return true;
	}

	/**
	 * The manager is ignored; the SDK routes the dialog's result through it.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(ShareContent content) {
		lastShown = content;
		if (callback != null) {
			callback.onCancel();
		}
	}
}
