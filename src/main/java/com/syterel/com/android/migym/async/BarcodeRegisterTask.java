package com.syterel.com.android.migym.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.service.MiGymStringRequest;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.util.HashMap;
import java.util.Map;

/**
 * This class registers a new barcode for this device on the server
 * in a background process.
 *
 */
public class BarcodeRegisterTask extends AsyncTask<String, Void, Void> {
	
	private String urlString;
	private String barcodeId;
	private ProgressDialog progressDialog;
	private Context myActivity;
	private BarcodeServerCallback callback;
	private RequestQueue queue;
	
	public BarcodeRegisterTask(Context myActivity, String barcodeId, BarcodeServerCallback listener) {
		
		this.barcodeId = barcodeId;
		// The URL ends with this device's id, so each device owns one barcode record and a PUT
		// replaces it.
		this.urlString = GymConstants.barcodeApi + GymConfig.getInstance().getCloud_db_directory() + GymConstants.devices + Utilities.getDeviceId(myActivity);
		this.myActivity = myActivity;
		this.callback = listener;
		// Each task builds its own Volley queue from the given context, stopped once the reply
		// arrives; the context must stay valid until the request finishes.
		this.queue = Volley.newRequestQueue(myActivity);
	}
	
	/**
	 * show progress dialog
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// The dialog is shown only when a caller is waiting for the result, so a task with no
		// listener runs silently.
		if(this.callback != null)
			this.showDialog();
	}
	
	@Override
	protected Void doInBackground(String... params) {
		
		// This only queues the request; the answer arrives later on Volley's callback, after
		// onPostExecute may already have dismissed the dialog.
		this.putBarcode(barcodeId);
		
		return null;
	}
	
	/**
	 * Dismiss the progress dialog
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		if(this.callback != null)
			this.dismissDialog();
	}
	
	/**
	 * Show progress dialog
	 */
	private void showDialog() 
	{
		// The context is cast to Activity further down, so it must be an Activity, not an
		// application context.
		progressDialog = new ProgressDialog(this.myActivity);							
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {				
					// Consuming Back and Search keeps the user from leaving the dialog while the
					// request is pending.
					if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_BACK)
					{
						return true;
					}
				return false; 
			}
		});					
		progressDialog.setMessage(myActivity.getResources().getString(R.string.please_wait));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		
		// Showing a dialog on a finishing activity would fail, so it is skipped then.
		if (myActivity != null && !((Activity)myActivity).isFinishing())
			progressDialog.show();
	}
	
	/**
	 * Dismiss progress dialog
	 */
	private void dismissDialog()
	{		
		if(progressDialog != null && progressDialog.isShowing())
		{
			// Cancelable is restored before dismissing so later key handling is not blocked.
			progressDialog.setCancelable(true);
			progressDialog.dismiss();
		}		
	}
	
	/**
	 * You can set new barcode to your location from your device 
	 * @param barcode
	 */
	private void putBarcode(String barcode)
	{
		Map<String, String> barcodeParams = new HashMap<String, String>();
		barcodeParams.put("barcodeValue", barcode);
		MiGymStringRequest request = new MiGymStringRequest(Method.PUT, this.urlString, barcodeParams, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				queue.stop();
				if(callback != null) {
					// A successful reply carries no status here, so 200 is reported.
					callback.onResponse(200, response);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("Error putBarcode", error.getMessage() + "");
				queue.stop();
				if(callback != null && error != null) {
					// Timeouts and no-connection errors carry no networkResponse; they are reported
					// as 0.
					callback.onResponse(error.networkResponse != null ? error.networkResponse.statusCode : 0, null);
				}
			}
		});
		
		queue.add(request);
	}
	
	/**
	 * Declared interface callback for handling responses 
	 *
	 */
	public interface BarcodeServerCallback {
		
		public void onResponse(int responseCode, String response);
	}
}
