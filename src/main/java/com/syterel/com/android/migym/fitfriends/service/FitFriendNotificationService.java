/*
 * An IntentService whose onStartCommand starts a plain thread and returns START_REDELIVER_INTENT.
 * A message reaches the user through notifyUser, which posts it to the handler; the handler calls
 * handleMessageToNotify, which calls generateNotification. generateNotification shows one
 * notification, only when another app's package is in the foreground. It keeps a running unread
 * count as text in the file named by NOTIFICATION_NUMBER and writes a push flag to another file.
 * Any error while building the notification is caught and logged.
 */
package com.syterel.com.android.migym.fitfriends.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.Preferences;
import com.syterel.com.android.migym.Data.Info.NotificationMessage;
import com.syterel.com.android.migym.View.Views.MiGym;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.util.List;

public class FitFriendNotificationService extends IntentService
{

    private String result = "";

    private NotificationMessage notificationMessage;

    /**
     * Name of the file holding the unread count as decimal text.
     */
    private String NOTIFICATION_NUMBER = "notificationnumber";

    /**
     * Intent extra key under which the chat channel is handed to MiGym when the notification is
     * tapped.
     */
    private String CHANNEL_KEY = "NotificationMessage";

    private String APS_KEY = "aps";

    private String FROM_KEY = "from";

    private String ALERT_KEY = "alert";

    private String FLAG_KEY = "flag";

    private String CHAT_CHANNEL_KEY = "channel";

    private Thread fitFriendBackgroundThread;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the service, which for
     * services is the main thread, so handleMessageToNotify runs there.
     */
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            NotificationMessage pnMsg = (NotificationMessage) message.obj;
            //Check the message & notify
            handleMessageToNotify(pnMsg);

