/*
 * Runs one HTTP request against a fixed URL on an AsyncTask and reports the reply text to
 * observers. Execute checks connectivity first. With no network it notifies observers with an
 * empty string and shows an alert; otherwise it starts the GET, POST or PUT task. Each task shows
 * a spinner before it runs, does the request in the background, then dismisses the spinner and
 * notifies observers on the main thread. A 404, a 500 and any exception are each turned into a
 * small JSON string with status_code and status_message, so observers get JSON-shaped text in
 * those cases too.
 */
package com.syterel.com.android.migym.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;

import com.syterel.com.android.migym.Utility.CheckConnectivity;
import com.syterel.com.android.migym.Utility.DialogUtils;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Observable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 
 * Service class for all HTTP communication
 */

public class NetworkService extends Observable{

	public enum RequestMethod
	{
		GET, POST, PUT
	}

	/**
	 * Set only by the PUT task. After a GET or POST it stays 0, or keeps the value from an earlier
	 * PUT on this instance.
	 */
	private int responseCode;
	private String message;
	private String responseData;
	/**
	 * Form fields gathered by AddParam. Only the POST task sends them, as its URL-encoded body.
	 */
	private ArrayList <NameValuePair> paramsData = new ArrayList<NameValuePair>();
	private String urlString;
	private Context context;

	// object members
	private Activity activity;
	/**
	 * A new spinner is created by each showDialog call. dismissDialog closes only the one created
	 * last.
	 */
	private ProgressDialog dialog;


