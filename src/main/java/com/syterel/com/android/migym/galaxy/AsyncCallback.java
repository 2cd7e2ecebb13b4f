/*
 * Receives parsed content on success, or an HTTP status plus error content on failure.
 */
package com.syterel.com.android.migym.galaxy;

public interface AsyncCallback {
	
	public void onCompletion(Object parsedContent);
	public void onError(Integer httpStatus, Object returnedContent);

}
