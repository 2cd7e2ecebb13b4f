package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

/*
goalType (string) = ['Workout', 'Calories', 'Distance', 'Time'],
name (string): The name given for the goal when it was created by the user.
percentCompleted (float): Percentage of the goal accomplished.
remainingDays (integer): The fraction of the amount that is left to be achieved
totalDays (integer): The total days the goal is to persist.
totalWorkoutUnit (float): The total achived number of workout units done for this goal.
percentAchieved (float): Percentage of the target amount for the goal instance that is achieved when the goal was completed
completedTimeUtc (string): The time when the goal was completed
total_workout (integer): The total workout achived goalType, if applicable.
total_duration_minutes (integer): The total duration achived goalType = 'Time', if applicable.
total_distance (float): The total distance achived goalType = 'Distance', if applicable.
total_calories (float): The total calories achived goalType = 'Calories', if applicable.
id (integer): The identifier of the goal
target_amount (float): The target amount for the goal instance
measurement_unit (string) = ['', '', '']: For goalType = 'Time', the unit can be 'Minutes' or 'Hour' For goalType = 'Workout', the unit can be 'Activity', 'Activities' or 'N/A' goalType = 'Distance', the unit can be 'Miles', 'Kilomters' or 'N/A' goalType = 'Time', the unit can be 'Minutes' or 'N/A' goalType = 'Calories', the unit can be 'Kcal' or 'N/A'
progress_state (string): State specifying if the goal is ACTIVE or COMPLETED. This field may not be viewed as accurate if completed_time_utc is not set.
 */
public class Goal implements Serializable {

	/**
	 * A user's goal. The name "type" does not match "goalType" in the list above. Since unknown
	 * properties are ignored, such a key would leave this field null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Sentinel value for when no goal is set. It is not among the server's listed goal types.
	 */
	public static final String TYPE_NO_GOAL = "NoGoal";
	public static final String TYPE_WORKOUT = "Workout";
	public static final String TYPE_CALORIES = "Calories";
	public static final String TYPE_DISTANCE = "Distance";
	public static final String TYPE_TIME = "Time";
	/**
	 * Compared against progressState. The state is unreliable when completedTimeUtc is null.
	 */
	public static final String STATE_COMPLETED= "COMPLETED";
	
	
	public String type;
	public String name;
	public float percentCompleted;
	/**
	 * Defaults to 0 when it is absent.
	 */
	public int remainingDays;
	public int totalDays;
	public float totalWorkoutUnit;
	public float percentAchieved;
	public String completedTimeUtc;
	public int id;
	/**
	 * The target is stored as a float, while CreateGoal sends it as a string.
	 */
	public float targetAmount;
	public String measurementUnit;
	public String progressState;

}
