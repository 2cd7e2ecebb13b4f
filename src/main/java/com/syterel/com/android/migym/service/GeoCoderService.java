/*
 * Runs each lookup on an AsyncTask, so the network call and the JSON parsing happen off the main
 * thread. Observers are told on the main thread, and only when a location was found; failures are
 * logged and produce no notification.
 */
package com.syterel.com.android.migym.service;

import java.net.URLEncoder;
import java.util.Observable;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Data.Info.GeoLocation;

/**
 * Looks an address up with the geocoding service and notifies its observers with the
 * GeoLocation of the first result.
 */
public class GeoCoderService extends Observable {

	/**
	 * The context is not kept.
	 */
	public GeoCoderService(Context context) {
	}

	public void getGeoCode(final String address) {
		new AsyncTask<Void, Void, GeoLocation>() {
			@Override
			protected GeoLocation doInBackground(Void... params) {
				try {
					// The address is URL-encoded between the API prefix and suffix, so '1 Main St'
					// becomes '1+Main+St'.
					String url = GymConstants.GEOCODE_API + URLEncoder.encode(address, GymConstants.UTF_ENCODE)
							+ GymConstants.SENSOR_GEOCODE;
					String response = new DefaultHttpClient().execute(new HttpGet(url), new BasicResponseHandler());
					// Only the first result is read. An empty results array, a missing field or a
					// reply status of 300 or more throws and lands in the catch.
					JSONObject location = new JSONObject(response).getJSONArray("results").getJSONObject(0)
							.getJSONObject("geometry").getJSONObject("location");
					GeoLocation geoLocation = new GeoLocation();
					geoLocation.setLatitude(location.getDouble("lat"));
					geoLocation.setLongitude(location.getDouble("lng"));
					return geoLocation;
				} catch (Exception e) {
					Crashlytics.log(Log.ERROR, "GeoCoderService getGeoCode", e.getMessage());
					return null;
				}
			}

			@Override
			protected void onPostExecute(GeoLocation geoLocation) {
				if (geoLocation != null) {
					// setChanged is required, or notifyObservers sends nothing.
					setChanged();
					notifyObservers(geoLocation);
				}
			}
		}.execute();
	}
}
