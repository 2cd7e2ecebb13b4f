/*
 * Aggregated workout summary decoded by WorkoutMapper.parseWorkoutAggregate. Only the unit strings
 * and the interval list are kept.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;
import java.util.List;

/*

{"start_timestamp":"2011-09-29 21:14:22.773082-05","end_timestamp":"2011-09-29 21:24:22.773082-05","timezone":"Etc/GMT+5","distance_unit":"km","speed_unit":"km/h","total_workout":1,"total_duration":600128596,"total_distance":0.0,"total_calories":0,"avg_speed":0.000,"avg_heart_rate":0.000,"avg_resistance":0,"total_workout_interval":0,"workout_interval_by":"day","workout_category":0, "intervals":[]}
 */
public class WorkoutAggregate  implements Serializable{
    
    private static final long serialVersionUID = -4000750296822976496L;

    public String distanceUnit;
    
    public String speedUnit;
    
    /**
     * One WorkoutSummary per interval. Null if the property is absent, and empty for an empty
     * array.
     */
    public List<WorkoutSummary> intervals;

    
}
