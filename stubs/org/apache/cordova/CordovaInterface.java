// Stand-in for Apache Cordova 2.x/3.x (not served by any registry reachable here): only the members the app
// calls (fitfriends/FitFriendsCordovaChromeClient).
package org.apache.cordova;

import android.app.Activity;

/** What a Cordova web view needs from the screen that hosts it. */
public interface CordovaInterface {
	Activity getActivity();
}
