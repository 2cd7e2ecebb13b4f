/*
 * Base background task whose result map carries an Integer under httpStatus plus either
 * parsedContent or returnedContent. On the UI thread it sends a 200 to the callback's onCompletion
 * and any other status to onError, first marking the shared account timed out on a 403. Subclasses
 * fill the map in doInBackground; the name field is a plain label.
 */
package com.syterel.com.android.migym.galaxy;

import android.os.AsyncTask;

import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;

import java.util.Map;

public abstract class BaseAsyncTask extends AsyncTask<Map<String, String>, Integer, Map<String, Object>>{
	
	private AsyncCallback callback;
	private String asyncName;
	
	public BaseAsyncTask(AsyncCallback cb)
	{
		callback = cb;
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
			if(callback!=null)
			{
				// The result must be non-null and hold an Integer under httpStatus, since the
				// value is unboxed here and a missing one throws.
				if((((Integer) result.get("httpStatus")).intValue() == 200))
				{
					callback.onCompletion(result.get("parsedContent"));
				}
				else
				{
					if((((Integer) result.get("httpStatus")).intValue() == 403))
					{
						// Timed out!
						NetpulseAccount.getInstance().setTimedOut();
					}
					
					// Only key presence is checked, so a parsedContent entry mapped to null still
					// wins; otherwise returnedContent must be a String for the cast.
					if(result.containsKey("parsedContent"))
					{
						callback.onError((Integer) result.get("httpStatus"), result.get("parsedContent"));						
					}
					else
					{
						// No parsed response, so pass the raw returned content on
						String errorString = (String)result.get("returnedContent");
						callback.onError((Integer) result.get("httpStatus"), errorString);
					}
				}
			}
	}
	
	public String getAsyncName() {
		return asyncName;
	}

	public void setAsyncName(String asyncName) {
		this.asyncName = asyncName;
	}
	

}