	/**
	 * The context must be an Activity; any other Context makes this cast throw ClassCastException.
	 */
	public NetworkService(String urlString,Context context) {

		this.urlString = urlString;
		this.context = context;
		activity = (Activity) context;


	}
	public String getResponse(){

		return responseData;
	}
	public String getErrorMessage(){

		return message;
	}
	public int getResponseCode(){

		return responseCode;
	}
	/**
	 * Executes the Rest methods specified
	 * @param method
	 * @throws Exception
	 */
	public void Execute(RequestMethod method) throws Exception
	{

		CheckConnectivity cc = new CheckConnectivity();
		if(cc.checkNow(context)){
			switch(method) {
			case GET:
			{


				// AsyncTask.execute must be called on the main thread, so Execute must be called
				// there too. Each call starts a new task.
				GetServerAccess getServerAccess = new GetServerAccess();
				getServerAccess.execute();
				break;

			}
			case POST:
			{

				PostServerAccess postServerAccess = new PostServerAccess();
				postServerAccess.execute();
				break;

			}
			case PUT:
			{

				PutServerAccess putServerAccess = new PutServerAccess();
				putServerAccess.execute();
			}
			}
		}
		else{
			// notify activity
			setChanged();
			// Observers get an empty string here rather than JSON, so they should treat an empty
			// reply as having no network.
			notifyObservers("");
			DialogUtils dialogUtils = new DialogUtils(context);
			dialogUtils.createOkAlert(context.getResources().getString(R.string.no_network), "");
		}
	}
	/**
	 * Param to be passed for  HTTP POST methods
	 * @param name
	 * @param value
	 */
	public void AddParam(String name, String value)
	{
		// Pairs are only ever appended. A repeated name is sent as a repeated field, and reusing
		// the instance resends the earlier pairs.
		paramsData.add(new BasicNameValuePair(name, value));
	}
	/**
	 * Returns current context
	 * @return
	 */
	public Context getContext(){

		return context;
	}
	/**
	 * Returns the body on success, fixed JSON for a 404 or 500, and the timeout JSON for any
	 * exception, including failures that are not timeouts. Other statuses, such as 401, return the
	 * body unchanged.
	 */
	private String doGet(String serviceUrl){
		String message = "{\"status_code\":\"CONNECTION_TIMOUT\",\"status_message\":\"Your connection timedout\"}";
		InputStream inputStream = null;
		String result = null;

		String reply = message;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// 120000 ms allows two minutes to connect and two minutes of silence between reads.
			int timeoutConnection = 120000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 120000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpGet httpGet = new HttpGet(serviceUrl);
			httpGet.setHeader("Accept", "application/json");


			HttpResponse resp = httpClient.execute(httpGet);
			// The body is read before the status is checked, so a 404 or 500 body is read and then
			// thrown away.
			inputStream = resp.getEntity().getContent();

			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				// This placeholder is returned as the body when there is no stream, and it is not
				// JSON.
				result = "Did not work!";
			}
			if(resp.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND){

				message = "{\"status_code\":\"NOT_FOUND\",\"status_message\":\"The requested resource is not available\"}";
				return message;
			}
			else if(resp.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR){
				message = "{\"status_code\":\"INTERNAL_SERVER_ERROR\",\"status_message\":\"Internal server error\"}";
				return message;
			}
			// Setting reply only on success means any exception leaves the timeout JSON as
			// the value returned.
			reply = result;

		} catch (ConnectTimeoutException e) {
		} catch (SocketTimeoutException e) {
		} catch (Exception e) {
		}

		return reply;
	}
	public class GetServerAccess extends AsyncTask<NetworkService, Void, String>
	{
		protected String doInBackground(NetworkService...comdatas)
		{
			String response = null;
			try
			{
				// doGet catches its own exceptions, so a failure normally arrives here as the
				// timeout JSON rather than null.
				response = doGet(urlString);

			} catch (Exception e)
			{
				Log.d("NetworkService Exception", ""+e);
			}

			return response;

		}

		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			// Observers run only after the spinner is gone.
			dismissDialog();
			// notify activity
			setChanged();
			notifyObservers(result);
			clearChanged();


		}


		protected void onPreExecute()
		{

			super.onPreExecute();
			showDialog();

		}

	}
	public class PostServerAccess extends AsyncTask<NetworkService, Void, String>
	{

		/**
		 * Unlike doGet, the client and request are built outside the try, so an exception while
		 * building them reaches AsyncTask rather than becoming the timeout JSON.
		 */
		protected String doInBackground(NetworkService...comdatas)
		{


			// set up post for url string
			HttpPost httpPost = new HttpPost(urlString);

			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 120000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 120000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

			InputStream inputStream = null;
			String result = null;
			String message = "{\"status_code\":\"CONNECTION_TIMOUT\",\"status_message\":\"Your connection timedout\"}";
			String reply = message;


			try
			{

				// Encodes paramsData as name=value pairs joined by &. With no params the body is
				// empty.
				httpPost.setEntity(new UrlEncodedFormEntity(paramsData));
				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");

				HttpResponse resp = httpClient.execute(httpPost);

				HttpEntity entity = resp.getEntity();
				inputStream = entity.getContent();

				if (inputStream != null) {
					result = convertInputStreamToString(inputStream);
				} else {
					result = "Did not work!";
				}
				if(resp.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND){

					message = "{\"status_code\":\"NOT_FOUND\",\"status_message\":\"The requested resource is not available\"}";
					return message;
				}
				else if(resp.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR){
					message = "{\"status_code\":\"INTERNAL_SERVER_ERROR\",\"status_message\":\"Internal server error\"}";
					return message;
				}
				reply = result;
			}
			catch (ConnectTimeoutException e) {
			} catch (SocketTimeoutException e) {
			} catch(Exception e)
			{
			}

			return reply;

		}//do in back

		protected void onPreExecute()
		{

			super.onPreExecute();
			// notify user
			showDialog();
		}


		protected void onPostExecute(String res)
		{
			super.onPostExecute(res);
			dismissDialog();
			setChanged();

			notifyObservers(res);
			clearChanged();

		}//end onPostExecute
	}

	public class PutServerAccess extends AsyncTask<NetworkService, Void, String>
	{
		/**
		 * The PUT sends no body, even if AddParam was called. It records the status in
		 * responseCode so onPostExecute can filter on it.
		 */
		protected String doInBackground(NetworkService...comdatas)
		{

			// An entity-less 200 reply leaves this empty, so observers receive "".
			String response="";
			String message = "{\"status_code\":\"CONNECTION_TIMOUT\",\"status_message\":\"Your connection timedout\"}";

			String reply = message;
			try
			{
				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 120000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 120000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				HttpClient httpclient = new DefaultHttpClient(httpParameters);

				HttpPut httpPut = new HttpPut(urlString);

				HttpResponse httpPutResponse = httpclient.execute(httpPut);
				// This is stored before the 404 and 500 checks, so onPostExecute sees those codes
				// and skips notifying. An exception before this line leaves the previous value in
				// place.
				responseCode = httpPutResponse.getStatusLine().getStatusCode();
				HttpEntity resEntity = httpPutResponse.getEntity();
				if (resEntity != null) {
					response = EntityUtils.toString(resEntity);

				}
				if(httpPutResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND){

					message = "{\"status_code\":\"NOT_FOUND\",\"status_message\":\"The requested resource is not available\"}";
					return message;
				}
				else if(httpPutResponse.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR){
					message = "{\"status_code\":\"INTERNAL_SERVER_ERROR\",\"status_message\":\"Internal server error\"}";
					return message;
				}
				reply = response;


			}
			catch (ConnectTimeoutException e) {
			} catch (SocketTimeoutException e) {
			}    
			catch (Exception e)
			{
			}

			return reply;

		}//do in back

		protected void onPostExecute(String res)
		{
			super.onPostExecute(res);

			dismissDialog();
			setChanged();
			// Only a 200 reply reaches the observers; any other status or a failure notifies none.
			if(getResponseCode() == HttpStatus.SC_OK)
				notifyObservers(res);
			// This reset is needed because when the status is not 200 notifyObservers is skipped,
			// and the changed flag set above would otherwise stay set.
			clearChanged();

		}

		protected void onPreExecute()
		{

			super.onPreExecute();
			showDialog();
		}
	}

	/**
	 * The key listener swallows Back and Search, and cancelling is turned off, so the spinner
	 * stays until dismissDialog runs.
	 */
	private void showDialog() {

		dialog = new ProgressDialog(getContext());

		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_BACK)
					return true;
				return false;
			}
		});
		dialog.setMessage(getContext().getResources().getString(R.string.please_wait));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// The dialog is only shown while the Activity is not finishing. Otherwise it is created
		// but stays hidden.
		if(activity!=null && !activity.isFinishing())
			dialog.show();


	}

	private void dismissDialog() {

		if (dialog!=null && dialog.isShowing()) {

			dialog.setCancelable(true);
			dialog.dismiss();
		}

	}
	/**
	 * Lines are joined with no separator, so "a\nb" becomes "ab". The stream is closed only if
	 * reading succeeds.
	 */
	private String convertInputStreamToString(InputStream inputStream) throws IOException{
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}
}
