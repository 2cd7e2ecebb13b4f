/*
 * Error body holding one message string, decoded by ChallengeMapper.parseMessage.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

/*
{"message":"Invalid email/password combination."} 
*/
public class ErrorResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String message;

}
