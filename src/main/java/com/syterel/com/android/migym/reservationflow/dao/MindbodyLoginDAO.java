/*
 * Logs a user in by POSTing serialized login JSON to the login endpoint under the configured cloud
 * directory. The reply is parsed into a MindbodyUserDeatils for this object's observers.
 * callMindbodyLoginService starts the request with the inner handler attached. The handler parses
 * the reply, notifies, and then removes all observers, so each listener hears one login result. On
 * a successful status, the favorite result id is also saved to preferences through the stored
 * context.
 */
package com.syterel.com.android.migym.reservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.Preferences;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.reservationflow.info.MindbodyUserDeatils;
import com.syterel.com.android.migym.service.NetworkService;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to communicate with {@link NetworkService} to log the user in to Mindbody.
 *
 */

public class MindbodyLoginDAO extends Observable {

    /*Class Members */
    private Context context;
    private NetworkService mindbodyNetworkService;
    private MindbodyLoginDAOHandler mindbodyLoginDAOHandler;

    /**
     * The whole login object travels as one string parameter under this name.
     */
    private String PARAM_KEY = "loginInfo";

    public MindbodyLoginDAO(Context context) {
        this.context = context;
        mindbodyLoginDAOHandler = new MindbodyLoginDAOHandler();
    }

    public void callMindbodyLoginService(JSONObject loginJsonObject) {
        try {
            String cloudDBDirectory = GymConfig.getInstance()
                    .getCloud_db_directory();
            String request = String.format(GymConstants.MIND_BODY_API
                    + GymConstants.MIND_BODY_LOGIN_API, cloudDBDirectory);
            mindbodyNetworkService = new NetworkService(request, context);
            mindbodyNetworkService.AddParam(PARAM_KEY, loginJsonObject.toString());
            // Leaves the handler as the service's only observer before the request is sent.
            if (mindbodyNetworkService.countObservers() > GymConstants.ZERO) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(mindbodyLoginDAOHandler);
            mindbodyNetworkService.Execute(NetworkService.RequestMethod.POST);
        } catch (Exception e) {
            // Failures while building or sending the request are only logged, and observers get no
            // result.
            Log.d("MindbodyLoginDAO callMindbodyLoginService Exception", "" + e);
        }
    }

    /**
     * This is a class to handle the login response
     */
    class MindbodyLoginDAOHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {

            try {
                JSONObject loginJsonObject = new JSONObject(data.toString());
                Log.d("Login Response", loginJsonObject.toString());
                // Needed for notifyObservers to deliver. Because observers are removed afterwards,
                // callers must register again before each login.
                setChanged();
                MindbodyUserDeatils mindbodyUserDeatils = parseResponse(loginJsonObject);
                notifyObservers(mindbodyUserDeatils);
                clearChanged();
                deleteObservers();
            } catch (JSONException e) {
                Log.d("Login Response", "" + e.toString());
            }
        }
    }

    // json object names
    private String STATUS_CODE = "status_code";
    private String FIRST_NAME = "first_name";
    private String LAST_NAME = "last_name";
    private String FAVORITE_ID = "favorite_result_id";
    private String REMOTE_USER_ID = "remote_user_id";
    private String STATUS_MESSAGE = "status_message";

    private MindbodyUserDeatils parseResponse(
            JSONObject jsonResponse) {
        MindbodyUserDeatils mindbodyUserDeatils = new MindbodyUserDeatils();
        try {
            // Success is a case-insensitive match of the trimmed status_code against the success
            // constant. A missing status_code throws here, and an empty object is returned.
            if (GymConstants.SUCCESS.equalsIgnoreCase(jsonResponse.getString(
                            STATUS_CODE)
                            .trim())) {
                    mindbodyUserDeatils.firstName = jsonResponse.getString(FIRST_NAME);
                    mindbodyUserDeatils.lastName = jsonResponse.getString(LAST_NAME);
                    mindbodyUserDeatils.favoriteResultId = jsonResponse.getString(FAVORITE_ID);
                    mindbodyUserDeatils.remotUserId = jsonResponse.getString(REMOTE_USER_ID);
                    mindbodyUserDeatils.statusCode = jsonResponse.getString(STATUS_CODE);
                    // On success the message is set to empty here rather than read from the reply.
                    mindbodyUserDeatils.statusMessage = "";
                    // favorite_result_id is stored as the favorite gym id; this runs only after
                    // every success field has parsed.
                    Preferences.setFavoriteGymIDToPreference(context, mindbodyUserDeatils.favoriteResultId);
            } else {
                // Failure replies keep only the trimmed code and the message. If status_message is
                // absent, the code is kept and the message stays unset.
                mindbodyUserDeatils.statusCode = jsonResponse.getString(
                        STATUS_CODE).trim();
                mindbodyUserDeatils.statusMessage = jsonResponse
                        .getString(STATUS_MESSAGE);
            }

        } catch (JSONException jsonException) {
            Log.d("Login Response", "" + jsonException.toString());
        }
        return mindbodyUserDeatils;

    }
}
