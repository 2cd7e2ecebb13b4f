/*
 * On each broadcast, checks connectivity and starts FitFriendNotificationService only when the
 * device is connected and the shared flag in GymConstants says the service is not running.
 * Otherwise the broadcast is ignored. The receiver only reads that flag and never sets it.
 */
package com.syterel.com.android.migym.fitfriends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.CheckConnectivity;
import com.syterel.com.android.migym.fitfriends.service.FitFriendNotificationService;

/**
 * This is BroadcastReceiver class that starts the FitFriends notification
 * service when the device is connected and the service is not running yet.
 * 
 */
public class FitFriendsPushAlarm extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        CheckConnectivity check = new CheckConnectivity();
        boolean connected = check.checkNow(context);

        if (connected)
        {
        	
        	// A static flag read from GymConstants; this receiver only reads it and never changes
        	// it.
        	if(!GymConstants.IS_FITFRIENDS_BACKGROUND_SERVICE_RUNNING)
        	{
	            Log.d("onReceive", "FitFriendsPushAlarm");
	            Intent myIntent = new Intent(context, FitFriendNotificationService.class);
	            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            int currentapiVersion = Build.VERSION.SDK_INT;
	            if (currentapiVersion >= GymConstants.SDK_VERSION_JELLYBEAN)
	            {
	                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            }
	            
	            // startService on a service that is already running just delivers another start
	            // command to it; it does not create a second instance.
	            context.startService(myIntent);            
        	}
        }       
    }
}
