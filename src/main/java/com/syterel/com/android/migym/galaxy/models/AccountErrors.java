package com.syterel.com.android.migym.galaxy.models;

import com.syterel.com.android.migym.galaxy.account.AccountSpecificErrors;

import java.io.Serializable;

/*
status (string): Generic error type code.
errors (AccountSpecificErrors): Specific error types, useful for rendering in front-end.

 */
public class AccountErrors implements Serializable{
	
	/**
	 * A generic status string plus field-specific errors, parsed from failed account calls.
	 */
	private static final long serialVersionUID = 1L;
	
	public String status;
    public AccountSpecificErrors errors;

}
