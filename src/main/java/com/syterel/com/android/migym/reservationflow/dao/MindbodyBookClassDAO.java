/*
 * Books a class for a user by POSTing the user id to a members endpoint built from the configured
 * cloud directory and the event id. The reply is turned into a MindbodyBookClass and passed to
 * this object's own observers. bookClass starts the request with the inner handler attached. The
 * network service passes the reply to the handler's update, which parses it through parseResponse
 * and notifies. Observers stay registered after a reply, so one listener can follow several
 * bookings.
 */
package com.syterel.com.android.migym.reservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.reservationflow.info.MindbodyBookClass;
import com.syterel.com.android.migym.reservationflow.info.MindbodyPurchaseItems;
import com.syterel.com.android.migym.service.NetworkService;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to communicate with {@link NetworkService} to book a class.
 *
 */

public class MindbodyBookClassDAO extends Observable {

    /* Members*/
    private Context context;
    private NetworkService mindbodyNetworkService;
    /**
     * Created once per DAO and attached to each new network service, so every reply reaches the
     * same notifying code.
     */
    private MindbodyBookClassDAOHandler bookClassDAOHandler;

    private String PARAM_KEY = "cms_user_id";

    public MindbodyBookClassDAO(Context context) {
        this.context = context;
        bookClassDAOHandler = new MindbodyBookClassDAOHandler();
    }

    public void bookClass(String userId, String cmsEventId) {
        try {
            String cloudDBDirectory = GymConfig.getInstance()
                    .getCloud_db_directory();
            String request = String.format(GymConstants.MIND_BODY_API
                    + GymConstants.MIND_BODYBOKKING_DETAILS_API,
                    cloudDBDirectory);
            // The event id and a members path are appended after formatting; for example, a
            // formatted base R and event "42" give R + "42/members/".
            mindbodyNetworkService = new NetworkService(request + cmsEventId + "/members/", context);
            mindbodyNetworkService.AddParam(PARAM_KEY, userId);
            // Leaves the handler as this service's only observer, so the reply reaches only this
            // handler.
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(bookClassDAOHandler);
            mindbodyNetworkService.Execute(NetworkService.RequestMethod.POST);
        } catch (Exception e) {
            // Any failure while building or sending the request is only logged, and observers of
            // this DAO receive no notification.
            Log.d("MindbodyBookClassDAO bookClass Exception", "" + e);
        }
    }

    /* Class to get the response from MindBody service */
    class MindbodyBookClassDAOHandler implements Observer {

        @Override
        public void update(Observable observable, Object data) {

            try {
                // Text that is not a JSON object is logged below and nothing is forwarded.
                JSONObject bookClassJsonObject = new JSONObject(data.toString());
                Log.d("Book Class Response", bookClassJsonObject.toString());
                MindbodyBookClass mindbodyBookClass = parseResponse(bookClassJsonObject);
                // Observable.notifyObservers sends nothing unless the changed flag is set first.
                setChanged();
                notifyObservers(mindbodyBookClass);
                clearChanged();
            } catch (JSONException e) {
                Log.d("Book Class Error", e.toString());
            }

        }
    }

    // json object names
    private String STATUS_CODE = "status_code";
    private String STATUS_MESSAGE = "status_message";
    private String PURCHASE_ITEM = "purchase_items";
    private String PRICE = "price";
    private String ITEM_COUNT = "item_count";
    private String ITEM_ID = "item_id";
    private String ITEM_NAME = "item_name";

    /**
     * Returns an object even when parsing fails part way; fields read before the failure keep
     * their values.
     */
    private MindbodyBookClass parseResponse(JSONObject bookClassJsonObject) {
        MindbodyBookClass mindbodyBookClass = new MindbodyBookClass();
        ArrayList<MindbodyPurchaseItems> mindbodyPurchaseItemsList = new ArrayList<>();
        try {
            mindbodyBookClass.statusCode = bookClassJsonObject.getString(
                    STATUS_CODE).trim();
            mindbodyBookClass.statusMessage = bookClassJsonObject.getString(STATUS_MESSAGE);
            // Purchase items are read only when the trimmed status code matches neither the
            // not-found nor the internal-server-error constant, compared without case. For those
            // two codes only the status fields are filled.
            if (!GymConstants.MINDBODY_NOT_FOUND.equalsIgnoreCase(mindbodyBookClass.statusCode)
                    && !GymConstants.MINDBODY_INTERNAL_SERVER_ERROR.equalsIgnoreCase(mindbodyBookClass.statusCode)) {
            JSONArray purchaseItemsJsonArray = bookClassJsonObject.getJSONArray(PURCHASE_ITEM);
            for (int indexValue = 0; indexValue < purchaseItemsJsonArray.length(); indexValue++) {
                MindbodyPurchaseItems mindbodyPurchaseItems = new MindbodyPurchaseItems();
                JSONObject purchaseItemJsonObject = purchaseItemsJsonArray.getJSONObject(indexValue);
                mindbodyPurchaseItems.price = purchaseItemJsonObject.getString(PRICE);
                mindbodyPurchaseItems.itemCount = purchaseItemJsonObject.getString(ITEM_COUNT);
                mindbodyPurchaseItems.itemId = purchaseItemJsonObject.getString(ITEM_ID);
                mindbodyPurchaseItems.itemName = purchaseItemJsonObject.getString(ITEM_NAME);
                mindbodyPurchaseItemsList.add(mindbodyPurchaseItems);
            }
            // The list is assigned only after every item has parsed, so an item missing, say,
            // item_id leaves this field unassigned. An empty array gives an empty list.
            mindbodyBookClass.mindbodyPurchaseItems = mindbodyPurchaseItemsList;
            }
        } catch (JSONException jsonException) {
            Log.d("MindbodyBookClassDAO parseResponse JSONException", "" + jsonException);
        }

        return mindbodyBookClass;
    }

}
