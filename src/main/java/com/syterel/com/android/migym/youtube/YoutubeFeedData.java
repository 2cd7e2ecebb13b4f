/*
 * Turns a JSON video feed into a Vector of YoutubeFeed objects and reports failure through a
 * YoutubeDownloadComplete listener. ParseJson first has isYoutubeVideoExist check that the text
 * holds a data object with totalItems and an items array, and that method caches the array in a
 * field. parseEachVideo then walks the cached array. Because that array is shared state,
 * parseEachVideo only works after a successful check in the same ParseJson call.
 */
package com.syterel.com.android.migym.youtube;

import android.util.Log;

import com.syterel.com.android.migym.Data.Info.YoutubeFeed;
import com.syterel.com.android.migym.YoutubeDownloadComplete;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeFeedData {

	/**
	 * Rebuilt by every ParseJson call, so the results of an earlier call are dropped; it is null
	 * until the first call.
	 */
	private Vector<YoutubeFeed> objectHolder;
	private JSONArray youtubeJsonArray = null;

	private String totalItems;
	private String TAG_DATA = "data";
	private String TAG_TOTAL_ITEMS = "totalItems";
	private String TAG_ITEMS = "items";
	private String TAG_TITLE = "title";
	private String TAG_UPLOADER = "uploader";
	private String TAG_THUMBNAIL = "thumbnail";
	private String TAG_SQ_DEFAULT = "sqDefault";
	private String TAG_HQ_DEFAULT = "hqDefault";
	private String TAG_CONTENT = "content";
	private String TAG_ID = "id";
	private String TAG_VIEW_COUNT = "viewCount";

	public Vector<YoutubeFeed> getObjectHolder() {
		return objectHolder;
	}

	public void setTotalStories(String nos) {
		totalItems = nos;
	}

	public String getTotalStories() {
		return totalItems;
	}

	public void ParseJson(YoutubeDownloadComplete listener, String data,
			String key) {

		objectHolder = new Vector<YoutubeFeed>();

		// A missing or wrongly typed data, totalItems or items key leads to onNoVideoFound; a
		// successful parse makes no listener call here.
		if (!isYoutubeVideoExist(data)) {
			listener.onNoVideoFound();
		} else {

			try {
				parseEachVideo();

			} catch (Exception e) {
				Log.d("Exception YoutubeFeedData ParseJson", ""+e);
				listener.onParsingError();
			}

		}

	}

	private boolean isYoutubeVideoExist(String data) {

		boolean videoExists;

		try {

			JSONObject outer = new JSONObject(data);

			JSONObject videoFeedsJson = outer.getJSONObject(TAG_DATA);

			totalItems = videoFeedsJson.getString(TAG_TOTAL_ITEMS);
			
			setTotalStories(totalItems);

			youtubeJsonArray = videoFeedsJson.getJSONArray(TAG_ITEMS);
			videoExists = true;
		} catch (JSONException e) {
			Log.d("Exception YoutubeFeedData isYoutubeVideoExist", ""+e);
			videoExists = false;
		}

		return videoExists;
	}

	private void parseEachVideo() throws Exception {

		for (int i = 0; i < youtubeJsonArray.length(); i++) {

			YoutubeFeed youtubeFeed = new YoutubeFeed();
			// Re-parses the item from its string form, so an item that is not a JSON object throws
			// and aborts the whole parse.
			JSONObject storyJson = new JSONObject(youtubeJsonArray.get(i) + "");
			
			youtubeFeed.setPosition(i+"");
			String title = storyJson.getString(TAG_TITLE);
			youtubeFeed.setChannelName( storyJson.getString(TAG_UPLOADER));

			youtubeFeed.setTitle(title);

			JSONObject thumbnailJson = storyJson.getJSONObject(TAG_THUMBNAIL);

			String thumbnailSq = thumbnailJson.getString(TAG_SQ_DEFAULT);
			String thumbnailHq = thumbnailJson.getString(TAG_HQ_DEFAULT);
			youtubeFeed.setThumbnailSq(thumbnailSq);
			youtubeFeed.setThumbnailHq(thumbnailHq);

			// content must exist even though only its text is logged, because a missing one throws
			// and aborts the parse.
			JSONObject videoUrlJson = storyJson.getJSONObject(TAG_CONTENT);

			// For an id of abc this gives vnd.youtube:abc.
			String videoUrl = "vnd.youtube:"	+ storyJson.getString(TAG_ID);
			youtubeFeed.setVideoUrl(videoUrl);

			// viewCount is the only optional field: when it is absent the feed keeps 0.
			String viewCount="0";
			try {
				 viewCount=storyJson.getString(TAG_VIEW_COUNT);
			} catch (JSONException e) {
				Log.d("Exception YoutubeFeedData parseEachVideo", ""+e+videoUrlJson);
			}
			youtubeFeed.setViewCounts(viewCount);
			objectHolder.add(youtubeFeed);
		}

	}

}
