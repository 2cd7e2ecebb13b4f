/*
 * One recorded workout as decoded by WorkoutMapper.parseWorkout: identity, timing, totals, device
 * and the per-metric sample series. Distance, heart rate, resistance and speed all use
 * WorkoutStat, so they share one layout, while vertical uses WorkoutVertical. The shared mapper
 * ignores properties with no matching field, and fields the JSON omits keep Java defaults.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

public class Workout implements Serializable {
    /*
        "workout_type": "Distance",
        "start_time_utc": 1329988014218,
        "distance": "1634",
        "calories": "155",
        "duration": "416",
        "device_type": "TREADMILL",
        "workout_source": "XCAPTURE",
        "id": "10980",
        "heart_rate": {
            "average": 83.07,
            "interval": 6350,
            "values": [
                125,
                94,
                110,
                165,
                71,
                147,
                88
            ]
        },
        "resistance": {
            "average": 1.87,
            "interval": 7331,
            "values": [
                0,
                1,
                5,
                2,
                2
            ]
        },
        "speed": {
            "average": 11.49,
            "interval": 6015,
            "units": "m/h",
            "values": [
                4,
                3,
                4,
                5,
                4,
                3,
                7,
                8,
                9,
                7,
                8,
                4,
                5
            ]
        },
        "vertical": {
            "value": 4,
            "units": "m"
        }
     	 "start_time_local": "2012-02-23T06:06:54.218-06:00",
         "timezone": "Etc/GMT+6",

     */
	private static final long serialVersionUID = -3687733382073686477L;
	
	public String workoutType;
    /**
     * A long, wide enough for millisecond values like the sample's 1329988014218, which would
     * overflow an int.
     */
    public long startTimeUtc;
    public WorkoutStat distance;
    public int calories;
    public long duration;
    public String deviceType;
    public int id;
    public WorkoutStat heartRate;
    public WorkoutStat resistance;
    public WorkoutStat speed;
    public WorkoutVertical vertical;
    /**
     * The local start time and the timezone are kept as strings and are not parsed.
     */
    public String startTimeLocal;
    public String timezone;
    
}
