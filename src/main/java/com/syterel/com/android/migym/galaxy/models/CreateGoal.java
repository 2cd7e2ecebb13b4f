/*
 * Request body for creating a goal, with every value held as a string.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

public class CreateGoal implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Allowed goalType values. Goal declares the same strings plus a no-goal type.
	 */
	public static final String TYPE_WORKOUT = "Workout";
	public static final String TYPE_CALORIES = "Calories";
	public static final String TYPE_DISTANCE = "Distance";
	public static final String TYPE_TIME = "Time";
	
	public String name;
	public String goalType;
	public String iterationCount;
	public String targetAmount;
	/**
	 * The constructor does not set this, so it stays null unless assigned afterwards.
	 */
	public String startDate;
	
	public CreateGoal(String name, String goalType, String iterationCount, String targetAmount) {
		this.name = name;
		this.goalType = goalType;
		this.iterationCount = iterationCount;
		this.targetAmount = targetAmount;
	}
}
