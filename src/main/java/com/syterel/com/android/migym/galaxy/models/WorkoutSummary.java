/*
 * Totals for one aggregation interval, used as the elements of WorkoutAggregate.intervals. It can
 * also be built directly with values for totalWorkout and startDateUtc.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

/*
{
	avg_speed: 0.0,
	total_distance: 0.0,
	avg_resistance: 0,
	start_date_local: '2011-09-29 23:14:22',
	end_timestamp: '2011-09-29 21:24:22.773082-05 ',
	id: 0,
	start_date_utc: 1327446038627,
	device_type: ' ',
	workout_category: 0,
	total_workout: 1,
	equipment_type: 'Treadmill',
	workout_source: ' ',
	total_duration: 10134,
	timezone: 'Etc/GMT+5',
	avg_heart_rate: 0.0,
	total_calories: 0,
	start_timestamp: '2011-09-29 21:14:22.773082-05',
	workout_interval_by: 'day',
	total_workout_interval: 0
	},
 */
public class WorkoutSummary implements Serializable {
	
	private static final long serialVersionUID = -4000750295822976496L;

    public String startDateLocal;
    public String equipmentType;
    public int totalWorkout;
    public long totalDuration;
    public int totalCalories;
    public String deviceType;
    public int workoutCategory;
    public String workoutSource;
    public String timezone;
    public float totalDistance;
    public float avgSpeed;
    public float avgHeartRate;
    public float avgResistance;
    public int id;
    public long startDateUtc;
    
    /**
     * No-argument constructor that Jackson uses to create instances before it fills the fields.
     */
    public WorkoutSummary() {
    	super();
    }
    
    /**
     * Stores secondsCompleted in totalWorkout. Every other field keeps its default.
     */
    public WorkoutSummary(int secondsCompleted) {
    	super();
    	this.totalWorkout = secondsCompleted;
    }
    
    /**
     * Sets totalWorkout and startDateUtc. startDateUtc is a long, wide enough for values like the
     * sample's 1327446038627.
     */
    public WorkoutSummary(int workoutsecondCompleted, long lastsyncinutc) {
    	super();
    	this.totalWorkout = workoutsecondCompleted;
    	this.startDateUtc = lastsyncinutc;
    }
    
}
