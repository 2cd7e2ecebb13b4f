/*
 * Holds a user's names, a status code and message, and two id fields, and turns itself into JSON
 * text with Gson and back again.
 */
package com.syterel.com.android.migym.reservationflow.info;

import com.google.gson.Gson;

import java.io.Serializable;

public class MindbodyUserDeatils implements Serializable {
	private static final long serialVersionUID = 1L;
	public String firstName;
	public String lastName;
	public String statusCode;
	public String statusMessage;
	public String remotUserId;
	public String favoriteResultId;
	 
	  public String serialize(){
		
		    Gson gson = new Gson();
		    return gson.toJson(this);
		  }

		  /**
		   * Gson matches JSON keys to the field names as written, so renaming a field stops older
		   * serialized strings from filling it.
		   */
		  public static MindbodyUserDeatils create(String serializedUserDetails){
		    Gson gson = new Gson();
		    return gson.fromJson(serializedUserDetails, MindbodyUserDeatils.class);
		  }

}
