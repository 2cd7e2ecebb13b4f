package com.syterel.com.android.migym;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Callback for an async task; the task passes the bitmaps it produced to processFinish.
 */
public interface AsyncResponse {
	
	//Async task callback methods which will be implemented where the Async task is called
	void processFinish(List<Bitmap> output);
	
}
