/*
 * Fetches the details of one class with a GET to an endpoint built from the configured cloud
 * directory plus the event id. The JSON reply is parsed into a MindbodyBookingDetails and handed
 * to this object's observers. getBookingDetails sends the request with the inner handler attached,
 * and the handler's update parses the reply and notifies. After each notification every observer
 * is removed, so a caller must add itself again before each getBookingDetails call to hear the
 * next reply.
 */
package com.syterel.com.android.migym.reservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookingDetails;
import com.syterel.com.android.migym.service.NetworkService;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class MindbodyBookingDetailsDAO extends Observable {

    /*Class Members */
    private Context context;
    private NetworkService mindbodyNetworkService;
    /**
     * One handler instance serves every request this DAO makes.
     */
    private MindbodyBookingDetailsDAOHandler bookingDetailsDAOHandler;

    public MindbodyBookingDetailsDAO(Context context) {
        this.context = context;
        bookingDetailsDAOHandler = new MindbodyBookingDetailsDAOHandler();
    }

    public void getBookingDetails(String cmsEventId) {
        try {
            String cloudDBDirectory = GymConfig.getInstance()
                    .getCloud_db_directory();
            String request = String.format(GymConstants.MIND_BODY_API
                    + GymConstants.MIND_BODYBOKKING_DETAILS_API, cloudDBDirectory);
            // The event id ends the URL; for example, a formatted base R and event "42" give R +
            // "42". The booking call uses the same base with "/members/" added.
            mindbodyNetworkService = new NetworkService(request + cmsEventId, context);
            // Leaves the handler as the only observer of this service before the request runs.
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(bookingDetailsDAOHandler);
            mindbodyNetworkService.Execute(NetworkService.RequestMethod.GET);
        } catch (Exception e) {
            // Errors while building or sending the request are only logged, and no observer is
            // notified.
            Log.d("MindbodyBookingDetailsDAO getBookingDetails Exception", "" + e);
        }
    }

    /* Class to get the response from MindBody service */
    class MindbodyBookingDetailsDAOHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            try {
                JSONObject bookingDetailsJsonObject = new JSONObject(data.toString());
                Log.d("Booking Details Response", bookingDetailsJsonObject.toString());
                // notifyObservers delivers nothing unless this flag was set beforehand.
                setChanged();
                MindbodyBookingDetails mindBodyBookingDetails = parseResponse(bookingDetailsJsonObject);
                notifyObservers(mindBodyBookingDetails);
                clearChanged();
                // Makes each listener one-shot: observers added for one request are dropped once
                // its result is delivered.
                deleteObservers();
            } catch (JSONException e) {
                Log.d("Booking Details Error", e.toString());
            }

        }
    }

    //json object names
    private String GYM_RESULT_ID = "gym_result_id";
    private String CLASS_NAME = "class_name";
    private String CMS_EVENT_ID = "cms_event_id";
    private String CURRENT_WAITLIST = "current_waitlist";
    private String END_DATE = "end_date";
    private String GYM_NAME = "gym_name";
    private String INSTRUCTOR = "instructor";
    private String MAX_CAPACITY = "max_capacity";
    private String START_DATE = "start_date";
    private String CURRENT_CAPACITY = "current_capacity";
    private String STATUS_MESSAGE = "status_message";
    private String STATUS_CODE = "status_code";

    /**
     * This method is used to parse the booking details info response
     *
     * @param jsonResponse JSON response object
     * @return mindbodyBookingDetails
     */
    private MindbodyBookingDetails parseResponse(
            JSONObject jsonResponse) {
        MindbodyBookingDetails mindbodyBookingDetails = new MindbodyBookingDetails();
        try {
            // The presence of class_name decides the kind of reply. With it, the reply is read as
            // class details and all ten detail fields are required. Without it, only
            // status_message and status_code are read.
            if (jsonResponse.has(CLASS_NAME)){
                mindbodyBookingDetails.className = jsonResponse
                        .getString(CLASS_NAME);
                mindbodyBookingDetails.cmsEventId = jsonResponse.getString(CMS_EVENT_ID);
                mindbodyBookingDetails.currentWaitlist = jsonResponse.getString(CURRENT_WAITLIST);
                mindbodyBookingDetails.endDate = jsonResponse.getString(END_DATE);
                mindbodyBookingDetails.gymName = jsonResponse.getString(GYM_NAME);
                mindbodyBookingDetails.gymResultId = jsonResponse.getString(GYM_RESULT_ID);
                mindbodyBookingDetails.instructor = jsonResponse.getString(INSTRUCTOR);
                mindbodyBookingDetails.maxCapacity = jsonResponse.getString(MAX_CAPACITY);
                mindbodyBookingDetails.startDate = jsonResponse.getString(START_DATE);
                mindbodyBookingDetails.currentCapacity = jsonResponse.getString(CURRENT_CAPACITY);
                // Reached only when all ten fields above parsed, so a reply lacking, for example,
                // max_capacity never sets this flag.
                mindbodyBookingDetails.waitlistEnabled = true;
            } else {
                mindbodyBookingDetails.statusMessage = jsonResponse.getString(STATUS_MESSAGE);
                mindbodyBookingDetails.statusCode = jsonResponse.getString(STATUS_CODE);
            }

        } catch (JSONException jsonException) {
            // A missing key is printed rather than rethrown, and the partly filled object is still
            // returned and forwarded.
            jsonException.printStackTrace();
        }
        return mindbodyBookingDetails;

    }
}
