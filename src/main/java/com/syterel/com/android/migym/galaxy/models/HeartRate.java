package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;
import java.util.List;

/**
 * Heart-rate series made of a float average, an integer interval and integer sample values.
 */
public class HeartRate implements Serializable {
    /*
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
    */
	private static final long serialVersionUID = 1L;

	/**
	 * A float, so decimal averages such as the sample's 94.95 are kept.
	 */
	public float average;
	public int interval;
	public List<Integer> values;
}
