/*
 * Adds a chosen class to the device calendar, then prompts the user to share it. addToCalender
 * stores the event, creates the share-count table and calls addToCalandar. That method builds an
 * ACTION_EDIT calendar intent from the event and its gym, launches it for a result and posts the
 * class details to the server. saveShareCountToPreference is called separately; it increments a
 * stored counter, then shows either a toast or a share dialog, depending on the stop-asking
 * preference. The dialog's yes button builds a share message and opens the social share view,
 * reading the event and context from static fields that each new instance or call overwrites.
 */
package com.syterel.com.android.migym.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.Preferences;
import com.syterel.com.android.migym.Data.Info.Event;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.async.CalendarAddTask;
import com.syterel.com.android.migym.socialmedia.SocializeImplementation;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalenderEvents {

    /**
     * This is the same object as currentContext, cast, so the constructor throws
     * ClassCastException for a non-Activity context.
     */
    private Activity activity;
    private static SocializeImplementation socialize;

    /**
     * Request code passed to startActivityForResult; the launching activity's onActivityResult
     * receives it back.
     */
    private int REQ_CODE_CALENDAR = 110;
    /**
     * Static, so every instance shares it and each constructor call replaces it.
     */
    private static Context currentContext;
    /**
     * Static and set by addToCalender. The yes-button handler reads it later, so an addToCalender
     * call in between changes which event gets shared.
     */
    private static Event selecedEvent;
    /**
     * The gym is looked up by this id twice: for the calendar intent's location and title, and
     * later for the share message.
     */
    private String selectedEventResultId;
    /**
     * Written by saveShareCountToPreference and read by createShareAlert to decide whether the
     * stop-asking button appears.
     */
    private boolean isThreeTime = false;
    private GymManager gymManager;
    
    /**
     * The context must be an Activity, because dialogs and startActivityForResult are run on it.
     */
    public CalenderEvents(Context context) {
        currentContext = context;
        this.activity = (Activity) context;
        gymManager = GymManager.getInstance(currentContext);
    }

    public void addToCalender(Event selEvent) {
        selecedEvent = selEvent;

        selectedEventResultId = selecedEvent.getGymResultId();
        createShareTable();

        // Exceptions are logged and swallowed, so a caller never learns whether the calendar
        // intent was launched.
        try {
            addToCalandar();
        } catch (Exception ex) {
            Log.d("Exception CalenderEvents addToCalender", "" + ex);
        }
    }

    private void createShareTable() {
        gymManager.createShareCountTable();
    }

    /**
     * Shown instead of the share dialog once stop-asking has been pressed; the class name is
     * formatted into the string resource.
     */
    private void createClassAddedAlert() {
        String msg = String.format(
                currentContext.getResources().getString(
                        R.string.calendar_event_added), selecedEvent
                        .getClassName());
        Toast toast = Toast.makeText(currentContext, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    private void createShareAlert() {

        LayoutInflater inflater = (LayoutInflater) currentContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.class_added_alert, null);
        String title = currentContext.getResources().getString(R.string.calendar_class_added);

        AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
        builder.setTitle(title);
        builder.setMessage(currentContext.getResources().getString(R.string.calendar_class_shared));
        builder.setCancelable(true);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing Activity throws, so the prompt is skipped then.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        } else {
            return;
        }

        // Buttons are looked up only after show(), once the dialog has installed its content view.
        final Button stopAsking = (Button) dialog.findViewById(R.id.btn_class_added_stop_asking);
        // The button is visible only when isThreeTime is set, that is, more than three shares with
        // stop-asking not yet pressed.
        if (isThreeTime) {
            stopAsking.setVisibility(View.VISIBLE);
        } else {
            stopAsking.setVisibility(View.GONE);
        }
        
        final Button yes = (Button) dialog.findViewById(R.id.btn_class_added_yes);
        final Button no = (Button) dialog.findViewById(R.id.btn_class_added_no);
        yes.setBackgroundColor(Utilities.brandColor());
        no.setBackgroundColor(Utilities.brandColor());
        stopAsking.setBackgroundColor(Utilities.brandColor());

        yes.setTextColor(Utilities.textColor());
        no.setTextColor(Utilities.textColor());
        stopAsking.setTextColor(Utilities.textColor());

        yes.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
                
                // This reads the static selecedEvent at click time, not the event that was current
                // when the dialog opened.
                yesButtonClick(selecedEvent);
            }
        });
        no.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        stopAsking.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Once this is persisted, later showShareAlert calls go straight to the toast.
                Preferences.saveTheClickStopAskBtn(currentContext);
                dialog.dismiss();

            }
        });

    }

    private void addToCalandar() {
        try {

            // Start and end must match year-month-day hour:minute. A parse failure jumps to the
            // catch, so no intent is launched and nothing is posted.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date dt_startDate = sdf.parse(selecedEvent.getStartDateInDb());
            Date dt_endDate = sdf.parse(selecedEvent.getEndDateInDb());
            // The description joins whichever of the three parts are non-null, each with its
            // label; the first two end with a blank line.
            String description = "";
            Gym selectedGym = gymManager.readSelectedGym(selectedEventResultId);

            if (selecedEvent.getInstructorName() != null) {
                description += "Instructor Name: " + selecedEvent.getInstructorName() + "\n\n";
            }

            if (selecedEvent.getClassDescription() != null) {
                description += "Class Description: " + selecedEvent.getClassDescription() + "\n\n";
            }
            if (selecedEvent.getInstructorDescription() != null) {
                description += "Instructor Description: " + selecedEvent.getInstructorDescription();
            }

            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra("description", description);

            // A null gym throws here and is caught below, so the intent is never started.
            intent.putExtra("eventLocation", selectedGym.getAddress());
            intent.putExtra(
                    "title",
                    selecedEvent.getClassName()
                            + "\n"
                            + selectedGym.getName()
                            + " - "
                            + currentContext
                            .getString(com.dm.zbar.android.scanner.R.string.app_name));

            // Times are sent as epoch milliseconds, parsed in the device's default time zone
            // because the SimpleDateFormat has no zone set.
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dt_startDate.getTime());
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dt_endDate.getTime());

            activity.startActivityForResult(intent, REQ_CODE_CALENDAR);

            // The server post runs right after the calendar app is launched, whether or not the
            // user saves the event there.
            addEventsToServer(selecedEvent);
        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }

    /**
     * The counter increases on every call, even after stop-asking is set. For example, a stored 3
     * becomes 4; if stop-asking has not been pressed, isThreeTime turns true and the dialog shows
     * the stop button.
     */
    public void saveShareCountToPreference() {
        int shareCount = Preferences.getShareCount(currentContext);
        shareCount = shareCount + 1;
        Preferences.saveShareCount(shareCount, currentContext);
        boolean isClicked = Preferences.isClickedStopAskBtn(currentContext);

        if (shareCount > 3 && isClicked == false) {
            isThreeTime = true;
        } else {
            isThreeTime = false;
        }
        showShareAlert();
    }

    private void showShareAlert() {


        boolean isStopAskClicked = Preferences.isClickedStopAskBtn(currentContext);

        if (isStopAskClicked) {
            createClassAddedAlert();

        } else {
            createShareAlert();
        }

    }

    /**
     * Returns early when the cloud directory id is null or blank. Otherwise the id is formatted
     * into CALENDAR_ADD, and the class fields plus the device id are sent by a background task.
     * The parameter shadows the static field of the same name.
     */
    private void addEventsToServer( Event selecedEvent ) {
    	String cloudDirectoryId = GymConfig.getInstance().getCloud_db_directory();
    	if (cloudDirectoryId == null || cloudDirectoryId.trim().equalsIgnoreCase("")) {
    		return;
    	}
    	String url = String.format(GymConstants.CALENDAR_ADD, cloudDirectoryId);
    	CalendarAddTask calendarAddTask = new CalendarAddTask(url);
    	calendarAddTask.AddParam("class_name", selecedEvent.getClassName());
    	calendarAddTask.AddParam("instructor_name", selecedEvent.getInstructorName());
    	calendarAddTask.AddParam("category", selecedEvent.getCategoryName());
    	calendarAddTask.AddParam("class_start_date", selecedEvent.getStartDate());
    	calendarAddTask.AddParam("class_start_time", selecedEvent.getStartTime());
    	calendarAddTask.AddParam("device_id", Utilities.getDeviceId(currentContext));
        calendarAddTask.execute();
        Log.d("URL CALENDAR ADD", url + "");
    }

    /**
     * Builds the share text from string resources, event times and gym fields, stores it in
     * GymConfig, then opens the share view with it.
     */
    private void yesButtonClick(Event event) {

        socialize = new SocializeImplementation(currentContext, event.getClassName());
        // The gym must be non-null, since its short name and website URL feed the message.
        Gym selectedGym = gymManager.readSelectedGym(selectedEventResultId);
        String eventName = event.getClassName();
        // Asterisks become spaces and the ends are trimmed, so "Yoga*" becomes "Yoga".
        if (eventName.contains("*")) {
            eventName = eventName.replace('*', ' ');
            eventName = eventName.trim();
        }
        GymConfig.getInstance().setShareMessage(
        	(currentContext.getResources().getString(R.string.calendar_add_share_im_attending ) )                                        
        	+ " " + eventName +                                        
            (currentContext.getResources().getString(R.string.calendar_add_share_at))
            + event.getStartTime()                                        
            + (currentContext.getResources()
            .getString(R.string.calendar_add_share_on))
            + event.getDayOfWeek()
            + ", "
            + event.getStartDate()
            + ","
            + (currentContext.getResources()
            .getString(R.string.calendar_add_share_at))
            + currentContext.getString(com.dm.zbar.android.scanner.R.string.app_name) + " "
            + selectedGym.getShortName()
            + currentContext.getResources().getString(R.string.calendar_add_share_join_me )
            + selectedGym.getWebsiteUrl());

        socialize.creatingSocializeAlertView(GymConfig.getInstance().getShareMessage());

    }

}
