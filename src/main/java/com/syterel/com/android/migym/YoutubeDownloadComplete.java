/*
 * Callback with three outcomes: finished, parse failure, or no videos found.
 */
package com.syterel.com.android.migym;

public interface YoutubeDownloadComplete {
	public void onLoadingComplete();
	public void onParsingError();
	public void onNoVideoFound();
}
