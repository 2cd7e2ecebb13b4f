/*
 * Vertical value with its unit. value is a float, unlike the int in Vertical, so fractional values
 * are kept.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

public class WorkoutVertical implements Serializable {
    /*
    "vertical": {
        "value": 21,
        "units": "m"
    },
    */
	private static final long serialVersionUID = 1L;

	public float value;
	public String units;
	
}
