/*
 * Cordova chrome client that swallows JavaScript alerts once the host activity is finishing,
 * logging the attempt to Crashlytics. Otherwise it leaves alerts to Cordova's normal handling.
 */
package com.syterel.com.android.migym.fitfriends;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.crashlytics.android.Crashlytics;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public class FitFriendsCordovaChromeClient extends CordovaChromeClient
{

    private CordovaInterface cordova;

    public FitFriendsCordovaChromeClient(CordovaInterface ctx, CordovaWebView app)
    {
        super(ctx, app);
        cordova = ctx;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        if (cordova.getActivity().isFinishing())
        {
            // ignore alerts while the activity is finishing
            Crashlytics.log(Log.ERROR, "FitFriends", "Trying to alert while activity is finishing!! -> ignore");
            // Cancelling the JsResult and returning true marks the alert as handled, so the page's
            // script continues and no dialog is shown on the closing activity.
            result.cancel();
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }

}
