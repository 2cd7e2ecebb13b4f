/*
 * Workout category with a per-minute calorie rate, decoded in lists by
 * WorkoutMapper.parseWorkoutCategories.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

/*
{
        "name": "Fat Burn",
        "id": 1,
        "calorie_per_min": 15.0
    },
 */
public class WorkoutCategory implements Serializable {

	private static final long serialVersionUID = 1L;
	public String name;
	public int id;
	public float caloriePerMinute;
	
	
	@Override
	public String toString(){
		// Returns null when name was never set.
		return name;
	}
}
