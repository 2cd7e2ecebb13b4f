package com.syterel.com.android.migym.Data.Info;

import android.graphics.Bitmap;

/**
 * One home screen slide: its id, caption and decoded image (null when the image is missing).
 */
public class HomeScreenImages {

	private int id;
	private String caption;
	/**
	 * The field and its accessors share the class name, but it holds one bitmap. Callers must
	 * check it for null.
	 */
	private Bitmap homeScreenImages;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Bitmap getHomeScreenImages() {
		return homeScreenImages;
	}

	public void setHomeScreenImages(Bitmap homeScreenImages) {
		this.homeScreenImages = homeScreenImages;
	}
}
