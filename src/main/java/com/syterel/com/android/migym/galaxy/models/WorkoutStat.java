/*
 * Shared shape for a sampled workout metric: sample values, average, interval, total and unit. All
 * numbers are held as floats, so decimal totals and averages survive.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;
import java.util.List;

public class WorkoutStat implements Serializable {
    /*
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
            }

            "distance": {
            "total": 8500.0788,
            "units": "m",
            "values": [
                85,
                85,
                85
            ],
            "interval": 416,
            "average": 85.0078
        },

    */
	private static final long serialVersionUID = 1L;
	
	public List<Float> values;
	public float average;
	public float interval;
	/**
	 * Stays 0 when the JSON has no total, as in the speed sample. units likewise stays null when
	 * absent.
	 */
	public float total;
	public String units;
	
}
