// Stand-in for Apache Cordova 2.x/3.x (not served by any registry reachable here): only the members the app
// calls (fitfriends/FitFriendsCordovaChromeClient).
package org.apache.cordova;

import android.content.Context;
import android.webkit.WebView;

/** The WebView that shows the Cordova page. */
public class CordovaWebView extends WebView {
	public CordovaWebView(Context context) {
		super(context);
	}
}
