/*
 * Sends Mindbody login credentials and relays the reply. callMindbodyLoginService stores the
 * username, password and result id in fields, builds a JSON object from them, and hands it to the
 * DAO. The DAO's notification reaches the inner handler, which forwards it as a
 * MindbodyUserDeatils to this service's observers and then removes them all. Each registration
 * therefore gets one login result, and a second login attempt needs the observer added again.
 */
package com.syterel.com.android.migym.reservationflow.service;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.reservationflow.dao.MindbodyLoginDAO;
import com.syterel.com.android.migym.reservationflow.info.MindbodyUserDeatils;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Class for processing Login response
 */
public class MindbodyLoginService extends Observable {

    private String userName;
    private String password;
    private String resultId;
    private MindbodyLoginDAO mindbodyLoginDAO;
    private MindbodyLoginServiceHandler mindbodyLoginServiceHandler;

    /**
     * Class constructor
     * @param context
     */
    public MindbodyLoginService(Context context){

        mindbodyLoginDAO = new MindbodyLoginDAO(context);
        mindbodyLoginServiceHandler = new MindbodyLoginServiceHandler();

        if(mindbodyLoginDAO.countObservers() > 0)
            mindbodyLoginDAO.deleteObservers();
        mindbodyLoginDAO.addObserver(mindbodyLoginServiceHandler);

    }

    /**
     * Call mindbody login service
     * @param userName
     * @param password
     * @param resultId
     */
    public void callMindbodyLoginService(String userName,	String password,	String resultId){

        // The fields exist so createJSON can read them, so they must be set before it runs. They
        // keep the last credentials until the next call.
        this.userName = userName;
        this.password = password;
        this.resultId = resultId;

        JSONObject param = createJSON();

        mindbodyLoginDAO.callMindbodyLoginService(param);
    }
    private JSONObject createJSON(){
        JSONObject param = new JSONObject();
        try {
            param.accumulate("username", userName);
            param.accumulate("password", password);
            param.accumulate("result_id",resultId);
        } catch (JSONException e) {
            // On a JSON error the object is still returned and sent to the DAO, possibly missing
            // some keys.
            Log.d("MindbodyLoginService createJSON JSONException",""+e);
        }
        return param;
    }
    /**
     * Processes the login response
     *
     */
    class MindbodyLoginServiceHandler implements Observer{

        @Override
        public void update(Observable observable, Object data) {

            // The changed flag is set before the cast. If the cast throws, the flag stays set and
            // no observer is notified.
            setChanged();
            MindbodyUserDeatils mindbodyUserDeatils = (MindbodyUserDeatils) data;
            notifyObservers(mindbodyUserDeatils);
            clearChanged();
            // This unregisters the service's observers, not the DAO's, so the handler keeps
            // receiving DAO results.
            deleteObservers();
        }

    }

}
