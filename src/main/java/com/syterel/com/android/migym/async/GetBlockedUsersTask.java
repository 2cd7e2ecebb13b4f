/*
 * Reads the stored member id and, if there is one, queues a GET to the block-list URL with the id
 * appended, using a Volley queue owned by this task. doInBackground only queues the request and
 * returns at once; the reply comes later through Volley's listeners, which stop the queue and pass
 * the status and raw body to the callback. If the member id is empty, the queue is stopped, no
 * request is made and the callback is not called.
 */
package com.syterel.com.android.migym.async;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.Preferences;
import com.syterel.com.android.migym.service.MiGymStringRequest;

import java.util.ArrayList;

/**
 * Fetch all blocked user for fitFriends get from server
 *
 */
public class GetBlockedUsersTask extends AsyncTask<String, Integer, ArrayList<String>> 
{
	private Context context;
	
	/**
	 * The member id is appended straight after this base, which already ends in a slash.
	 */
	private String fitFriendsBlockUserUrl = GymConstants.server("https://fitfriends.example/fitFriendsService/block/");
	
	private BlockedUsersServerCallback callback;
	
	private RequestQueue queue;
	
	public GetBlockedUsersTask(Context context, BlockedUsersServerCallback listener) 
	{
		this.context = context;
		this.callback = listener;
		// One queue per task, stopped in both reply listeners or at once when there is no member
		// id.
		this.queue = Volley.newRequestQueue(context);		
	}
	
	@Override
	protected ArrayList<String> doInBackground(String... params) {
		
		String gymMemberId = Preferences.getMemberId(context);
		
		if(!TextUtils.isEmpty(gymMemberId)) {
			
			MiGymStringRequest request = new MiGymStringRequest(Method.GET, fitFriendsBlockUserUrl + gymMemberId, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					queue.stop();
					if(callback != null) {
						// A successful reply is always reported as 200 with the raw body, whatever
						// the real status was.
						callback.onResponse(200, response);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.d("Error putBarcode", error.getMessage() + "");
					queue.stop();
					if(callback != null && error != null) {
						// With no HTTP reply there is no networkResponse, which is reported as 0.
						callback.onResponse(error.networkResponse != null ? error.networkResponse.statusCode : 0, null);
					}
				}
			}); 
			
			queue.add(request);
		} else {
			queue.stop();
		}
		
		// Always null; results reach the caller only through the callback.
		return null;
	}

	/**
	 * Declared interface callback for handling responses 
	 *
	 */
	public interface BlockedUsersServerCallback {
		
		public void onResponse(int responseCode, String response);
	}	
}
