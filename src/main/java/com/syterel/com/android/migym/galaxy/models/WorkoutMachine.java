package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

/*
Needs resistance
{
        "workout_type": "Rapid",
        "start_time_utc": 1332322496373,
        "resistance": {
            "average": 2.39,
            "interval": 7331,
            "values": [
                1,
                2,
                4,
                2,
                6
            ]
        },
        "calories": "985",
        "duration": "3560",
        "device_type": "BIKE",
        "id": "9656",
        "heart_rate": {
            "average": 94.95,
            "interval": 12453,
            "values": [
                122,
                95,
                105,
                167,
                69,
                150,
                88
            ]
        },
        "resistance": {
            "average": 3.41,
            "interval": 9348,
            "values": [
                10,
                1,
                6,
                5,
                3
            ]
        },
        "speed": {
            "average": 5.18,
            "interval": 8507,
            "units": "m/h",
            "values": [
                2,
                6,
                9,
                2,
                1
            ]
        },
        "distance": {
            "values": [
                7581,
                6533,
                1194,
                9672,
                3264
            ],
            "interval": 5121,
            "units": "m"
        },
        "vertical": {
            "value": 21,
            "units": "m"
        }
    },
 */
public class WorkoutMachine implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String workoutType;
	public long startTimeUtc;
	public int calories;
	/**
	 * Stored as an int, while Workout uses a long for duration.
	 */
	public int duration;
	public String deviceType;
	public int id;
	public HeartRate heartRate;
	public Resistance resistance;
	public Speed speed;
	public Vertical vertical;
	public Distance distance;
	public String startTimeLocal;
}
