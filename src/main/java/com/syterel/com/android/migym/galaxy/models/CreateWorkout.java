/*
 * Request body for logging a workout, built from either a Calendar or a preformatted date string.
 * Both constructors end up with the same date layout and the timezone ID from
 * GalaxyUtils.getTimezoneID.
 */
package com.syterel.com.android.migym.galaxy.models;

import com.syterel.com.android.migym.galaxy.GalaxyUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CreateWorkout implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String workoutDateTimeNoTz; // yyyy-MM-dd HH:mm:00
	public String timezone;
	public String category; 
	public String duration; // minutes
	public String calories;
	
	public CreateWorkout(Calendar workoutDate, Integer category,
			String duration, String calories) {
		// Seconds are written as a literal 00, and Locale.US keeps ASCII digits. For example,
		// 2012-02-23 06:06:54 becomes "2012-02-23 06:06:00".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.US);
		this.workoutDateTimeNoTz = sdf.format(workoutDate.getTime());
		this.timezone = GalaxyUtils.getTimezoneID();
		// A null category throws NullPointerException here.
		this.category = category.toString();
		this.duration = duration;
		this.calories = calories;
	}
	
	public CreateWorkout(String workoutDate, Integer category,
			String duration, String calories) {
		// Expects yyyy-MM-dd HH:mm, so "2012-02-23 06:06" becomes "2012-02-23 06:06:00". The input
		// is not checked.
		this.workoutDateTimeNoTz = workoutDate + ":00";
		this.timezone = GalaxyUtils.getTimezoneID();
		this.category = category.toString();
		this.duration = duration;
		this.calories = calories;
	}
	
}
