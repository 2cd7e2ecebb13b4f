/*
 * Plain holder for one video entry: channel, title, two thumbnails, video URL, view count and
 * position. Each value is a string, read and written through a matching getter and setter with no
 * validation.
 */
package com.syterel.com.android.migym.Data.Info;

public class YoutubeFeed {

	private String channelName;
	private String title;
	private String thumbnailSq;
	private String thumbnailHq;
	private String videoUrl;
	/**
	 * View count and position are strings, so any numeric sorting or comparison needs parsing
	 * first.
	 */
	private String viewCounts;
	private String position;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnailSq() {
		return thumbnailSq;
	}

	public void setThumbnailSq(String thumbnailSq) {
		this.thumbnailSq = thumbnailSq;
	}

	public String getThumbnailHq() {
		return thumbnailHq;
	}

	public void setThumbnailHq(String thumbnailHq) {
		this.thumbnailHq = thumbnailHq;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getViewCounts() {
		return viewCounts;
	}

	public void setViewCounts(String viewCounts) {
		this.viewCounts = viewCounts;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
