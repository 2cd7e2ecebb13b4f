/*
 * Sends a POST that registers this device with a barcode and passes the points count from the JSON
 * reply on to BarcodeDAO's own observers. registerUserWithBarcode builds the URL from the API
 * base, the cloud directory of GymConfig's singleton and the register path, then makes the inner
 * handler the sole observer of a new NetworkService. When the service notifies it with the reply
 * as a String, the handler parses "points" into the shared point field, notifies with that value,
 * then removes every observer, so listeners must be added again before each call.
 */
package com.syterel.com.android.migym.Data.DAO;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.service.NetworkService;
import com.crashlytics.android.Crashlytics;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class BarcodeDAO extends Observable {

	private String deviceId;
	private NetworkService networkService;
	/**
	 * Starts at 0 and keeps its previous value when parsing fails, because parseJsonData assigns
	 * it only on success.
	 */
	private int point;
	private BarcodeDAOHandler barcodeDAOHandler = new BarcodeDAOHandler();

	public BarcodeDAO(Context currentContext) {
		this.deviceId = Utilities.getDeviceId(currentContext);
	}

	class BarcodeDAOHandler implements Observer {
		public void update(Observable o, Object data) {
			String response = (String) data;
			Log.d("BarcodeDAOHandler", response);
			parseJsonData(response);
			setChanged();
			notifyObservers(point);
			clearChanged();
			// Drops all observers after one result, so each listener hears a single registration
			// reply.
			deleteObservers();
		}

	}

	public void registerUserWithBarcode(String barcodeId, Context context) 
	{

		try {
			final String API_REQUEST = GymConstants.api + "/"
					+ GymConfig.getInstance().getCloud_db_directory()
					+ GymConstants.registerUser;
			networkService = new NetworkService(API_REQUEST, context);

			networkService.AddParam("deviceId", this.deviceId);
			networkService.AddParam("barcodeId", barcodeId);

			if(networkService.countObservers()>0)
				networkService.deleteObservers();

			networkService.addObserver(barcodeDAOHandler);		
			networkService.Execute(NetworkService.RequestMethod.POST);
		} catch (Exception e) 
		{

			Crashlytics.log(Log.ERROR, "Exception BarcodeDAO registerUserWithBarcode",	e.getMessage());
		}

	}

	private void parseJsonData(String jsonData) {
		try 
		{
			JSONObject jsonObj = new JSONObject(jsonData);
			// A reply of {"points":"25"} sets point to 25; a missing key or a non-numeric value
			// throws, is logged, and leaves point unchanged.
			this.point = Integer.parseInt(jsonObj.getString("points"));
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "Exception BarcodeDAO parseJsonData",
					e.getMessage());
		}

		if (GymConstants.key.trim().equalsIgnoreCase(GymConstants.REGISTER_USER)) 
		{
			Log.d("REGISTER_USER", jsonData);
		}
	}

}
