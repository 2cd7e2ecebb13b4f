/*
 * Machine type plus a captured photo for an XCapture workout.
 */
package com.syterel.com.android.migym.galaxy.models;

import android.graphics.Bitmap;

import java.io.Serializable;

public class CreateXCaptureWorkout implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String TYPE_TREADMILL = "Treadmill";
	public static final String TYPE_STEPPER = "Stepper";
	public static final String TYPE_ELLIPTICAL = "Elliptical";
	public static final String TYPE_BIKE = "Bike";
	
	public String machineType;
	/**
	 * Marked transient, so Java serialization skips the Bitmap and a deserialized copy has image
	 * null.
	 */
	public transient Bitmap image;
}
