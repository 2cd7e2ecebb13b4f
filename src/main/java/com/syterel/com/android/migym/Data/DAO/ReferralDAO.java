/*
 * Sends a referral to the reward API and passes the server's reply string to this object's
 * observers. validateReward builds the URL-encoded query, creates a new NetworkService, attaches
 * the inner handler as that service's only observer and runs a PUT. The handler then notifies this
 * object's observers with the reply and removes them. Each listener therefore hears one reply and
 * must register again before the next call.
 */
package com.syterel.com.android.migym.Data.DAO;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.Data.Info.Referral;
import com.syterel.com.android.migym.service.NetworkService;
import com.crashlytics.android.Crashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Observable;
import java.util.Observer;

/**
 * DAO class to validate reward.
 */
public class ReferralDAO extends Observable {
    /**
     * Read once in the constructor and sent with every validation.
     */
    private String deviceId;
    private NetworkService networkService;
    /**
     * One handler reused across calls; it forwards each reply to this object's observers.
     */
    private ReferralDAOHanler referralDAOHanler = new ReferralDAOHanler();

    public ReferralDAO(Context currentContext) {
        deviceId = Utilities.getDeviceId(currentContext);
    }

    /**
     * Sends the referral fields as a query string in a PUT request, each value URL-encoded. The
     * response reaches this object's observers through ReferralDAOHanler, and any exception is
     * logged and dropped.
     */
    public void validateReward(Referral referral, Context currentContext) {
        try {
            String validateData = "referralCode=" + encode(referral.getReferralCode()) + "&chainId=" + encode(GymConfig.getInstance().getCloud_db_directory()) +
                    "&firstName=" + encode(referral.getFirstName()) + "&lastName=" + encode(referral.getLastName()) +
                    "&email=" + encode(referral.getEmail()) + "&phoneNumber=" + encode(referral.getPhoneNumber()) +
                    "&deviceId=" + encode(deviceId) + "&gymResultId=" + encode(referral.getGymResultId());
            networkService = new NetworkService(GymConstants.rewardApi + GymConstants.validateReward + validateData, currentContext);
            // Clears any observers on the new service so the handler is its only listener.
            if (networkService.countObservers() > 0) {
                networkService.deleteObservers();
            }
            networkService.addObserver(referralDAOHanler);
            networkService.Execute(NetworkService.RequestMethod.PUT);
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, " ReferralDAO validateReward", e.getMessage());
        }
    }

    /** A query value in URL form; a null value is sent as "null", as before. */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), GymConstants.UTF_ENCODE);
    }

    class ReferralDAOHanler implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            // The network result is cast to String, so any other type would throw
            // ClassCastException here.
            String returnMessage = (String) data;
            Log.d("ReferralDAOHanler", returnMessage);
            // Without setChanged, notifyObservers does nothing. clearChanged and deleteObservers
            // afterwards mean each registered observer gets just this one reply.
            setChanged();
            notifyObservers(returnMessage);
            clearChanged();
            deleteObservers();
        }
    }
}
