// Stand-in for the Facebook Android SDK 4.x (not served by any registry reachable here): only the members
// the app calls (socialmedia/facebook/Migymfacebook). Nothing reaches Facebook: there is no signed-in user
// unless a test sets one with AccessToken.setCurrentAccessToken, and nothing is ever posted.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

/** Posts without a dialog. Nothing is posted here: the callback is told the share was cancelled. */
public final class ShareApi {
	public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
		if (callback != null) {
			callback.onCancel();
		}
	}
}
