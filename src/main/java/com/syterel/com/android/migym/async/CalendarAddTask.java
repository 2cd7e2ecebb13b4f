/*
 * Posts the collected pairs once, as a UTF-8 form body on a background thread, and logs the reply
 * status and body; AddParam calls belong before execute.
 */
package com.syterel.com.android.migym.async;

import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Tells the server in the background that a class was added to the calendar: the parameters are
 * posted form-encoded and the reply is only logged.
 */
public class CalendarAddTask extends AsyncTask<Void, Void, String> {

	private String urlString;
	/**
	 * Sent in the order added; a name added twice is sent twice.
	 */
	private ArrayList<NameValuePair> paramsData = new ArrayList<NameValuePair>();

	public CalendarAddTask(String urlString) {
		this.urlString = urlString;
	}

	public void AddParam(String name, String value) {
		paramsData.add(new BasicNameValuePair(name, value));
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpPost httpPost = new HttpPost(urlString);
			httpPost.setEntity(new UrlEncodedFormEntity(paramsData, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			// The result reads as the status code, a space, then the body, e.g. "200 " followed by
			// the text.
			return response.getStatusLine().getStatusCode() + " " + EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			// Any failure is logged to Crashlytics and gives null, which onPostExecute logs as the
			// text null.
			Crashlytics.log(Log.ERROR, "CalendarAddTask", "" + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d("CalendarAddTask", urlString + " " + result);
	}
}
