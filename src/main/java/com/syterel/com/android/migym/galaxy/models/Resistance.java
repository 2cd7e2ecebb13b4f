package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;
import java.util.List;

/**
 * Resistance series made of a float average, an integer interval and integer sample values.
 */
public class Resistance implements Serializable {
    /*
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
    */
	private static final long serialVersionUID = 1L;
	
	/**
	 * A float, so decimal averages such as the sample's 2.39 are kept.
	 */
	public float average;
	public int interval;
	public List<Integer> values;

}
