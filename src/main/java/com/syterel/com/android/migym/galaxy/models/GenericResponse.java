/*
 * Status plus error list, decoded by ObjectMapper.parseGenericResponse.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;
import java.util.List;

public class GenericResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Compare status against this value to detect success.
	 */
	public static final String STATUS_OK = "ok";
	public String status;
    public List<String> errors;
}
