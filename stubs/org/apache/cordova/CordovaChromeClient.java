// Stand-in for Apache Cordova 2.x/3.x (not served by any registry reachable here): only the members the app
// calls (fitfriends/FitFriendsCordovaChromeClient).
package org.apache.cordova;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's JavaScript alerts as dialogs of the hosting activity. */
public class CordovaChromeClient extends WebChromeClient {
	private final CordovaInterface cordova;

	/** The web view is not needed by the members kept here. */
	public CordovaChromeClient(CordovaInterface cordova, CordovaWebView appView) {
		// Unlike Cordova, which keeps the web view, this stub drops it.
		this.cordova = cordova;
	}

	/** Shows the message with an OK button (confirms the alert); Back cancels it. */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(cordova.getActivity())
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				})
				.show();
		return true;
	}
}
