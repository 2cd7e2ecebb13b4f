/*
 * Single integer vertical value with its unit. WorkoutVertical holds the same pair with a float
 * value.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

public class Vertical implements Serializable {
    /*
    "vertical": {
        "value": 21,
        "units": "m"
    },
    */
	private static final long serialVersionUID = 1L;

	public int value;
	public String units;
}
