/*
 * Publishes a gym check-in message to Facebook and, when gamification is on, limits which
 * check-ins earn points and asks a reward service to award them, passing the service's answer on
 * to this object's observers. loadFacebook stores the message and image, then checkToPostWall
 * compares the stored last check-in date and daily count with the current time and either shows an
 * alert or calls performPublish. performPublish posts and requests points only when the current
 * access token holds the publish permission; with no token it can still post, but without the
 * reward call. postStatusUpdate builds link content from the first URL found in the message and
 * shares it through the share dialog or the Share API, or records a pending action. Reward results
 * return through FacebookHanler, which notifies this object's observers once and then removes
 * them.
 */
package com.syterel.com.android.migym.socialmedia.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.Data.Info.Reward;
import com.syterel.com.android.migym.Utility.DialogUtils;
import com.syterel.com.android.migym.service.RewardService;
import com.dm.zbar.android.scanner.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Migymfacebook extends Observable {

    private static final String PERMISSION = "publish_actions";
    private final String PENDING_ACTION_BUNDLE_KEY = "com.syterel.com.android.migym:PendingAction";
    public static final String TAG = "FACEBOOK";

    private Activity mContext;

    private Sharer.Result response;
    private String message;
    private Bitmap imageToShare;
    /**
     * Starts at NONE; performPublish sets it to the requested action, and postStatusUpdate sets it
     * to POST_STATUS_UPDATE when neither share path is available.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Computed once in the constructor; when true, postStatusUpdate always uses the dialog, even
     * if a token with publish permission exists.
     */
    private boolean canPresentShareDialog;

    private SharedPreferences sharedPrefs;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private String messageResponse;
    private GymConfig gymConfig;
    private Bitmap image;

    public enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    /**
     * Shared by the share dialog and ShareApi.share; it only logs results, and a cancel is
     * ignored.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d("Parse date", "result ++++++++++" + result);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {
            Log.d("Facebook error", error.toString());
        }
    };
    public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

    /**
     * The context must be an Activity, because the cast fails for any other context; the SDK is
     * initialised before the CallbackManager and ShareDialog are created from it.
     */
    public Migymfacebook(Context context) {

        mContext = (Activity) context;

        //Initialize the sdk!!!
        FacebookSdk.sdkInitialize(mContext);

        // One CallbackManager serves both the login callback and the share dialog callback; the
        // SDK delivers these only through CallbackManager.onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("Facebook error login error", error.toString());
            }
        });

        shareDialog = new ShareDialog(mContext);
        shareDialog.registerCallback(callbackManager, shareCallback);
        canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
    }

    /**
     * With a token, the action is recorded and the post and reward call happen only if publish
     * permission is already granted; otherwise this call only starts the permission request.
     * Without a token, a post is attempted only when allowNoToken is true, and no reward is
     * requested; with neither, nothing happens.
     */
    public void performPublish(PendingAction action, boolean allowNoToken, String message, Bitmap imageShare) {
        gymConfig = GymConfig.getInstance();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {
            pendingAction = action;
            if (hasPublishPermission()) {
                postStatusUpdate(message, imageShare);
                // Points are requested right after postStatusUpdate returns, which happens as soon
                // as sharing starts, not when Facebook confirms the post.
                if (gymConfig.isGamification_enabled()) {
                    callRewardService();
                }
            } else {
                LoginManager.getInstance().logInWithPublishPermissions(mContext, Arrays.asList(PERMISSION));
            }
        } else if (allowNoToken) {
            pendingAction = action;
            Log.d("message", message);
            postStatusUpdate(message, imageShare);
        }
    }

    /**
     * Collects every match of the regex, in order, so an input with no http, https or www prefix
     * yields an empty list.
     */
    private ArrayList pullUrl(String input) {
        ArrayList links = new ArrayList();

        String regex = "\\(?\\b(https?://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);

        //find all the links, stripping surrounding parentheses
        while (m.find()) {
            String urlStr = m.group();
            // Parentheses are removed only when both ends are present: a match written as (www…)
            // loses both, while one that only ends in ) keeps it.
            if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                urlStr = urlStr.substring(1, urlStr.length() - 1);
            }
            links.add(urlStr);
        }
        return links;
    }

    /**
     * Only the first URL found in the message becomes the content URL; without one, a fixed
     * developer-site URL is used, and the message is always the description.
     */
    private Boolean postStatusUpdate(String message, Bitmap image) {

      Profile profile = Profile.getCurrentProfile();

      ShareLinkContent shareLinkContent;

      ArrayList link = pullUrl(message);

        if (link.size() > 0) {
            shareLinkContent = new ShareLinkContent.Builder()
                    .setContentDescription(message)
                    .setContentUrl(Uri.parse(link.get(0).toString()))
                    .setContentTitle(mContext.getString(R.string.app_name)).build();
        } else {
            shareLinkContent = new ShareLinkContent.Builder()
                    .setContentDescription(message)
                    .setContentUrl(Uri.parse("https://developers.facebook.com"))
                    .setContentTitle(mContext.getString(R.string.app_name)).build();
        }
        // The dialog is tried first, then the direct Share API, which needs a current profile and
        // publish permission.
        if (canPresentShareDialog) {
            shareDialog.show(shareLinkContent);
        } else if (profile != null && hasPublishPermission()) {
            ShareApi.share(shareLinkContent, shareCallback);
        } else {
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        }
        // Returns true on every path, including when nothing was shared and only the pending
        // action was set.
        return true;
    }

    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains(PERMISSION);
    }

    /**
     * gymConfig is set here because checkToPostWall reads it before anything else; calling
     * checkToPostWall first without performPublish having run leaves it null.
     */
    public void loadFacebook(String message, Bitmap image) {
        this.message = message;
        this.imageToShare = image;
        gymConfig = GymConfig.getInstance();
        checkToPostWall(message, image);
    }

    public void checkToPostWall(String message, Bitmap image) {
        int checkCount = 0;
        Date currentDate=null, lastCheckdate=null;
        if (gymConfig.isGamification_enabled()) {
            DialogUtils dialogUtils = new DialogUtils(mContext);
            String dateLast;
            // The count is read before the empty-date reset below, so this value is the one stored
            // before that reset.
            if (Utilities.getStringFromFile(mContext, "checkInTodayCount") != null && !Utilities.getStringFromFile(mContext, "checkInTodayCount").trim().equalsIgnoreCase(""))
                checkCount = Integer.parseInt(Utilities.getStringFromFile(mContext, "checkInTodayCount"));
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            Date date = new Date();
            String dateString = dateFormat.format(date);
            // The format puts a single space between date and time, so dates[0] holds the date
            // part used for the same-day comparison.
            String[] dates = dateString.split(" ");
            dateLast = Utilities.getStringFromFile(mContext, "chekInDate");
            // An empty stored value (no check-in yet) runs this loop, which leaves the counter at
            // "2"; the split below then publishes straight away.
            if("".equals(dateLast))
            {
                for (int i = 0; i <= 2; i++)
                    Utilities.saveStringsToFile(String.valueOf(i),"checkInTodayCount",mContext);
            }
            String[] dateLastChckIn = dateLast.split(" ");
            if (dateLastChckIn == null)
                Log.d("dateLast...............", "check" + dateLastChckIn);
            Log.d("dateLast...............", "check" + dateLastChckIn);
            // A stored value with no space, such as an empty one, has one element and skips the
            // limits, going straight to publishing.
            if (dateLastChckIn.length > 1) {
                // Same calendar day: a second check-in is refused when it comes within three units
                // of GymConstants.HOURS, or when two have already been counted.
                if (dates[0].trim().equalsIgnoreCase(dateLastChckIn[0].trim())) {
                    try {
                        currentDate = dateFormat.parse(dateString);
                        lastCheckdate = dateFormat.parse(dateLast);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long diff = currentDate.getTime() - lastCheckdate.getTime();
                    // The millisecond difference is divided by GymConstants.HOURS and truncated,
                    // so a gap just under three units gives 2 and is refused.
                    int hours = (int) (diff / GymConstants.HOURS);
                    Log.d("Hourse", String.valueOf(hours));
                    if (hours < 3) {

                        dialogUtils.createOkAlert("You can only earn points on two check-ins per day. The check-ins must be separated by three hours", "");
                    } else if (checkCount == 2) {
                        dialogUtils.createOkAlert("You can only earn points on two check-ins per day. The check-ins must be separated by three hours", "");
                    } else {
                        performPublish(PendingAction.POST_STATUS_UPDATE, true, message, image);
                    }
                } else {
                    // Starts at 0, so if either date fails to parse the check below shows the
                    // alert instead of publishing.
                    int hours=0;
                    try {
                        currentDate = dateFormat.parse(dateString);
                        lastCheckdate = dateFormat.parse(dateLast);
                        long diff = currentDate.getTime() - lastCheckdate.getTime();
                        hours = (int) (diff / GymConstants.HOURS);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A new day can still be refused, for example a late check-in followed by one
                    // early the next day, less than three units apart.
                    if (hours < 3) {

                        dialogUtils.createOkAlert("You can only earn points on two check-ins per day. The check-ins must be separated by three hours", "");
                    } else {
                        // On a new day a full count of two is reset to "0" before publishing, so
                        // the daily limit starts again.
                        if (checkCount == 2) {
                            Utilities.checkInCount("0", "checkInTodayCount", mContext);
                        }
                        performPublish(PendingAction.POST_STATUS_UPDATE, true, message, image);
                    }

                }
            } else {

                performPublish(PendingAction.POST_STATUS_UPDATE, true, message, image);
            }
        } else {
            // With gamification off, no date or count limits apply and every call publishes.
            performPublish(PendingAction.POST_STATUS_UPDATE, true, message, image);
        }
    }

    /**
     * Runs postStatusUpdate with the message and image fields off the main thread, with a progress
     * dialog around it.
     */
    private class AsyncPost extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog dialog;

        @Override
        protected void onPostExecute(Boolean result) {
            // Dismissing is skipped when the activity is finishing, as its window may already be
            // gone.
            if (dialog != null && dialog.isShowing() && !mContext.isFinishing()) {
                dialog.dismiss();
                dialog = null;
            }
            result.booleanValue();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("Loading...");
            if (dialog != null && mContext != null && !mContext.isFinishing())
                dialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return postStatusUpdate(message, image);
        }
    }

    private String parseResponse(Sharer.Result result) {
        return messageResponse;
    }

    /**
     * Sets the shared static key and activity before creating the service; FacebookHanler later
     * branches on that same static key to decide how to read the result.
     */
    private void callRewardService() {
        GymConstants.key = GymConstants.EARN_POINTS;
        GymConstants.ACTIVITY = GymConstants.SOCIAL;
        final RewardService rewardService = new RewardService(mContext);
        FacebookHanler facebookHandler = new FacebookHanler();
        // Clears any observers already on the new service so that only this handler receives its
        // result.
        if (rewardService.countObservers() > 0) {
            rewardService.deleteObservers();
        }
        rewardService.addObserver(facebookHandler);
        rewardService.earnPoints(mContext, "");
    }

    /**
     * Its setChanged, notifyObservers and deleteObservers calls act on the enclosing
     * Migymfacebook, forwarding the reward service result to its observers.
     */
    class FacebookHanler implements Observer {
        @Override
        public void update(Observable observable, Object data) {

            // A GET_REWARD key means the data is a Reward; an EARN_POINTS key means it is a String
            // response; for any other key nothing is forwarded.
            if (GymConstants.key.equalsIgnoreCase(GymConstants.GET_REWARD)) {
                Reward reward = (Reward) data;
                Log.d("RewardServiceHanler=GET_REWARD", "" + reward.getPoints());
                setChanged();
                notifyObservers(reward);
            } else if (GymConstants.key.equalsIgnoreCase(GymConstants.EARN_POINTS)) {
                String response = (String) data;
                setChanged();
                notifyObservers(response);
            }
            // All observers are removed after each update, so a listener must register again
            // before the next publish to hear its result.
            clearChanged();
            deleteObservers();
        }
    }
}
