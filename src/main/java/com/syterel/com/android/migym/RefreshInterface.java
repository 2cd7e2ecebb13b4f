package com.syterel.com.android.migym;

/**
 * Implemented by screens that can reload their content on request.
 */
public interface RefreshInterface {
	// Method to refresh the screen.
	public void refreshScreen();

}
