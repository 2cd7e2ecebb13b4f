package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;
import java.util.List;

/**
 * Speed series made of a float average, an integer interval, a unit string and integer sample
 * values.
 */
public class Speed implements Serializable {
    /*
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
    */
	private static final long serialVersionUID = 1L;
	
	/**
	 * A float, so decimal averages such as the sample's 5.18 are kept.
	 */
	public float average;
	public int interval;
	public String units;
	public List<Integer> values;
	
}