            Handler handler = new Handler();
            Runnable runnable = new Runnable()
            {
                public void run()
                {
                }
            };
            handler.postDelayed(runnable, 200);
        }
    };

    /**
     * A constructor is required, and must call the super IntentService(String) constructor with a name for the worker thread.
     */
    public FitFriendNotificationService()
    {
        super("FitFriendNotificationService");
    }

    public FitFriendNotificationService(String name)
    {
        /**
         * A constructor is required, and must call the super IntentService(String) constructor with a name for the worker thread.
         */
        super("FitFriendNotificationService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        try
        {
            fitFriendBackgroundThread = new Thread(new Runnable()
            {
                public void run()
                {
                    if (Preferences.getPushChannel(FitFriendNotificationService.this) != null)
                    {
                        Preferences.getPushChannel(FitFriendNotificationService.this).trim().equalsIgnoreCase("");
                    }
                }
            });
            fitFriendBackgroundThread.start();

            Log.d("ONCREATE PUSH SERVICE", "onHandleIntent");
        }
        catch (Exception exception)
        {
            Log.d("Exception onHandleIntent", exception + "");
        }

        // If the process is killed, the system restarts the service and delivers the last intent
        // again.
        return Service.START_REDELIVER_INTENT;
    }

    private void handleMessageToNotify(NotificationMessage notifyMessage)
    {
        generateNotification(getApplicationContext(), notifyMessage);
        Log.d("handleMessageToNotify", "handleMessageToNotify" + notifyMessage.getText());
    }

    private void notifyUser(NotificationMessage notificationMessage)
    {
        // obtainMessage takes a pooled Message already targeted at this handler; sendMessage
        // queues it, so the notification is built later on the handler's thread, not inside this
        // call.
        Message msg = this.handler.obtainMessage();
        try
        {
            msg.obj = notificationMessage;
            this.handler.sendMessage(msg);
            Log.i("Received msg : ", notificationMessage.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
    }

    private void startSubscribeOnUpdate(String channel)
    {
        String pushChannel = "";

        try
        {
            // For example, with a stored channel "p1" and channel "abc" the result is "p1,abc". If
            // the stored channel is null, String.valueOf gives "null,abc". An empty channel uses
            // the stored value alone, and a null or blank result skips presence.
            if (channel.length() > 0)
            {
                pushChannel = new StringBuilder(String.valueOf(Preferences.getPushChannel(this))).append(",").append(channel).toString();
            }
            else
                pushChannel = Preferences.getPushChannel(this);

            if (null != pushChannel && !pushChannel.trim().equalsIgnoreCase(""))
            {
                Log.d("ONSTART", "channel " + pushChannel);
                presence(pushChannel);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void presence(String channel)
    {
        String[] ch = channel.split(",");
        int length = ch.length;
    }

    private void setNotificationNumber()
    {
        // If the file holds empty or whitespace text, the count is seeded with "0", so the
        // parseInt in generateNotification has a number to read.
        String storedNotificationNumber = Utilities.getStringFromFile(this.getApplicationContext(), NOTIFICATION_NUMBER).trim();
        if ("".equalsIgnoreCase(storedNotificationNumber))
        {
            Utilities.saveStringsToFile("0", NOTIFICATION_NUMBER, getApplicationContext());
        }
    }

    private String getForegroundPackageName()
    {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The task list is most recent first, so entry 0 is the task on screen. An empty list
        // throws here, and that lands in generateNotification's catch.
        List<RunningTaskInfo> taskInfo = am.getRunningTasks(100);
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        return componentInfo.getPackageName().trim();
    }

    private void generateNotification(Context context, NotificationMessage notifyMessage)
    {
        try
        {
            String message = notifyMessage.getText();
            long currentTime = System.currentTimeMillis();

            String chatChannelNotify = notifyMessage.getChatChannelNotify();

            setNotificationNumber();
            // Blank text produces no notification, but setNotificationNumber has already run.
            if (!"".equalsIgnoreCase(message.trim()) && null != message)
            {
                String currentPackageName = getApplicationContext().getPackageName();
                String foregroundPackageName = getForegroundPackageName();
                saveToFile();
                // The push flag above is written even when the app is in the foreground; only the
                // notification and the count update are skipped then.
                if (!currentPackageName.trim().equalsIgnoreCase(foregroundPackageName))
                {
                    // Worked example: a stored "2" gives 3 and the title "3 FitFriends messages".
                    // A stored "0" gives 1 and keeps "FitFriends message". A message about
                    // starting or creating a group, or starting a conversation, keeps the singular
                    // title at any count.
                    int notificationNumber = Integer.parseInt(Utilities.getStringFromFile(getApplicationContext(), NOTIFICATION_NUMBER)) + 1;
                    int icon = R.drawable.icon;
                    Intent notificationIntent = new Intent(getApplicationContext(), MiGym.class);
                    String title = "FitFriends message";
                    if (notificationNumber > 1 && !(message.contains("started a group") || message.contains("created a group") || message.trim().contains("started a conversation")))
                        title = new StringBuilder(String.valueOf(notificationNumber)).append(" FitFriends messages").toString();



                    // The new count is saved and carried into the next notification; in this code
                    // it only goes back to zero when the file is found empty.
                    Utilities.saveStringsToFile(String.valueOf(notificationNumber), NOTIFICATION_NUMBER, getApplicationContext());
                    notificationIntent.putExtra(CHANNEL_KEY, chatChannelNotify);

                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // replaces its extras, so a tap always carries the latest channel.
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification notification;
                    int currentapiVersion = Build.VERSION.SDK_INT;
                    if (currentapiVersion >= GymConstants.SDK_VERSION_JELLYBEAN)
                    {

                        notification = new Notification.Builder(context).setContentIntent(contentIntent)
                                .setContentTitle(title).setContentText(message)
                                .setSmallIcon(icon)
                                .setWhen(currentTime).build();
                    }
                    else
                    {

                        notification = new NotificationCompat.Builder(context).setContentIntent(contentIntent)
                                .setContentTitle(title).setContentText(message)
                                .setSmallIcon(icon)
                                .setWhen(currentTime).build();
                    }

                    // Plain assignment first clears any defaults set by the builder; then sound
                    // and vibrate are added, and auto-cancel removes the notification when it is
                    // tapped.
                    notification.defaults = Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    // Setting the icon field after build replaces the small icon given to the
                    // builder; only the exact channel "fitfriend", ignoring case and outer spaces,
                    // gets the new-message icon.
                    if (chatChannelNotify.trim().equalsIgnoreCase("fitfriend"))
                        notification.icon = R.drawable.newmessageicon;
                    else
                        notification.icon = R.drawable.notifications_icon;
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // cancelAll removes every notification this app has posted, then a fixed id is
                    // used, so at most one notification from this path is shown at a time.
                    nm.cancelAll();
                    nm.notify(GymConstants.FITFRIEND_NOTIFICATION_ID, notification);
                }
            }
        }
        catch (Exception exception)
        {
            Log.d("Exception generateNotification", exception + "");
        }
    }

    private void saveToFile()
    {
        // Writes "true" to the "push" file for every non-blank message, whether or not a
        // notification is shown.
        Utilities.saveStringsToFile("true", "push", getApplicationContext());
    }

}
