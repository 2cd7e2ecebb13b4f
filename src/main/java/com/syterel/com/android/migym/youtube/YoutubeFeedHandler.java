/*
 * Fetches a feed URL on a background thread and passes the response to feedHandler. feedHandler
 * parses it with YoutubeFeedData, renders it to HTML with YoutubeFetchTable and loads that HTML
 * into the given WebView. setYoutubeDownloadListener must be called before the response arrives,
 * since the handler calls the listener without checking it.
 */
package com.syterel.com.android.migym.youtube;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.syterel.com.android.migym.Utility.HTTPRequestHelper;
import com.syterel.com.android.migym.YoutubeDownloadComplete;

import java.util.HashMap;

import org.apache.http.client.ResponseHandler;

public class YoutubeFeedHandler {

	private String TAG_RESPONSE="RESPONSE";
	private String feedUrl;
	private WebView webView;
	private YoutubeDownloadComplete youtubeListener;
	private Context context;
	
	public YoutubeFeedHandler(String url,WebView view) {
		this.feedUrl=url;
		this.webView=view;
	}
	public void setYoutubeDownloadListener(YoutubeDownloadComplete youtubeListener){
		this.youtubeListener=youtubeListener;
	}
	public void getFeeds(Context context) {
	
		// Kept for the HTML build that happens later in feedHandler.
		this.context = context;
		
		ResponseHandler<String> responseHandler = HTTPRequestHelper.getResponseHandlerInstance(feedHandler);
	
		Thread thread = new Thread(){
	    	public void run(){
	    		HashMap<String, String> headers = new HashMap<String, String>();
	    		HTTPRequestHelper httpRequestHelper = new HTTPRequestHelper(responseHandler);
	    		httpRequestHelper.performGet(feedUrl, null, null, headers);
	    	}
	    };		
	    thread.start();
	}
	
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that creates this
	 * object, so that thread runs handleMessage and the WebView call; it is normally the UI
	 * thread.
	 */
	private final Handler feedHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	String bundleResult = msg.getData().getString(TAG_RESPONSE);
        	
        	// A response containing this 500 marker is ignored with no listener call. Any other
        	// response builds the page and calls onLoadingComplete, even after onNoVideoFound or
        	// onParsingError.
        	if(!bundleResult.contains("Error:// - status code 500")){
        	
	        	YoutubeFeedData youtubeFeedData = new YoutubeFeedData();
	        	youtubeFeedData.ParseJson(youtubeListener, bundleResult, null);
	
	        	YoutubeFetchTable fetchTable = new YoutubeFetchTable();
	        	String html = fetchTable.getYoutubeData(context, youtubeFeedData, true);
	        		
	        	webView.loadDataWithBaseURL("file:///android_asset/",html, "text/html", "UTF-8", null);

	        	youtubeListener.onLoadingComplete();
        	}	    
        }
	};
	
}
