/*
 * Series of integer distance samples with an interval and a unit string.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;
import java.util.List;

public class Distance implements Serializable {
    /*
    "values": [
                    35,
                    47,
                    56,
                    35,
                    24,
                    64,
                    54
                ],
                "interval": 5121,
                "units": "m"
    */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null when the JSON has no values array.
	 */
	public List<Integer> values;
	public int interval;
	public String units;
}
